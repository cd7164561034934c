// Stand-in for MVdWPlaceholderAPI: fills {playername} from the player.
package be.maximvdw.placeholderapi;

import org.bukkit.OfflinePlayer;

public class PlaceholderAPI {

    public static String replacePlaceholders(OfflinePlayer player, String text) {
        return text.replace("{playername}", player.getName());
    }
}
