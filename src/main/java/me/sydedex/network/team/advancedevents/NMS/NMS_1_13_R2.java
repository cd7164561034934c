/*
 * Delivers titles, action-bar text, JSON chat and tab-list header and footer to one player by
 * building packets from the v1_13_R2 server classes. Each method reaches the player's connection
 * through a cast to CraftPlayer and sends the packets at once. Text for titles, the action bar and
 * the tab list is escaped through Utils and wrapped as a {"text": ...} component, while chat
 * messages must already be JSON. The tab list is taken from a fresh TablistFile on each call:
 * per-world lines if configured, otherwise the main lines, with placeholders expanded by
 * parseStatics.
 */
package me.sydedex.network.team.advancedevents.NMS;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_13_R2.ChatMessageType;
import net.minecraft.server.v1_13_R2.IChatBaseComponent;
import net.minecraft.server.v1_13_R2.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_13_R2.PacketPlayOutChat;
import net.minecraft.server.v1_13_R2.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_13_R2.PacketPlayOutTitle;
import net.minecraft.server.v1_13_R2.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * NMS implementation for the v1_13_R2 packages, so it depends on that server's classes being
 * present.
 */
public class NMS_1_13_R2 implements NMS{
	
	/**
	 * Sends the title, then the subtitle, then a timing packet, all on the same connection.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void sendTitle(Player p, String title, String subtitle) {
		PlayerConnection con = ((CraftPlayer)p).getHandle().playerConnection;

		// The title and subtitle are escaped into a JSON string literal, so quotes and
		// backslashes in them stay text.
		IChatBaseComponent titleMsg = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(title) + "\"}");
		IChatBaseComponent subTitleMsg = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subtitle) + "\"}");
		
		// Fade-in 20, stay 50 and fade-out 20 ticks, which is 1 s, 2.5 s and 1 s at 20 ticks per
		// second.
		final PacketPlayOutTitle timePacket = new PacketPlayOutTitle(20, 50, 20);
		final PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, titleMsg);
		final PacketPlayOutTitle subTitlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, subTitleMsg);
		
		con.sendPacket(titlePacket);
		con.sendPacket(subTitlePacket);
		con.sendPacket(timePacket);
	}
	
	/**
	 * Sends a single title packet with the ACTIONBAR action holding the escaped message. There is
	 * no timing packet.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void sendActionbar(Player p, String message) {
        PlayerConnection con = ((CraftPlayer) p).getHandle().playerConnection;
        
        IChatBaseComponent actionbarMsg = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(message) + "\"}");
        final PacketPlayOutTitle packet = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.ACTIONBAR, actionbarMsg);
        
        con.sendPacket(packet);
	}

	/**
	 * msg is handed to ChatSerializer.a unchanged, so it has to be a full JSON chat component
	 * rather than plain text. It is sent as a normal chat message.
	 */
	@Override
	public void sendMessage(Player p, String msg) {
        PlayerConnection con = ((CraftPlayer) p).getHandle().playerConnection;
        
        IChatBaseComponent chatMsg = ChatSerializer.a(msg);
        PacketPlayOutChat packet = new PacketPlayOutChat(chatMsg, ChatMessageType.CHAT);
        
        con.sendPacket(packet);
	}

	/**
	 * Sends nothing when TablistFile reports the tablist as disabled. When it is enabled, one
	 * packet is sent on every call, with empty header and footer if no applicable list is enabled.
	 */
	@Override
	public void changeTab(Player p) {
        TablistFile tabfile = new TablistFile();
        if(tabfile.isEnabled()) {
            // Left empty when the selected tablist is disabled.
            String header = "";
            String footer = "";
            if(tabfile.perWorldEnabled()) {
                // An existing worlds.<name> section takes over completely: if it is disabled, the
                // header and footer stay empty rather than falling back to the main lists.
                if(TablistFile.getFile().contains("worlds." + p.getWorld().getName())) {
                    if(tabfile.getWorldTablistEnabled(p.getWorld().getName())) {
                        // Lines are colour-translated from & codes and separated by a backslash
                        // plus n, with nothing after the last. So ["&bTop", "Mid"] becomes §bTop,
                        // a backslash, n, Mid.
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
                    // The world has no section of its own, so the main tablist is used.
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
                // Per-world lists are off, so the main tablist applies to all worlds.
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
            // Placeholders are expanded first and the result is escaped, so inserted values are
            // escaped too.
            IChatBaseComponent tabHeader = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(header, p)) + "\"}");
            IChatBaseComponent tabFooter = ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(footer, p)) + "\"}");
            PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
            // The packet's header and footer are assigned directly here, so no reflection is
            // needed, unlike in NMS_1_13_R1.
            packet.header = tabHeader;
            packet.footer = tabFooter;
            
            ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
        }
        
	}

}
