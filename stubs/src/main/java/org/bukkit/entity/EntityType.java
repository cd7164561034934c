// Stand-in for the Bukkit API's entity types: a short list.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, DROPPED_ITEM, ZOMBIE, SKELETON, CREEPER, SPIDER, COW, PIG, SHEEP, CHICKEN, MUSHROOM_COW, SQUID
}
