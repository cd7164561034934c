/*
 * Keeps the .yml files of the plugin's menus folder loaded in a static map from file to
 * configuration. Menu looks up its own file in this map by identity. setupFile creates the folder
 * and then loads; reloadFiles reads each file into the map again, and saveFiles writes each one
 * back.
 */
package me.sydedex.network.team.advancedevents.menus;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import me.sydedex.network.team.advancedevents.main.Main;
import me.sydedex.network.team.advancedevents.main.Utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MenuFile {

    /**
     * Resolved when the class first loads, so Main.get() must already be set.
     */
    private static File folder = new File(Main.get().getDataFolder(), "menus");
    private static HashMap<File, FileConfiguration> menuFiles = new HashMap<>();

    public static void setupFile() {
        if (!folder.exists())
            if (!folder.mkdir())
                Utils.get().logToConsole("Something went wrong whilst creating the menus folder", true);
        reloadFiles();
    }

    public static HashMap<File, FileConfiguration> getFiles() {
        return menuFiles;
    }

    public static void reloadFiles() {
        // Entries are added or replaced per file. A file deleted from disk keeps its old entry.
        for (File file : folder.listFiles()) {
            if (file.getName().endsWith(".yml"))
                menuFiles.put(file, YamlConfiguration.loadConfiguration(file));
        }
    }

    public static void saveFiles() {
        for (File file : getFiles().keySet()) {
            try {
                // A failed save is logged for that file, and the loop goes on to the rest.
                getFiles().get(file).save(file);
            } catch (IOException e) {
                Utils.get().logToConsole("Something went wrong whilst saving the menu " + file.getName(), true);
            }
        }
    }

    /**
     * Builds one Menu for the given player from each loaded .yml file.
     */
    public static List<Menu> getMenus(Player p) {
        List<Menu> menus = Lists.newArrayList();
        for (File file : getFiles().keySet()) {
            if (file.getName().endsWith(".yml"))
                menus.add(new Menu(getFiles().get(file), p));
        }

        return menus;
    }

}
