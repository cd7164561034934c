/*
 * Sends title, action bar, chat and tab list header and footer packets directly to one player's
 * connection on the v1_11_R1 server internals. Each method casts the player to CraftPlayer and
 * writes to its PlayerConnection. Text for titles, the action bar and the tab list is escaped and
 * wrapped in a {"text": ...} component, while sendMessage takes finished JSON. changeTab builds
 * header and footer from a fresh TablistFile, runs them through Utils.parseStatics and sets them
 * on the packet by reflection. Nothing is stored between calls.
 */
package me.sydedex.network.team.advancedevents.NMS;

import java.lang.reflect.Field;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.PacketPlayOutChat;
import net.minecraft.server.v1_11_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_11_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Holds no fields; every call works only on the connection of the player it is given.
 */
public class NMS_1_11_R1 implements NMS {

    @Override
    public void sendTitle(Player p, String mainTitle, String subTitle) {
        // Passing a Player that is not a CraftPlayer throws ClassCastException here.
        PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;

        // Title text goes into the JSON literal escaped, so a double quote or backslash in it
        // stays text.
        IChatBaseComponent titleJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(mainTitle) + "\"}");
        IChatBaseComponent subtitleJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subTitle) + "\"}");

        PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleJSON);
        PacketPlayOutTitle subtitlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleJSON);

        // Fade in, stay and fade out in ticks, at 20 ticks per second: 1 s, 2.5 s and 1 s.
        PacketPlayOutTitle lenghtPacket = new PacketPlayOutTitle(20, 50, 20);

        connection.sendPacket(titlePacket);
        connection.sendPacket(subtitlePacket);
        connection.sendPacket(lenghtPacket);
    }

    @Override
    public void sendActionbar(Player p, String text) {
        PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;

        IChatBaseComponent actionbarJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(text) + "\"}");

        // In this version the action bar goes out as a title packet with the ACTIONBAR action
        // rather than as a chat packet.
        PacketPlayOutTitle actionbarPacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, actionbarJSON);

        connection.sendPacket(actionbarPacket);
    }

    @Override
    public void sendMessage(Player player, String message) {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        // The message is handed to the serializer unescaped and unwrapped, so the caller must
        // supply a valid JSON chat component.
        IChatBaseComponent messageJSON = IChatBaseComponent.ChatSerializer.a(message);
        PacketPlayOutChat messagePacket = new PacketPlayOutChat(messageJSON);
        connection.sendPacket(messagePacket);
    }

    @Override
    public void changeTab(Player player) {

        // Each call reads a new TablistFile; if it is disabled, the method returns without
        // building or sending anything.
        TablistFile file = new TablistFile();
        if (file.isEnabled()) {
            String header = "";
            String footer = "";

            // Per-world mode: a world with its own worlds.<name> section uses only that section,
            // and only if it is enabled. When it is disabled, header and footer stay empty rather
            // than falling back to the main lists. A world with no section falls back to the main
            // lists.
            if (file.perWorldEnabled()) {
                if (TablistFile.getFile().contains("worlds." + player.getWorld().getName())) {
                    if (file.getWorldTablistEnabled(player.getWorld().getName())) {
                        // Lines get & colour codes translated and are joined by the two characters
                        // backslash and n, with none after the last. For ["&aA", "&bB"] this gives
                        // coloured A, backslash-n, coloured B; an empty list gives "".
                        for (int i = 0; i < file.getWorldTablistHeader(player.getWorld().getName()).size(); i++) {
                            if (i != file.getWorldTablistHeader(player.getWorld().getName()).size() - 1) {
                                header += ChatColor.translateAlternateColorCodes('&', file.getWorldTablistHeader(player.getWorld().getName()).get(i)) + "\\n";
                            } else {
                                header += ChatColor.translateAlternateColorCodes('&', file.getWorldTablistHeader(player.getWorld().getName()).get(i));
                            }
                        }
                        for (int i = 0; i < file.getWorldTablistFooter(player.getWorld().getName()).size(); i++) {
                            if (i != file.getWorldTablistFooter(player.getWorld().getName()).size() - 1) {
                                footer += ChatColor.translateAlternateColorCodes('&', file.getWorldTablistFooter(player.getWorld().getName()).get(i)) + "\\n";
                            } else {
                                footer += ChatColor.translateAlternateColorCodes('&', file.getWorldTablistFooter(player.getWorld().getName()).get(i));
                            }
                        }
                    }
                } else if (file.getMainTablistEnabled()) {
                    for (int i = 0; i < file.getMainTablistHeader().size(); i++) {
                        if (i != file.getMainTablistHeader().size() - 1) {
                            header += ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i)) + "\\n";
                        } else {
                            header += ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i));
                        }
                    }
                    for (int i = 0; i < file.getMainTablistFooter().size(); i++) {
                        if (i != file.getMainTablistFooter().size() - 1) {
                            footer += ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i)) + "\\n";
                        } else {
                            footer += ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i));
                        }
                    }
                }
            } else {
                // Without per-world mode, only the main lists apply; when they are disabled, an
                // empty header and footer are still sent.
                if (file.getMainTablistEnabled()) {
                    for (int i = 0; i < file.getMainTablistHeader().size(); i++) {
                        if (i != file.getMainTablistHeader().size() - 1) {
                            header += ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i)) + "\\n";
                        } else {
                            header += ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i));
                        }
                    }
                    for (int i = 0; i < file.getMainTablistFooter().size(); i++) {
                        if (i != file.getMainTablistFooter().size() - 1) {
                            footer += ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i)) + "\\n";
                        } else {
                            footer += ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i));
                        }
                    }
                }
            }

            // parseStatics runs on the joined lines before they are embedded, and the text is
            // escaped for JSON.
            IChatBaseComponent tabHeader = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(header, player)) + "\"}");
            IChatBaseComponent tabFooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(footer, player)) + "\"}");

            // Header and footer are set through the packet's declared fields a and b, since the
            // packet is created with no arguments.
            PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
            try {
                Field headerField = packet.getClass().getDeclaredField("a");
                headerField.setAccessible(true);
                headerField.set(packet, tabHeader);
                // Accessibility was set to true just above, so this sets it back to false.
                headerField.setAccessible(!headerField.isAccessible());

                Field footerField = packet.getClass().getDeclaredField("b");
                footerField.setAccessible(true);
                footerField.set(packet, tabFooter);
                footerField.setAccessible(!footerField.isAccessible());
            } catch (Exception e) {
                e.printStackTrace();
                Utils.get().logToConsole("Something went wrong whilst setting the tablist of player " + player.getName() + " for world " + player.getWorld().getName(), true);
            }

            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
        }
    }
}
