/*
 * Loads commands.yml from the plugin's data folder and reads per-command settings from it, where
 * each top-level key is a command with actions, permission, cooldown and two messages below it.
 * All state is static, so the short-lived instances returned by get() share one configuration, and
 * setup() must run before any getter because conf stays null until then.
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

public class CommandsFile {

	private static File f = new File(Main.get().getDataFolder(), "commands.yml");
	private static FileConfiguration conf = null;
	
	public static CommandsFile get() {
		return new CommandsFile();
	}
	
	/**
	 * Creates an empty file rather than copying a bundled default, so a fresh install starts with
	 * no commands; a failed create is only logged and loading still goes ahead.
	 */
	public void setup() {
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				Utils.get().logToConsole("Something went wrong whilst creating the commands.yml file", true);
				e.printStackTrace();
			}
		}
		conf = YamlConfiguration.loadConfiguration(f);
	}
	
	/**
	 * Replaces conf with a new object, so a FileConfiguration fetched earlier through getFile()
	 * keeps the old values.
	 */
	public void reload() {
		conf = YamlConfiguration.loadConfiguration(f);
	}
	
	public void save() {
		try {
			conf.save(f);
		} catch (IOException e) {
			Utils.get().logToConsole("Something went wrong whilst saving the commands.yml file", true);
			e.printStackTrace();
		}
	}
	
	public FileConfiguration getFile() {
		return conf;
	}
	
	public List<String> getCommands() {
		return Lists.newArrayList(getFile().getKeys(false));
	}
	
	/**
	 * For command spawn this reads the list at spawn.actions; a missing list gives an empty list.
	 */
	public List<String> getActions(String command) {
		return getFile().getStringList(command + ".actions");
	}
	
	/**
	 * A missing permission yields the literal text "null", not a null reference.
	 */
	public String getPermission(String command) {
		return getFile().getString(command + ".permission", "null");
	}
	
	public Long getCooldown(String command) {
		return getFile().getLong(command + ".cooldown", 0);
	}
	
	public String getCooldownMessage(String command) {
		return getFile().getString(command + ".cooldownMessage", "&cYou can't perform this command for another %time%");
	}
	
	public String getNoPermissionMessage(String command) {
		return getFile().getString(command + ".noPermission", "&cYou don't have permission to do this");
	}
	
}
