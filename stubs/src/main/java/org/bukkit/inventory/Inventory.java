// Stand-in for the Bukkit API's inventory: a titled row of slots.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    String getTitle();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
