// Stand-in for the Bukkit API's dropped item entity.
package org.bukkit.entity;

public interface Item extends Entity {
}
