/*
 * Sends titles, action-bar text, raw JSON chat and a tab-list header and footer to one player by
 * building v1_9_R1 server packets and writing them straight to that player's PlayerConnection.
 * Each method casts the Bukkit player to CraftPlayer to reach the connection, so it only works on
 * a matching CraftBukkit build. Plain strings are escaped with Utils.escapeJson and wrapped in a
 * {"text": ...} JSON object before being handed to ChatSerializer.a. changeTab builds a fresh
 * TablistFile on each call, picks either a per-world or the main header and footer, and then fills
 * the packet by reflection.
 */
package me.sydedex.network.team.advancedevents.NMS;

import java.lang.reflect.Field;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_9_R1.IChatBaseComponent;
import net.minecraft.server.v1_9_R1.PacketPlayOutChat;
import net.minecraft.server.v1_9_R1.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_9_R1.PacketPlayOutTitle;
import net.minecraft.server.v1_9_R1.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NMS_1_9_R1 implements NMS {

	@Override
	public void sendTitle(Player player, String main, String subtitle) {
		PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		IChatBaseComponent chatTitle = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(main) + "\"}"); 
		IChatBaseComponent chatSubtitle = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subtitle) + "\"}");

		PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, chatTitle);
		PacketPlayOutTitle sTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, chatSubtitle);
		// This constructor takes timings in ticks: fade in 20, stay 50, fade out 20, which at 20
		// ticks per second is about 1 s, 2.5 s and 1 s.
		PacketPlayOutTitle length = new PacketPlayOutTitle(20, 50, 20);

		// All three packets go out on every call, so an empty subtitle still sends an empty
		// subtitle packet.
		connection.sendPacket(title); 
		connection.sendPacket(sTitle);
		connection.sendPacket(length);
	}

	@Override
	public void sendActionbar(Player player, String message) {
		PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;   
		IChatBaseComponent chatMessage = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(message) + "\"}"); 
		// Position byte 2 shows the text above the hotbar instead of in the chat log.
		PacketPlayOutChat bar = new PacketPlayOutChat(chatMessage, (byte) 2);
		connection.sendPacket(bar);
		
	}

	@Override 
	public void sendMessage(Player player, String message) {
		PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;   
		// Unlike the other methods, the message is neither escaped nor wrapped, so callers must
		// pass a complete JSON chat component string.
		IChatBaseComponent chatMessage = IChatBaseComponent.ChatSerializer.a(message); 
		PacketPlayOutChat chat = new PacketPlayOutChat(chatMessage);
		connection.sendPacket(chat);
	}

	@Override
	public void changeTab(Player player) {
		// When the feature is off nothing is sent. Otherwise a packet is always sent, and if the
		// chosen list is disabled, header and footer stay the empty strings set below.
		TablistFile tl = new TablistFile();
		if (tl.isEnabled()) {
			String head = "";
			String foot = "";

			// The per-world list is used only when per-world mode is on and the config has a
			// "worlds.<world name>" entry. A world without an entry falls back to the main list. A
			// world whose entry exists but is disabled gets empty text, not the main list.
			if (tl.perWorldEnabled()) { 
				if (TablistFile.getFile().contains("worlds." + player.getWorld().getName())) {
					if (tl.getWorldTablistEnabled(player.getWorld().getName())) {
						for (int i = 0; i < tl.getWorldTablistHeader(player.getWorld().getName()).size(); i++) {
							// Every line but the last gets a JSON newline escape. For example,
							// ["&aTop", "&7End"] joins to "§aTop\nEnd", and the backslash stays
							// for the JSON parser below.
							if (i != tl.getWorldTablistHeader(player.getWorld().getName()).size()-1) {
								head += ChatColor.translateAlternateColorCodes('&', tl.getWorldTablistHeader(player.getWorld().getName()).get(i)) + "\\n";
							} else {
								head += ChatColor.translateAlternateColorCodes('&', tl.getWorldTablistHeader(player.getWorld().getName()).get(i));
							}
						}
						for (int i = 0; i < tl.getWorldTablistFooter(player.getWorld().getName()).size(); i++) {
							if (i != tl.getWorldTablistFooter(player.getWorld().getName()).size()-1) {
								foot += ChatColor.translateAlternateColorCodes('&', tl.getWorldTablistFooter(player.getWorld().getName()).get(i)) + "\\n";
							} else {
								foot += ChatColor.translateAlternateColorCodes('&', tl.getWorldTablistFooter(player.getWorld().getName()).get(i));
							}
						}
					}
				} else {
					if (tl.getMainTablistEnabled()) {
						for (int i = 0; i < tl.getMainTablistHeader().size(); i++) {
							if (i != tl.getMainTablistHeader().size()-1) {
								head += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistHeader().get(i)) + "\\n";
							} else {
								head += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistHeader().get(i));
							}
						}
						for (int i = 0; i < tl.getMainTablistFooter().size(); i++) {
							if (i != tl.getMainTablistFooter().size()-1) {
								foot += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistFooter().get(i)) + "\\n";
							} else {
								foot += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistFooter().get(i));
							}
						}
					}
				}
			} else {
				if (tl.getMainTablistEnabled()) {
					for (int i = 0; i < tl.getMainTablistHeader().size(); i++) {
						if (i != tl.getMainTablistHeader().size()-1) {
							head += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistHeader().get(i)) + "\\n";
						} else {
							head += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistHeader().get(i));
						}
					}
					for (int i = 0; i < tl.getMainTablistFooter().size(); i++) {
						if (i != tl.getMainTablistFooter().size()-1) {
							foot += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistFooter().get(i)) + "\\n";
						} else {
							foot += ChatColor.translateAlternateColorCodes('&', tl.getMainTablistFooter().get(i));
						}
					}
				}
			}

			// parseStatics runs on the joined text with this player before escaping.
			IChatBaseComponent header = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(head, player)) + "\"}");
			IChatBaseComponent footer = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(foot, player)) + "\"}");

			// The no-argument packet is filled afterwards: the header goes into declared field "a"
			// and the footer into "b".
			PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
			boolean accessible;

			try { 
				Field headerField = packet.getClass().getDeclaredField("a");
				headerField.setAccessible(true);
				headerField.set(packet, header);
				// After setAccessible(true) this reads true, so the next line always resets the
				// flag to false once the value is written.
				accessible = headerField.isAccessible();
				headerField.setAccessible(!accessible);

				Field footerField = packet.getClass().getDeclaredField("b");
				footerField.setAccessible(true);
				footerField.set(packet, footer);
				accessible = footerField.isAccessible();
				footerField.setAccessible(!accessible);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.get().logToConsole("Something went wrong whilst setting the tablist of player " + player.getName() + " for world " + player.getWorld().getName(), true);
			}

			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
		}
	}


}
