// Stand-in for the Bukkit API's item stack: material, amount, data value and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public class ItemStack {

    private final Material type;
    private final short durability;
    private int amount;
    private ItemMeta meta = new StandInItemMeta();

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    /** A copy: changes count only once it is set back. */
    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    /** Air can hold no meta: that is refused with false. */
    public boolean setItemMeta(ItemMeta meta) {
        if (type == Material.AIR)
            return false;
        this.meta = meta.clone();
        return true;
    }
}
