/*
 * Sends titles, action-bar text, raw JSON chat and the tab-list header and footer to a player by
 * building packets from the v1_13_R1 server classes and writing them straight to the player's
 * connection. Each method casts the Bukkit player to CraftPlayer to reach that connection, so it
 * needs a player of that class. Plain text is escaped by Utils and wrapped into a {"text": ...}
 * JSON component, while sendMessage takes its JSON as given. changeTab builds a new TablistFile on
 * each call, picks per-world or main lines, expands placeholders through Utils.parseStatics and
 * stores the two components in the packet by reflection before sending it.
 */
package me.sydedex.network.team.advancedevents.NMS;

import java.lang.reflect.Field;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_13_R1.ChatMessageType;
import net.minecraft.server.v1_13_R1.IChatBaseComponent;
import net.minecraft.server.v1_13_R1.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_13_R1.PacketPlayOutChat;
import net.minecraft.server.v1_13_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_13_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_13_R1.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Implements the NMS interface against classes imported only from the v1_13_R1 packages, so it
 * works only where those classes are present.
 */
public class NMS_1_13_R1 implements NMS {
    /**
     * Sends three packets on one connection in this order: title text, subtitle text, then timing.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void sendTitle(Player p, String title, String subtitle) {
        PlayerConnection con = ((CraftPlayer) p).getHandle().playerConnection;
        // The title and subtitle are escaped into a JSON string literal, so a quote or backslash
        // in them stays text.
        IChatBaseComponent titleMsg = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(title) + "\"}");
        IChatBaseComponent subTitleMsg = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subtitle) + "\"}");
        // The three numbers are fade-in, stay and fade-out in ticks, so at 20 ticks per second the
        // title fades in over 1 s, stays 2.5 s and fades out over 1 s.
        final PacketPlayOutTitle timePacket = new PacketPlayOutTitle(20, 50, 20);
        final PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE,
                titleMsg);
        final PacketPlayOutTitle subTitlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE,
                subTitleMsg);
        con.sendPacket(titlePacket);
        con.sendPacket(subTitlePacket);
        con.sendPacket(timePacket);
    }

    /**
     * Reuses a title packet with the ACTIONBAR action to place the escaped message above the
     * hotbar; no timing packet is sent here.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void sendActionbar(Player p, String message) {
        PlayerConnection con = ((CraftPlayer) p).getHandle().playerConnection;
        IChatBaseComponent actionbarMsg = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(message) + "\"}");
        final PacketPlayOutTitle packet = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR,
                actionbarMsg);
        con.sendPacket(packet);
    }

    /**
     * Unlike the other methods, msg is neither escaped nor wrapped: it goes to ChatSerializer.a as
     * a complete JSON chat component, so callers must pass JSON such as {"text":"hi"}. The result
     * is sent as an ordinary chat line.
     */
    @Override
    public void sendMessage(Player p, String msg) {
        PlayerConnection con = ((CraftPlayer) p).getHandle().playerConnection;
        IChatBaseComponent chatMsg = ChatSerializer.a(msg);
        PacketPlayOutChat packet = new PacketPlayOutChat(chatMsg, ChatMessageType.CHAT);
        con.sendPacket(packet);
    }

