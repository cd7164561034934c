// Stand-in for the Bukkit API's player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Bukkit's Player declares many more methods.
 */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

    World getWorld();

    void setScoreboard(Scoreboard scoreboard);

    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
