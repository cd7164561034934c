/*
 * Builds the ItemStack for one numbered menu slot from the keys under 'content.<slot>': material,
 * data, amount, display name and lore. It also returns the slot's left and right click action
 * lists. Each getter returns its value and also writes it into the shared item field, so
 * getItemStack must run before the others. getFinalItem calls them in an order that keeps each
 * change.
 */
package me.sydedex.network.team.advancedevents.menus;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Lists;

import java.util.List;

import me.sydedex.network.team.advancedevents.main.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuItem {

    private Menu menu;
    private int slot;
    private Player player;
    private ItemStack item;

    public MenuItem(Menu menu, String slot, Player player) {
        this.menu = menu;
        // Throws NumberFormatException for a slot that is not a number. Callers pass content keys
        // already checked as integers, or a click slot plus one.
        this.slot = Integer.valueOf(slot);
        this.player = player;
    }

    public int getSlot() {
        return slot;
    }
    public Player getPlayer() {
        return player;
    }

    public ItemStack getItemStack() {
        ItemStack itemStack;
        // When the Bukkit version string contains "1.13", such as "1.13.2-R0.1-SNAPSHOT", the
        // material is resolved through XMaterial. Otherwise it is resolved straight through the
        // Material enum.
        if (!Bukkit.getBukkitVersion().contains("1.13"))
            itemStack = new ItemStack(Material.valueOf(menu.getFile().getString("content." + slot + ".material")));
        else
            itemStack = XMaterial.valueOf(menu.getFile().getString("content." + slot + ".material")).parseItem();
        item = itemStack;
        return itemStack;
    }

    public byte getData() {
        byte data = 0;
        // Data values are read only when the version string lacks '1.13'; otherwise this returns 0
        // and leaves item alone.
        if (!Bukkit.getBukkitVersion().contains("1.13")) {
            data = Byte.valueOf(menu.getFile().getString("content." + slot + ".data", "0"));
            // Rebuilds item from a fresh getItemStack with amount 1, so any amount or meta set
            // earlier is lost.
            item = new ItemStack(getItemStack().getType(), 1, data);
        }
        return data;
    }

    public int getAmount() {
        int amount = menu.getFile().getInt("content."+ slot + ".amount", 1);
        item.setAmount(amount);
        return amount;
    }

    public String getDisplayName() {
        String name = menu.getFile().getString("content." + slot + ".displayName", "&7item");
        ItemMeta meta = item.getItemMeta();
        // The meta gets statics parsed for this player, while the returned name is only
        // colour-translated.
        meta.setDisplayName(Utils.get().parseStatics(Utils.get().c(name), player));
        item.setItemMeta(meta);
        return Utils.get().c(name);
    }

    public List<String> getLore() {
        List<String> lore = Lists.newArrayList();
        // Lines are colour-translated and parsed for the player. With no lore key, the item gets
        // an empty lore list.
        if (menu.getFile().contains("content." + slot + ".lore"))
            for (String s : menu.getFile().getStringList("content." + slot + ".lore"))
                lore.add(Utils.get().parseStatics(Utils.get().c(s), player));
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return lore;
    }

    public ItemStack getFinalItem() {
        // Order matters: getData replaces item, so amount, name and lore are applied after it.
        getItemStack();
        getData();
        getAmount();
        getDisplayName();
        getLore();
        return this.item;
    }

    public List<String> getLeftClickActions() {
        // A missing key gives an empty list, so such a click runs no actions.
        return menu.getFile().getStringList("content." + slot + ".left_click_actions");
    }

    public List<String> getRightClickActions() {
        return menu.getFile().getStringList("content." + slot + ".right_click_actions");
    }

}