    /**
     * Does nothing when the tablist is disabled in TablistFile. Otherwise it always sends one
     * header/footer packet, even if no list applies and both texts are empty.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void changeTab(Player p) {
        TablistFile tabfile = new TablistFile();
        if(tabfile.isEnabled()) {
            // Both stay empty unless one of the branches below fills them, for example when the
            // chosen tablist is turned off.
            String header = "";
            String footer = "";
            if(tabfile.perWorldEnabled()) {
                // A world that has its own section under worlds.<name> uses only that section. If
                // that section's tablist is disabled, header and footer stay empty, and the main
                // tablist is not used in its place.
                if(TablistFile.getFile().contains("worlds." + p.getWorld().getName())) {
                    if(tabfile.getWorldTablistEnabled(p.getWorld().getName())) {
                        // Each line has its & colour codes translated and is followed by a
                        // backslash and the letter n, except the last line. For example, ["&aHi",
                        // "Bye"] gives §aHi, a backslash, n, then Bye. An empty list leaves the
                        // text empty.
                        for(int i = 0; i < tabfile.getWorldTablistHeader(p.getWorld().getName()).size(); i++) {
                            if(i != tabfile.getWorldTablistHeader(p.getWorld().getName()).size()-1) {
                                header = header + ChatColor.translateAlternateColorCodes('&', tabfile.getWorldTablistHeader(p.getWorld().getName()).get(i)) + "\\n";
                            }else {
                                header = header + ChatColor.translateAlternateColorCodes('&', tabfile.getWorldTablistHeader(p.getWorld().getName()).get(i));
                            }
                        }
                        for(int i = 0; i < tabfile.getWorldTablistFooter(p.getWorld().getName()).size(); i++) {
                            if(i != tabfile.getWorldTablistFooter(p.getWorld().getName()).size()-1) {
                                footer = footer + ChatColor.translateAlternateColorCodes('&', tabfile.getWorldTablistFooter(p.getWorld().getName()).get(i)) + "\\n";
                            }else {
                                footer = footer + ChatColor.translateAlternateColorCodes('&', tabfile.getWorldTablistFooter(p.getWorld().getName()).get(i));
                            }
                        }
                    }
                }else {
                    // A world with no section of its own falls back to the main tablist.
                    if(tabfile.getMainTablistEnabled()) {
                        for(int i = 0; i < tabfile.getMainTablistHeader().size(); i++) {
                            if(i != tabfile.getMainTablistHeader().size()-1) {
                                header = header + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistHeader().get(i)) + "\\n";
                            }else {
                                header = header + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistHeader().get(i));
                            }
                        }
                        for(int i = 0; i < tabfile.getMainTablistFooter().size(); i++) {
                            if(i != tabfile.getMainTablistFooter().size()-1) {
                                footer = footer + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistFooter().get(i)) + "\\n";
                            }else {
                                footer = footer + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistFooter().get(i));
                            }
                        }
                    }
                }
            }else {
                // With per-world lists off, every world gets the main tablist.
                if(tabfile.getMainTablistEnabled()) {
                    for(int i = 0; i < tabfile.getMainTablistHeader().size(); i++) {
                        if(i != tabfile.getMainTablistHeader().size()-1) {
                            header = header + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistHeader().get(i)) + "\\n";
                        }else {
                            header = header + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistHeader().get(i));
                        }
                    }
                    for(int i = 0; i < tabfile.getMainTablistFooter().size(); i++) {
                        if(i != tabfile.getMainTablistFooter().size()-1) {
                            footer = footer + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistFooter().get(i)) + "\\n";
                        }else {
                            footer = footer + ChatColor.translateAlternateColorCodes('&', tabfile.getMainTablistFooter().get(i));
                        }
                    }
                }
            }
            // parseStatics runs before escaping, so any placeholder values it inserts are escaped
            // along with the configured text.
            IChatBaseComponent tabHeader = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(header, p)) + "\"}");
            IChatBaseComponent tabFooter = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(footer, p)) + "\"}");
            PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
            // In this version the packet keeps header and footer in the private fields "a" and "b"
            try {
                Field headerField = packet.getClass().getDeclaredField("a");
                headerField.setAccessible(true);
                headerField.set(packet, tabHeader);
                // isAccessible() is true right after setAccessible(true), so this call sets
                // accessibility back to false once the value is stored.
                headerField.setAccessible(!headerField.isAccessible());

                Field footerField = packet.getClass().getDeclaredField("b");
                footerField.setAccessible(true);
                footerField.set(packet, tabFooter);
                footerField.setAccessible(!footerField.isAccessible());
            } catch (Exception e) {
                // If either lookup or assignment throws, the error is printed and logged, and the
                // packet below is still sent with whichever fields were already set.
                e.printStackTrace();
                Utils.get().logToConsole("Something went wrong whilst setting the tablist of player " + p.getName() + " for world " + p.getWorld().getName(), true);
            }
            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
        }
    }
}
