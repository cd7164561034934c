package me.sydedex.network.team.advancedevents.scoreboards;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A sidebar board with a title. Lines are held by key, so two lines with the same text both show.
 */
public class Spigboard {

    private Scoreboard scoreboard;
    private Objective objective;

    public Spigboard(String title) {
        scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        objective = scoreboard.registerNewObjective("spigboard", "dummy");
        objective.setDisplayName(title);
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
    }

    /**
     * The key is spelt in colour codes after the text, which the client does not show, so two
     * number keys never share an entry.
     */
    public void add(String key, String text, int score) {
        StringBuilder entry = new StringBuilder(text);
        for (char ch : key.toCharArray())
            entry.append(ChatColor.values()[ch % 16]);
        entry.append(ChatColor.RESET);
        objective.getScore(entry.toString()).setScore(score);
    }

    public void add(Player player) {
        player.setScoreboard(scoreboard);
    }

}
