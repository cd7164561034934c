/*
 * Wraps intervalactions.yml, copying the bundled copy out on first setup() and exposing the on/off
 * switch, a random flag, the interval and named announcements. Each key under announcements names
 * one announcement whose value is its list of actions, read through getActions. Config state is
 * static and shared by every instance from get().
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

public class IntervalActionsFile {

	private static File f = new File(Main.get().getDataFolder(), "intervalactions.yml");
	private static FileConfiguration conf = null;
	
	public static IntervalActionsFile get() {
		return new IntervalActionsFile();
	}
	
	public void setup() {
		if (!f.exists()) {
			// saveResource with false leaves an existing file untouched, so user edits survive
			// restarts.
			Main.get().saveResource("intervalactions.yml", false);
		}
		conf = YamlConfiguration.loadConfiguration(f);
	}
	
	public void reload() {
		conf = YamlConfiguration.loadConfiguration(f);
	}
	
	public void save() {
		try {
			conf.save(f);
		} catch (IOException e) {
			Utils.get().logToConsole("Something went wrong whilst saving the intervalactions.yml file", true);
			e.printStackTrace();
		}
	}
	
	public FileConfiguration getFile() {
		return conf;
	}
	
	public boolean isEnabled() {
		return getFile().getBoolean("enabled", false);
	}
	
	public boolean isRandomEnabled() {
		return getFile().getBoolean("random", false);
	}
	
	public int getInterval() {
		return getFile().getInt("interval", 6000);
	}
	
	public List<String> getAnnounements() {
		return Lists.newArrayList(getFile().getConfigurationSection("announcements").getKeys(false));
	}
	
	/**
	 * Takes a key from getAnnounements; for example, key welcome reads the list at
	 * announcements.welcome.
	 */
	public List<String> getActions(String announcement) {
		return getFile().getStringList("announcements."+announcement);
	}
	
}
