/*
 * Sends titles, action-bar text, raw chat components and a tab-list header and footer to one
 * player, using v1_8_R1 server packets written straight to the player's connection. Each method
 * casts the Bukkit player to CraftPlayer to reach its PlayerConnection, so any player not of that
 * class fails with a ClassCastException. Text goes through the top-level ChatSerializer and
 * EnumTitleAction classes of this build. Plain strings are escaped and wrapped as {"text": ...}
 * components, except in sendMessage.
 */
package me.sydedex.network.team.advancedevents.NMS;

import java.lang.reflect.Field;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_8_R1.ChatSerializer;
import net.minecraft.server.v1_8_R1.EnumTitleAction;
import net.minecraft.server.v1_8_R1.IChatBaseComponent;
import net.minecraft.server.v1_8_R1.PacketPlayOutChat;
import net.minecraft.server.v1_8_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R1.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NMS_1_8_R1 implements NMS {

    /**
     * Sends three packets in a fixed order: title text, subtitle text, then display times.
     */
    @Override
    public void sendTitle(Player p, String title, String subtitle) {
        PlayerConnection connection = ((CraftPlayer)p).getHandle().playerConnection;
        // The title is escaped into a JSON string literal. Section-sign colors pass through,
        // and quotes and backslashes stay text.
        IChatBaseComponent chatTitle = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(title) + "\"}");
        IChatBaseComponent chatSubtitle = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subtitle) + "\"}");
        PacketPlayOutTitle top = new PacketPlayOutTitle(EnumTitleAction.TITLE, chatTitle);
        PacketPlayOutTitle bot = new PacketPlayOutTitle(EnumTitleAction.SUBTITLE, chatSubtitle);
        // Fade-in 20, stay 50 and fade-out 20 are in ticks, which at 20 ticks a second is 1 s, 2.5
        // s and 1 s.
        PacketPlayOutTitle time = new PacketPlayOutTitle(20, 50, 20);
        connection.sendPacket(top);
        connection.sendPacket(bot);
        connection.sendPacket(time);
    }

    @Override
    public void sendActionbar(Player p, String message) {
        PlayerConnection connection = ((CraftPlayer)p).getHandle().playerConnection;
        IChatBaseComponent chatMessage = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(message) + "\"}");
        // Position byte 2 puts this chat packet in the action bar above the hotbar instead of the
        // chat window.
        PacketPlayOutChat packet = new PacketPlayOutChat(chatMessage, (byte)2);
        connection.sendPacket(packet);
    }

    /**
     * The message is parsed as chat-component JSON with no wrapping or escaping, so callers must
     * pass JSON such as {"text":"hi"} and not plain text.
     */
    @Override
    public void sendMessage(Player p, String message) {
        PlayerConnection connection = ((CraftPlayer)p).getHandle().playerConnection;
        IChatBaseComponent chatMessage = ChatSerializer.a(message);
        PacketPlayOutChat packet = new PacketPlayOutChat(chatMessage);
        connection.sendPacket(packet);
    }

    @Override
    public void changeTab(Player p) {
        TablistFile file = new TablistFile();
        if(file.isEnabled()) {
            String header = "", footer = "";
            // With per-world mode on and a worlds.<name> section for this world, only that world's
            // lists are used, and only if its own switch is on. A world section that is switched
            // off does not fall back to the main lists. Header and footer then stay empty, and the
            // packet is still sent.
            if(file.perWorldEnabled()) {
                if(TablistFile.getFile().contains("worlds." + p.getWorld().getName())) {
                    if(file.getWorldTablistEnabled(p.getWorld().getName())) {
                        // Each line has & color codes translated, and every line but the last gets
                        // a backslash and an n appended. For ["&aHi", "Bye"] this gives "§aHi",
                        // then a backslash and n, then "Bye". An empty list leaves the string
                        // empty.
                        for (int i = 0; i < file.getWorldTablistHeader(p.getWorld().getName()).size(); i++) {
                            if (i != file.getWorldTablistHeader(p.getWorld().getName()).size() - 1) {
                                header = header + ChatColor.translateAlternateColorCodes('&', file.getWorldTablistHeader(p.getWorld().getName()).get(i)) + "\\n";
                            } else header = header + ChatColor.translateAlternateColorCodes('&', file.getWorldTablistHeader(p.getWorld().getName()).get(i));
                        }
                        for (int i = 0; i < file.getWorldTablistFooter(p.getWorld().getName()).size(); i++) {
                            if (i != file.getWorldTablistFooter(p.getWorld().getName()).size() - 1) {
                                footer = footer + ChatColor.translateAlternateColorCodes('&', file.getWorldTablistFooter(p.getWorld().getName()).get(i)) + "\\n";
                            } else footer = footer + ChatColor.translateAlternateColorCodes('&', file.getWorldTablistFooter(p.getWorld().getName()).get(i));
                        }
                    }
                } else {
                    // Reached only when per-world mode is on but this world has no section under
                    // worlds.
                    if(file.getMainTablistEnabled()) {
                        for (int i = 0; i < file.getMainTablistHeader().size(); i++) {
                            if (i != file.getMainTablistHeader().size() - 1) {
                                header = header + ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i)) + "\\n";
                            } else header = header + ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i));
                        }
                        for (int i = 0; i < file.getMainTablistFooter().size(); i++) {
                            if (i != file.getMainTablistFooter().size() - 1) {
                                footer = footer + ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i)) + "\\n";
                            } else footer = footer + ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i));
                        }
                    }
                }
            } else {
                if(file.getMainTablistEnabled()) {
                    for (int i = 0; i < file.getMainTablistHeader().size(); i++) {
                        if (i != file.getMainTablistHeader().size() - 1) {
                            header = header + ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i)) + "\\n";
                        } else header = header + ChatColor.translateAlternateColorCodes('&', file.getMainTablistHeader().get(i));
                    }
                    for (int i = 0; i < file.getMainTablistFooter().size(); i++) {
                        if (i != file.getMainTablistFooter().size() - 1) {
                            footer = footer + ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i)) + "\\n";
                        } else footer = footer + ChatColor.translateAlternateColorCodes('&', file.getMainTablistFooter().get(i));
                    }
                }
            }
            // Colors are translated first, then parseStatics runs for this player, and escaping
            // comes last. Any quotes or backslashes that parseStatics adds are escaped as well.
            IChatBaseComponent tabHeader = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(header, p)) + "\"}");
            IChatBaseComponent tabFooter = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(footer, p)) + "\"}");
            // The no-argument constructor leaves header and footer unset, so both are written
            // afterwards by reflection into the declared fields a and b.
            PacketPlayOutPlayerListHeaderFooter packetTab = new PacketPlayOutPlayerListHeaderFooter();
            try {
                Field field = packetTab.getClass().getDeclaredField("a");
                field.setAccessible(true);
                field.set(packetTab, tabHeader);
                // After setAccessible(true), isAccessible() is true, so this turns accessibility
                // back off once the value is written.
                field.setAccessible(!field.isAccessible());
                field = packetTab.getClass().getDeclaredField("b");
                field.setAccessible(true);
                field.set(packetTab, tabFooter);
                field.setAccessible(!field.isAccessible());
            } catch (Exception ex) {
                // A failure here is only logged. Execution falls through and the packet is still
                // sent with whatever fields were set before the error.
                ex.printStackTrace();
                Utils.get().logToConsole("Something went wrong whilst setting the tablist of player " + p.getName() +
                        " for world " + p.getWorld().getName(), true);
            }
            ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packetTab);
        }
    }
}
