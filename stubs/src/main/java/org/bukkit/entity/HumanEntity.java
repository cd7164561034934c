// Stand-in for the Bukkit API's human entity: the inventory it has open.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends LivingEntity {

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
