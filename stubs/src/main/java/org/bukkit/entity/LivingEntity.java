// Stand-in for the Bukkit API's living entity.
package org.bukkit.entity;

public interface LivingEntity extends Entity {

    Player getKiller();
}
