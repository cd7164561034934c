// Stand-in for the Bukkit API's offline player.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean hasPlayedBefore();

    Player getPlayer();
}
