/*
 * Delivers titles, action-bar text, raw JSON chat and a tab-list header and footer to a single
 * player using the v1_9_R2 server packet classes, sent directly on the player's PlayerConnection
 * reached through a CraftPlayer cast. Free text is escaped with Utils.escapeJson and wrapped in a
 * {"text": ...} object before it goes to ChatSerializer.a. The title method always sends three
 * packets in a fixed order. changeTab reads TablistFile, joins the selected header and footer
 * lines, and writes them into a header/footer packet by reflection before sending it.
 */
package me.sydedex.network.team.advancedevents.NMS;

import java.lang.reflect.Field;

import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Utils;

import net.minecraft.server.v1_9_R2.IChatBaseComponent;
import net.minecraft.server.v1_9_R2.PacketPlayOutChat;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_9_R2.PacketPlayOutTitle;
import net.minecraft.server.v1_9_R2.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class NMS_1_9_R2 implements NMS {

	@Override
	public void sendTitle(Player player, String main, String subtitle) {
		PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
		IChatBaseComponent chatTitle = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(main) + "\"}"); 
		IChatBaseComponent chatSubtitle = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(subtitle) + "\"}");

		PacketPlayOutTitle title = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, chatTitle);
		PacketPlayOutTitle sTitle = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, chatSubtitle);
		// Timing packet in ticks: 20 to fade in, 50 to stay and 20 to fade out, that is 1 s, 2.5 s
		// and 1 s at 20 ticks per second.
		PacketPlayOutTitle length = new PacketPlayOutTitle(20, 50, 20);

		// Title, then subtitle, then timing; each call sends all three even if one of the texts is
		// empty.
		connection.sendPacket(title); 
		connection.sendPacket(sTitle);
		connection.sendPacket(length);
	}

	@Override
	public void sendActionbar(Player player, String message) {
		PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;   
		IChatBaseComponent chatMessage = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(message) + "\"}"); 
		// Byte 2 selects the action-bar position above the hotbar rather than the chat window.
		PacketPlayOutChat bar = new PacketPlayOutChat(chatMessage, (byte) 2);
		connection.sendPacket(bar);
		
	}

	@Override 
	public void sendMessage(Player player, String message) {
		PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;   
		// The string is used as-is with no escaping, so it must already be valid JSON chat text.
		IChatBaseComponent chatMessage = IChatBaseComponent.ChatSerializer.a(message); 
		PacketPlayOutChat chat = new PacketPlayOutChat(chatMessage);
		connection.sendPacket(chat);
	}

	@Override
	public void changeTab(Player player) {
		// Nothing is sent if the tab list is disabled. When it is enabled a packet is always sent,
		// possibly with empty header and footer.
		TablistFile tl = new TablistFile();
		if (tl.isEnabled()) {
			String head = "";
			String foot = "";

			// Per-world mode uses the "worlds.<world name>" entry when one exists. If the entry
			// exists but is disabled, the player gets empty text. If there is no entry, the main
			// list is used.
			if (tl.perWorldEnabled()) { 
				if (TablistFile.getFile().contains("worlds." + player.getWorld().getName())) {
					if (tl.getWorldTablistEnabled(player.getWorld().getName())) {
						// Each line has its '&' colour codes translated to section-sign codes
						// separately. An empty list leaves head as "".
						for (int i = 0; i < tl.getWorldTablistHeader(player.getWorld().getName()).size(); i++) {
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
				// With per-world mode off, every world gets the main list.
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

			// Placeholders are resolved by parseStatics for this player, and the result is then
			// escaped and wrapped as JSON.
			IChatBaseComponent header = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(head, player)) + "\"}");
			IChatBaseComponent footer = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + Utils.get().escapeJson(Utils.get().parseStatics(foot, player)) + "\"}");

			// The packet is created with no arguments, so header and footer are set afterwards
			// through declared fields "a" and "b".
			PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
			boolean accessible;

			try { 
				Field headerField = packet.getClass().getDeclaredField("a");
				headerField.setAccessible(true);
				headerField.set(packet, header);
				// The flag is true here after setAccessible(true), so negating it always turns
				// access back off.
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
