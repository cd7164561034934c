// Stand-in for a mob or a dropped item on the stand-in server: a type, a name and who killed it.
package standin;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class StandInEntity implements LivingEntity, Item {

    private final EntityType type;
    private final String name;
    private final Player killer;

    public StandInEntity(EntityType type, String name, Player killer) {
        this.type = type;
        this.name = name;
        this.killer = killer;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Player getKiller() {
        return killer;
    }
}
