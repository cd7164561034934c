/*
 * Declares the per-player operations for titles, action bar text, raw JSON chat and the tab list
 * header and footer.
 */
package me.sydedex.network.team.advancedevents.NMS;

import org.bukkit.entity.Player;

public interface NMS {
    void sendTitle(Player player, String title, String subtitle);

    void sendActionbar(Player player, String message);

    void sendMessage(Player player, String message);

    void changeTab(Player player);
}
