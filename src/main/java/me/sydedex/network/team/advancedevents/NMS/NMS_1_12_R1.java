/*
 * Sends title, action bar, chat and tab list header and footer packets straight to one player's
 * connection on the v1_12_R1 server internals. All methods cast the player to CraftPlayer and send
 * on its PlayerConnection. Title, action bar and tab text is escaped and wrapped in a {"text":
 * ...} component, but sendMessage parses its argument as JSON directly. changeTab chooses
 * per-world or main lines from a fresh TablistFile, joins and colours them, applies
 * Utils.parseStatics and writes the results into the packet by reflection. No state is shared
 * between calls.
 */
package me.sydedex.network.team.advancedevents.NMS;

import java.lang.reflect.Field;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_12_R1.ChatMessageType;
import net.minecraft.server.v1_12_R1.IChatBaseComponent;
import net.minecraft.server.v1_12_R1.PacketPlayOutChat;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_12_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Keeps no fields, so calls are independent and act only on the given player's connection.
 */
public class NMS_1_12_R1 implements NMS {

    @Override
    public void sendTitle(Player p, String mainTitle, String subTitle) {
        // Any Player that is not a CraftPlayer makes this cast throw ClassCastException.
        PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;

        // Both strings are escaped into a JSON literal, so a double quote or backslash in either
        // one stays text.
        IChatBaseComponent titleJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(mainTitle) + "\"}");
        IChatBaseComponent subtitleJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subTitle) + "\"}");

        PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleJSON);
        PacketPlayOutTitle subtitlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleJSON);

        // Tick durations at 20 ticks per second: fade in 1 s, stay 2.5 s, fade out 1 s.
        PacketPlayOutTitle lenghtPacket = new PacketPlayOutTitle(20, 50, 20);

        connection.sendPacket(titlePacket);
        connection.sendPacket(subtitlePacket);
        connection.sendPacket(lenghtPacket);
    }

    @Override
    public void sendActionbar(Player p, String text) {
        PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;

        IChatBaseComponent actionbarJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(text) + "\"}");

        // The action bar is sent as a title packet with the ACTIONBAR action, not through the chat
        // packet.
        PacketPlayOutTitle actionbarPacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, actionbarJSON);

        connection.sendPacket(actionbarPacket);
    }

    @Override
    public void sendMessage(Player player, String message) {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        // The message is parsed unchanged, so it must already be a JSON chat component; plain or
        // malformed text is not escaped or wrapped here.
        IChatBaseComponent messageJSON = IChatBaseComponent.ChatSerializer.a(message);
        // The CHAT type puts the component in the normal chat window; in this version the position
        // is given as this enum rather than a byte.
        PacketPlayOutChat messagePacket = new PacketPlayOutChat(messageJSON, ChatMessageType.CHAT);
        connection.sendPacket(messagePacket);
    }

    @Override
    public void changeTab(Player player) {

        // A new TablistFile is made each call; when it is disabled, no header, footer or packet is
        // produced.
        TablistFile file = new TablistFile();
        if (file.isEnabled()) {
            String header = "";
            String footer = "";

            // In per-world mode, a world with a worlds.<name> section uses its own lines, and only
            // if that section is enabled. If it is disabled, the tab list is sent empty and the
            // main lists are not used. Worlds without a section use the main lists.
            if (file.perWorldEnabled()) {
                if (TablistFile.getFile().contains("worlds." + player.getWorld().getName())) {
                    if (file.getWorldTablistEnabled(player.getWorld().getName())) {
                        // Each line has & colour codes translated and is followed by the two
                        // characters backslash and n, except the last. Example: "&aA" and "&bB"
                        // become coloured A, backslash-n, coloured B. No lines leave the string
                        // empty.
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
                // With per-world mode off, the main lists are used if enabled; otherwise an empty
                // header and footer still go out.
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

            // parseStatics sees the whole joined text, and its result goes into the JSON literal
            // escaped.
            IChatBaseComponent tabHeader = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(header, player)) + "\"}");
            IChatBaseComponent tabFooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(footer, player)) + "\"}");

            // The packet starts empty; header and footer are placed in its declared fields a and b
            // by reflection.
            PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
            try {
                Field headerField = packet.getClass().getDeclaredField("a");
                headerField.setAccessible(true);
                headerField.set(packet, tabHeader);
                // Accessibility was set to true just before, so this restores it to false.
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
