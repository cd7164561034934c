/*
 * Wraps one loaded menu configuration for one player. It reads permission, messages, title, size
 * and open command with defaults, and builds the inventory from the numbered keys under 'content'.
 * Content keys are 1-based slot numbers, and each becomes a MenuItem. open places each item one
 * index lower and records the menu in MenuEvents.pmenus so clicks can be traced back to it.
 */
package me.sydedex.network.team.advancedevents.menus;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.sydedex.network.team.advancedevents.main.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Menu {

    private FileConfiguration file;
    private Player player;

    public Menu(FileConfiguration file, Player player) {
        this.file = file;
        this.player = player;
    }

    public FileConfiguration getFile() {
        return file;
    }

    public String getPermission() {
        // Returns the literal string 'null' when no permission key is set.
        return file.getString("permission", "null");
    }

    public String getNoPermission() {
        return Utils.get().c(file.getString("noPermission", "&cYou don't have permission to do this"));
    }

    public String getTitle() {
        // Colour codes are translated before statics are filled in for this menu's player.
        return Utils.get().parseStatics(Utils.get().c(file.getString("title", "&7Menu")), getPlayer());
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Without a command key, the name of the menu's file opens it.
     */
    public String getOpenCommand() {
        // The file is found by identity in MenuFile's loaded map, so 'shop.yml' gives 'shop'. With
        // no match, the default is an empty string.
        String name = "";
        for (File menuFile : MenuFile.getFiles().keySet())
            if (MenuFile.getFiles().get(menuFile) == file)
                name = menuFile.getName();
        return file.getString("command", name.replace(".yml", ""));
    }

    public int getSize() {
        // Defaults to 54, which is six rows.
        return file.getInt("size", 54);
    }

    public List<String> getContentNumbers() {
        List<String> numbers = Lists.newArrayList();

        // Requires a content section. It keeps only integer keys no greater than 54, with no lower
        // bound here.
        for (String s : file.getConfigurationSection("content").getKeys(false)) {
            if (Utils.get().isInt(s))
                if (Integer.valueOf(s) <= 54)
                    numbers.add(s);
        }
        return numbers;
    }
    public HashMap<Integer, ItemStack> getContent() {
        HashMap<Integer, ItemStack> items = new HashMap<>();
        // Each key becomes a MenuItem whose getters run in turn, and getFinalItem then rebuilds
        // the stack from the material up.
        for (String s : getContentNumbers()) {
            MenuItem item = new MenuItem(this, s, player);
            item.getItemStack();
            item.getDisplayName();
            item.getLore();
            item.getData();
            item.getAmount();
            items.put(item.getSlot(), item.getFinalItem());
        }
        return items;
    }

    public void open(Player p) {
        Inventory gui = Bukkit.createInventory(null, getSize(), getTitle());

        // Config slots are 1-based, so key 1 goes to inventory index 0. getContent() builds a
        // fresh map on each call.
        for(int slot : getContent().keySet())
            gui.setItem((slot - 1), getContent().get(slot));

        p.openInventory(gui);
        // Stored after opening so MenuEvents can match later clicks; onClose removes it.
        MenuEvents.pmenus.put(p.getPlayer(), this);

    }

}
