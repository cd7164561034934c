// Stand-in for the Bukkit API's PlayerFishEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * No hook, state or cancel here.
 */
public class PlayerFishEvent extends PlayerEvent {

    private final Entity caught;

    public PlayerFishEvent(Player player, Entity caught) {
        super(player);
        this.caught = caught;
    }

    public Entity getCaught() {
        return caught;
    }
}
