// Stand-in for the Bukkit API's inventory view: the inventory a player has open on top of their own.
package org.bukkit.inventory;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();
}
