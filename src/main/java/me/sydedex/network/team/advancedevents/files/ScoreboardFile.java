/*
 * Reads scoreboards.yml and builds a player's sidebar from it. A ScoreboardFile made with no world
 * stands for the main board; one made with a world name stands for that world's board, and
 * sendScoreboard on the main one hands off to a world instance when per-world boards are on. Lines
 * and titles go through Utils parseStatics and then c before they reach a Spigboard. Config state
 * is static and shared, and setup() must run before any read.
 */
package me.sydedex.network.team.advancedevents.files;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.sydedex.network.team.advancedevents.main.Main;
import me.sydedex.network.team.advancedevents.main.Utils;
import me.sydedex.network.team.advancedevents.scoreboards.Spigboard;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ScoreboardFile {
	
	private static File f = new File(Main.get().getDataFolder(), "scoreboards.yml");
	private static FileConfiguration conf = null;
	
	public static ScoreboardFile get() {
		return new ScoreboardFile();
	}
	
	public static void setup() {
		if (!f.exists()) {
			Main.get().saveResource("scoreboards.yml", false);
		}
		conf = YamlConfiguration.loadConfiguration(f);
	}
	
	/**
	 * Loads into the existing object instead of replacing it; any exception, including a null conf
	 * before setup(), is caught and only logged, without a stack trace.
	 */
	public static void reload() {
		try {
			conf.load(f);
		}catch(Exception e) {
			Utils.get().logToConsole("Could not reload the scoreboard.yml file", true);
		}
	}
	
	public static void save() {
		try {
			conf.save(f);
		} catch (IOException e) {
			Utils.get().logToConsole("Something went wrong whilst saving the scoreboards.yml file", true);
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
	
	public String getMainScoreboardTitle() {
		return getFile().getString("scoreboard.title", "&bScoreboard");
	}
	
	public boolean getMainScoreboardEnabled() {
		return getFile().getBoolean("scoreboard.enabled", true);
	}
	
	public List<String> getMainScoreboardLines() {
		return getFile().getStringList("scoreboard.lines");
	}
	
	public long getUpdateInterval() {
		return getFile().getLong("updateInterval", 20L);
	}
	
	public boolean getRemoveScoreboardWhenDisabled() {
		return getFile().getBoolean("removeScoreboardWhenDisabled", true);
	}
	
	public List<String> getWorlds() {
		return Lists.newArrayList(getFile().getConfigurationSection("worlds").getKeys(false));
	}
	
	public String getWorldScoreboardTitle(String world) {
		return getFile().getString("worlds."+world+".title", "&bWorld Scoreboard");
	}
	
	public List<String> getWorldScoreboardLines(String world) {
		return getFile().getStringList("worlds."+world+".lines");
	}
	
	public boolean getWorldScoreboardEnabled(String world) {
		return getFile().getBoolean("worlds."+world+".enabled", true);
	}

	/**
	 * True only for instances built with a world name; chooses which part of the file
	 * sendScoreboard reads.
	 */
	private boolean perWorld;
	private String worldname;
	public ScoreboardFile() {
		perWorld = false;
	}
	
	public ScoreboardFile(String world) {
		perWorld = true;
		worldname = world;
	}
	
	/**
	 * Checks run in order: the global switch, the player's own toggle, then the hand-off to the
	 * world instance, which repeats the first two checks before drawing.
	 */
	public void sendScoreboard(Player player) {
		if (!isEnabled()) return;
		// A player who turned the scoreboard off gets no board until it is turned on again.
		if (!new PlayersFile(player).hasScoreboardEnabled()) return;
		// With per-world boards on, the board of the player's world decides.
		if (!perWorld && perWorldEnabled()) {
			new ScoreboardFile(player.getWorld().getName()).sendScoreboard(player);
			return;
		}
		List<String> lines = Lists.newArrayList();
		String title = " ";
		// A world with no section under worlds falls back to the main board; for example, a world
		// named nether with no worlds.nether key shows scoreboard.lines.
		if (perWorld) {
			if (getFile().contains("worlds."+worldname)) {
				// A disabled board either gives the player a fresh empty scoreboard, clearing what
				// was shown, or returns and leaves the current one in place.
				if (!getWorldScoreboardEnabled(worldname)) {
					if (getRemoveScoreboardWhenDisabled()) {
						player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
						return;
					} else return;
				} else {
					lines = getWorldScoreboardLines(worldname);
					title = Utils.get().c(Utils.get().parseStatics(getWorldScoreboardTitle(worldname), player));
				}
			} else {
				if (!getMainScoreboardEnabled()) {
					if (getRemoveScoreboardWhenDisabled()) {
						player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
						return;
					} else return;
				} else {
					lines = getMainScoreboardLines();
					title = Utils.get().c(Utils.get().parseStatics(getMainScoreboardTitle(), player));
				}
			}
		} else {
			if (!getMainScoreboardEnabled()) {
				if (getRemoveScoreboardWhenDisabled()) {
					player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
					return;
				} else return;
			} else {
				lines = getMainScoreboardLines();
				title = Utils.get().c(Utils.get().parseStatics(getMainScoreboardTitle(), player));
			}
		}
		Spigboard board = new Spigboard(title);
		// Entry ids are the indexes as strings and scores count down, so three lines get scores 3,
		// 2 and 1 and the first line has the highest.
		for (int i = 0; i < lines.size(); i++) {
			board.add(String.valueOf(i), Utils.get().c(Utils.get().parseStatics(lines.get(i), player)), lines.size() - i);
		}
		board.add(player);
	}
	
}
