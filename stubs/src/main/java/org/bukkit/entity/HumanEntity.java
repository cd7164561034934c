// Stand-in for the Bukkit API's human entity: the inventory it has open.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity extends LivingEntity {

    void openInventory(Inventory inventory);

    void closeInventory();
}
