/*
 * Stores per-player preferences in players.yml, keyed by UUID string. The file handling is static
 * and shared, while each instance binds one player's UUID so its methods address that player's
 * section; setup() must have run first.
 */
package me.sydedex.network.team.advancedevents.files;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import me.sydedex.network.team.advancedevents.main.Main;
import me.sydedex.network.team.advancedevents.main.Utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayersFile {
	
	private static File f = new File(Main.get().getDataFolder(), "players.yml");
	private static FileConfiguration conf = null;
	
	public static void setup() {
		if (!f.exists()) {
			Main.get().saveResource("players.yml", false);
		}
		conf = YamlConfiguration.loadConfiguration(f);
	}
	
	public static void reload() {
		conf = YamlConfiguration.loadConfiguration(f);
	}
	
	public static void save() {
		try {
			conf.save(f);
		} catch (IOException e) {
			Utils.get().logToConsole("Something went wrong whilst saving the players.yml file", true);
			e.printStackTrace();
		}
	}
	
	public static FileConfiguration getFile() {
		return conf;
	}
	
	private UUID uuid;
	
	public PlayersFile(Player player) {
		this.uuid = player.getUniqueId();
	}
	
	/**
	 * Writes and saves the whole file on every call, so the change is on disk at once.
	 */
	public void setScoreboardEnabled(boolean enabled) {
		getFile().set(uuid.toString()+".scoreboard", enabled);
		save();
	}
	
	/**
	 * Players absent from the file count as enabled, since the default is true.
	 */
	public boolean hasScoreboardEnabled() {
		return getFile().getBoolean(uuid.toString()+".scoreboard", true);
	}

}
