// Stand-in for MVdWPlaceholderAPI: fills {playername} from the player.
package be.maximvdw.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

    public static String replacePlaceholders(Player player, String text) {
        return text.replace("{playername}", player.getName());
    }
}
