// Stand-in for a player's client on the stand-in server: everything the player is sent is printed,
// one line each, marked with the player's name. Each build's CraftPlayer extends it.
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public abstract class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final boolean playedBefore;
    private String sidebar;
    private String tab;
    World world;
    InventoryView openView;
    Player killer;

    protected StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.playedBefore = server.played.contains(name);
    }

    /** Prints one thing the player is sent; line breaks show as \n. A player who left gets nothing. */
    public void show(String kind, String text) {
        if (!server.getOnlinePlayers().contains(this))
            return;
        server.print("[" + name + "] " + kind + ": " + text.replace("\n", "\\n"));
    }

    /** Prints the tab list header and footer when they differ from what the player last had. */
    public void showTab(String header, String footer) {
        if ((header + "\n" + footer).equals(tab))
            return;
        tab = header + "\n" + footer;
        show("tab header", header);
        show("tab footer", footer);
    }

    /** The text of a JSON chat message: each part's text, in order. */
    public static String textOf(String json) {
        return textOf(JsonParser.parseString(json));
    }

    private static String textOf(JsonElement element) {
        // Only text and extra are read, so translate, score and selector parts, which a client
        // renders, add nothing.
        if (element.isJsonPrimitive())
            return element.getAsString();
        StringBuilder text = new StringBuilder();
        if (element.isJsonArray()) {
            for (JsonElement part : element.getAsJsonArray())
                text.append(textOf(part));
        } else if (element.isJsonObject()) {
            if (element.getAsJsonObject().has("text"))
                text.append(element.getAsJsonObject().get("text").getAsString());
            if (element.getAsJsonObject().has("extra"))
                text.append(textOf(element.getAsJsonObject().get("extra")));
        }
        return text.toString();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public boolean hasPermission(String node) {
        return server.hasPermission(name, node);
    }

    @Override
    public void sendMessage(String message) {
        show("chat", message);
    }

    /** An inventory already open is closed first. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return inventory;
            }
        };
        show("inventory opens", inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null)
                show("  slot " + slot, describe(item));
        }
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null)
            return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(this));
        openView = null;
        show("inventory", "closes");
    }

    /** Shows the board's sidebar, title and lines from the top, when it differs from what the player last had. */
    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        Objective objective = scoreboard.getObjective(DisplaySlot.SIDEBAR);
        String shown = "(none)";
        if (objective != null) {
            List<String> lines = new ArrayList<>();
            lines.add(objective.getDisplayName());
            lines.addAll(((StandInScoreboard.StandInObjective) objective).getEntriesInOrder());
            shown = String.join(" | ", lines);
        }
        if (!shown.equals(sidebar))
            show("sidebar", shown);
        sidebar = shown;
    }

    /** Prints the channel and the strings the message holds. */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // Bukkit throws ChannelNotRegisteredException here, and MessageTooLargeException for an
        // oversized message; this throws IllegalArgumentException and checks no size.
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel))
            throw new IllegalArgumentException("Plugin " + source.getName() + " has not registered channel " + channel);
        List<String> strings = new ArrayList<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0)
                strings.add(in.readUTF());
        } catch (IOException e) {
            strings.add("(not text)");
        }
        // A Bukkit server sends only on channels the client has registered and otherwise drops the
        // message silently; here every message is printed.
        show("plugin message " + channel, String.join(", ", strings));
    }

    static String describe(ItemStack item) {
        String text = item.getType() + (item.getDurability() != 0 ? ":" + item.getDurability() : "") + " x" + item.getAmount();
        if (item.getItemMeta().getDisplayName() != null)
            text += " \"" + item.getItemMeta().getDisplayName() + "\"";
        if (item.getItemMeta().getLore() != null && !item.getItemMeta().getLore().isEmpty())
            text += " lore " + item.getItemMeta().getLore();
        return text;
    }
}
