/*
 * Sends title, action bar, chat and tab list header and footer packets straight to one player's
 * connection on the v1_10_R1 server internals. Every method casts the Bukkit player to CraftPlayer
 * and writes packets to its PlayerConnection. Plain text is wrapped in a {"text": ...} JSON
 * component, while sendMessage expects ready-made JSON. changeTab reads a fresh TablistFile, picks
 * per-world or main lines, joins and colour-translates them, passes them through
 * Utils.parseStatics, and writes the results into the packet by reflection. No state is kept
 * between calls.
 */
package me.sydedex.network.team.advancedevents.NMS;

import java.lang.reflect.Field;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.PacketPlayOutChat;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_10_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_10_R1.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Has no fields, so one instance can serve every call; each method touches only the connection of
 * the player passed in.
 */
public class NMS_1_10_R1 implements NMS {

    @Override
    public void sendTitle(Player p, String mainTitle, String subTitle) {
        // The cast throws ClassCastException for any Player that is not a CraftPlayer.
        PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;

        // The text is escaped into a JSON literal, so a double quote or backslash in a title stays
        // text.
        IChatBaseComponent titleJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(mainTitle) + "\"}");
        IChatBaseComponent subtitleJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subTitle) + "\"}");

        PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleJSON);
        PacketPlayOutTitle subtitlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subtitleJSON);

        // Times are in ticks at 20 per second: 1 s fade in, 2.5 s on screen, 1 s fade out.
        PacketPlayOutTitle lenghtPacket = new PacketPlayOutTitle(20, 50, 20);

        connection.sendPacket(titlePacket);
        connection.sendPacket(subtitlePacket);
        connection.sendPacket(lenghtPacket);
    }

    @Override
    public void sendActionbar(Player p, String text) {
        PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;

        IChatBaseComponent actionbarJSON = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(text) + "\"}");

        // Chat position byte 2 shows the component above the hotbar instead of in the chat window,
        // so in this version the action bar goes out as a chat packet.
        PacketPlayOutChat actionbarPacket = new PacketPlayOutChat(actionbarJSON, (byte) 2);

        connection.sendPacket(actionbarPacket);
    }

    @Override
    public void sendMessage(Player player, String message) {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        // Unlike the other methods, message is parsed as-is, so it must already be a JSON chat
        // component; nothing here escapes or wraps it.
        IChatBaseComponent messageJSON = IChatBaseComponent.ChatSerializer.a(message);
        PacketPlayOutChat messagePacket = new PacketPlayOutChat(messageJSON);
        connection.sendPacket(messagePacket);
    }

    @Override
    public void changeTab(Player player) {

        // A new TablistFile is made on every call; when it reports disabled, nothing is built and
        // no packet is sent.
        TablistFile file = new TablistFile();
        if (file.isEnabled()) {
            String header = "";
            String footer = "";

            // With per-world on, a world that has a worlds.<name> section uses only its own lines,
            // and only if that entry is enabled. A disabled entry leaves header and footer empty
            // with no fallback to the main lists. Worlds without a section use the main lists.
            if (file.perWorldEnabled()) {
                if (TablistFile.getFile().contains("worlds." + player.getWorld().getName())) {
                    if (file.getWorldTablistEnabled(player.getWorld().getName())) {
                        // Each line is colour-translated from & codes and followed by the two
                        // characters backslash and n, except the last. Example: lines "&aA" and
                        // "&bB" give coloured A, backslash-n, coloured B. An empty list leaves the
                        // string empty.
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
                // With per-world off, the main lists are used when enabled; otherwise an empty
                // header and footer are still sent.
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

            // parseStatics runs on the whole joined string. The result is escaped as in sendTitle,
            // and the line joiner stays a line break.
            IChatBaseComponent tabHeader = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(header, player)) + "\"}");
            IChatBaseComponent tabFooter = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(footer, player)) + "\"}");

            // The packet is built empty, and its header and footer are written into its declared
            // fields a and b by reflection.
            PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
            try {
                Field headerField = packet.getClass().getDeclaredField("a");
                headerField.setAccessible(true);
                headerField.set(packet, tabHeader);
                // Accessibility was just set to true, so this turns it back off after the write.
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
