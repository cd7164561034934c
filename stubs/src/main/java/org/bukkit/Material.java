// Stand-in for the Bukkit API's materials: a short list of the 1.8 to 1.12 names.
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOL, STAINED_GLASS_PANE, CHEST, BARRIER,
    DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, PAPER, BOOK, COMPASS,
    DIAMOND_SWORD, IRON_SWORD, DIAMOND_PICKAXE, SHEARS, FISHING_ROD,
    APPLE, GOLDEN_APPLE, BREAD, COOKED_BEEF;

    /** The material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values())
            if (material.name().equals(name))
                return material;
        return null;
    }
}
