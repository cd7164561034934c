package me.sydedex.network.team.advancedevents.main;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Shared helpers: the optional plugin flags that Main sets, console logging, colours, and the tags
 * of an action line such as "[message] [delay=40] [chance=50] Hello %player%".
 */
public class Utils {

    public static boolean placeholderAPI = false;
    public static boolean protocolLib = false;
    public static boolean bungeecord = false;
    public static boolean vault = false;
    public static boolean mvdwplaceholderAPI = false;

    // The type tags, English and Dutch, that EventActions and the listeners look for.
    private static final Pattern TYPE_TAGS = Pattern.compile("\\[(command|player|commando|speler|console|msg|message|bericht|center|centreer"
            + "|json|jsonmessage|jsonmsg|jsonbericht|title|titel|actionbar|action|connect|verbind|money|geld|menu|close|everyone|iedereen)]",
            Pattern.CASE_INSENSITIVE);
    // The setting tags, such as [delay=40] or [kans=50]. Group 1 is the name and group 2 the value.
    private static final Pattern SETTING_TAGS = Pattern.compile("\\[(delay|vertraging|chance|kans|permission|permissie|group|groep|language|taal)=([^]]*)]",
            Pattern.CASE_INSENSITIVE);
    // Default chat font widths in pixels; every other character is 5 wide.
    private static final String[] FONT_WIDTHS = {"", "!,.:;i|'", "l`", " It[]\"", "fk<>(){}*", "", "@~"};
    private static final int CENTER_PX = 154;

    private static Utils instance = new Utils();
    private static Random random = new Random();

    public static Utils get() {
        return instance;
    }

    public boolean protocolLibEnabled() {
        return protocolLib;
    }

    public static boolean bungeecord() {
        return bungeecord;
    }

    public static boolean vaultEnabled() {
        return vault;
    }

    /**
     * Writes the message to the server log under the plugin's name, as an error when error is true.
     */
    public void logToConsole(String message, boolean error) {
        if (error)
            Main.get().getLogger().severe(message);
        else
            Main.get().getLogger().info(message);
    }

    public String c(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    /**
     * The text escaped for a JSON string value, so its double quotes and backslashes stay text. A
     * backslash followed by n, which joins the lines of a tab list, stays a line break.
     */
    public String escapeJson(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\\\\n", "\\n");
    }

    public boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isDouble(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the value of the first setting tag under either name, in any case, or null when the
     * line has none.
     */
    private String getSetting(String s, String name, String dutchName) {
        Matcher matcher = SETTING_TAGS.matcher(s);
        while (matcher.find()) {
            if (matcher.group(1).equalsIgnoreCase(name) || matcher.group(1).equalsIgnoreCase(dutchName))
                return matcher.group(2);
        }
        return null;
    }

    /**
     * The delay in ticks, 0 when the line has none.
     */
    public int getDelay(String s) {
        String delay = getSetting(s, "delay", "vertraging");
        return delay != null && isInt(delay) ? Integer.parseInt(delay) : 0;
    }

    /**
     * The chance in percent, 100 when the line has none.
     */
    public int getChance(String s) {
        String chance = getSetting(s, "chance", "kans");
        return chance != null && isInt(chance) ? Integer.parseInt(chance) : 100;
    }

    /**
     * True with the line's chance: always at 100 and never at 0.
     */
    public boolean calculateChance(String s) {
        return random.nextInt(100) < getChance(s);
    }

    public String getPermission(String s) {
        return getSetting(s, "permission", "permissie");
    }

    public String getVaultGroup(String s) {
        return getSetting(s, "group", "groep");
    }

    public String getLanguage(String s) {
        String language = getSetting(s, "language", "taal");
        return language == null ? null : language.toLowerCase();
    }

    /**
     * The client language that ProtocolLib recorded for the player, en_us until one is known.
     */
    public static String getLanguage(Player p) {
        return Main.languages.containsKey(p) ? Main.languages.get(p).toLowerCase() : "en_us";
    }

    /**
     * The line without its type and setting tags, trimmed. Other brackets, such as those of a JSON
     * message, stay.
     */
    public String removeStatics(String s) {
        return SETTING_TAGS.matcher(TYPE_TAGS.matcher(s).replaceAll("")).replaceAll("").trim();
    }

    /**
     * Fills the player's placeholders, then those of PlaceholderAPI and MVdWPlaceholderAPI when
     * Main found them.
     */
    public String parseStatics(String s, Player p) {
        s = s.replace("%player%", p.getName()).replace("%speler%", p.getName())
                .replace("%online%", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("%world%", p.getWorld().getName()).replace("%wereld%", p.getWorld().getName());
        if (placeholderAPI)
            s = PlaceholderAPI.setPlaceholders(p, s);
        if (mvdwplaceholderAPI)
            s = be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(p, s);
        return s;
    }

    /**
     * Sends the message with enough spaces in front to centre it in the chat window. Colour codes
     * take no room and bold characters are one pixel wider.
     */
    public static void sendCenteredMessage(CommandSender sender, String message) {
        int width = 0;
        boolean code = false;
        boolean bold = false;
        for (char ch : message.toCharArray()) {
            if (ch == ChatColor.COLOR_CHAR) {
                code = true;
            } else if (code) {
                code = false;
                bold = ch == 'l' || ch == 'L';
            } else {
                int charWidth = 5;
                for (int w = 0; w < FONT_WIDTHS.length; w++)
                    if (FONT_WIDTHS[w].indexOf(ch) >= 0)
                        charWidth = w;
                width += charWidth + (bold ? 2 : 1);
            }
        }
        StringBuilder spaces = new StringBuilder();
        // A space is 3 pixels wide plus 1 between characters.
        for (int compensated = 0; compensated < CENTER_PX - width / 2; compensated += 4)
            spaces.append(' ');
        sender.sendMessage(spaces + message);
    }
}
