/*
 * Holds tablists.yml for the tablist feature: a global switch, a per-world switch, an update
 * interval, the main header and footer lines under tablist, and per-world overrides under
 * worlds.<name>. File state is static and shared by all instances, and setup() must run before any
 * getter. The two constructors record whether an instance stands for the main tablist or for one
 * world's.
 */
package me.sydedex.network.team.advancedevents.files;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.sydedex.network.team.advancedevents.main.Main;
import me.sydedex.network.team.advancedevents.main.Utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TablistFile {
	private static File f = new File(Main.get().getDataFolder(), "tablists.yml");
	private static FileConfiguration conf = null;
	private boolean perWorld;
	private String worldname;

	public static TablistFile get() {
		return new TablistFile();
	}

	public TablistFile() {
		perWorld = false;
	}

	public TablistFile(String world) {
		perWorld = true;
		worldname = world;
	}

	public static void setup() {
		if (!f.exists()) {
			Main.get().saveResource("tablists.yml", false);
		}
		conf = YamlConfiguration.loadConfiguration(f);
	}

	/**
	 * Loads into the existing object rather than replacing it; any exception, including a null
	 * conf before setup(), is only logged, with no stack trace.
	 */
	public static void reload() {
		try {
			conf.load(f);
		} catch (Exception e) {
			Utils.get().logToConsole("Could not reload the tablists.yml file", true);
		}
	}

	public static void save() {
		try {
			conf.save(f);
		} catch (IOException e) {
			Utils.get().logToConsole("Something went wrong whilst saving the tablists.yml file", true);
			e.printStackTrace();
		}
	}

	public static FileConfiguration getFile() {
		return conf;
	}

	public boolean isEnabled() {
		return getFile().getBoolean("enabled", false);
	}

	public boolean perWorldEnabled() {
		return getFile().getBoolean("perWorld", false);
	}

	public List<String> getMainTablistHeader() {
		return getFile().getStringList("tablist.header");
	}

	public List<String> getMainTablistFooter() {
		return getFile().getStringList("tablist.footer");
	}

	public boolean getMainTablistEnabled() {
		return getFile().getBoolean("tablist.enabled", true);
	}

	public long getUpdateInterval() {
		return getFile().getLong("updateInterval", 20L);
	}

	/**
	 * Returns only the direct child keys of worlds, which are the world names the other world
	 * getters take.
	 */
	public List<String> getWorlds() {
		return Lists.newArrayList(getFile().getConfigurationSection("worlds").getKeys(false));
	}

	public List<String> getWorldTablistHeader(String world) {
		return getFile().getStringList("worlds." + world + ".header");
	}

	public List<String> getWorldTablistFooter(String world) {
		return getFile().getStringList("worlds." + world + ".footer");
	}

	/**
	 * A world with a section but no enabled key counts as enabled.
	 */
	public boolean getWorldTablistEnabled(String world) {
		return getFile().getBoolean("worlds." + world + ".enabled", true);
	}
}
