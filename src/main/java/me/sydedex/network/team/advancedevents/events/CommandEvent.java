/*
 * Runs the plugin's custom commands and menu-open commands by catching each typed command before
 * the server handles it. A message equal to "/" plus a configured name, ignoring case, is
 * cancelled and checked for permission and cooldown. Its actions are then performed for the sender
 * or for every online player. Menus are searched only when no custom command matched.
 */
package me.sydedex.network.team.advancedevents.events;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.sydedex.network.team.advancedevents.files.CommandsFile;
import me.sydedex.network.team.advancedevents.main.EventActions;
import me.sydedex.network.team.advancedevents.main.Utils;
import me.sydedex.network.team.advancedevents.menus.Menu;
import me.sydedex.network.team.advancedevents.menus.MenuFile;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandEvent implements Listener {
	
	// Cooldowns HashMap (UUID : <command, cooldown>)
	public static HashMap<UUID, HashMap<String, Long>> cooldowns = new HashMap<UUID, HashMap<String, Long>>();
	
	private long getCooldown(Player p, String c) {
		if (cooldowns.containsKey(p.getUniqueId())) {
			if (cooldowns.get(p.getUniqueId()).containsKey(c)) {
				return cooldowns.get(p.getUniqueId()).get(c);
			}
		}
		return 0l;
	}
	
	/**
	 * The player's existing inner map is reused, so setting one command's cooldown keeps that
	 * player's others.
	 */
	private void setCooldown(Player p, String s, Long l) {
		HashMap<String, Long> ss = new HashMap<String, Long>();
		if (cooldowns.containsKey(p.getUniqueId())) {
			ss = cooldowns.get(p.getUniqueId());
		}
		ss.put(s, l);
		cooldowns.put(p.getUniqueId(), ss);
	}
	
	@EventHandler
	public void onProcess(PlayerCommandPreprocessEvent e) {
		for (String s : CommandsFile.get().getCommands()) {
			// The whole message must match, so "/spawn now" does not trigger a command named
			// spawn.
			if (StringUtils.equalsIgnoreCase(e.getMessage(), "/"+s)) {
				// The event is cancelled before the checks, so a denied or cooling-down command
				// never reaches the server's own command handling.
				e.setCancelled(true);
				// The literal string "null" as the permission means no permission is needed.
				if (!CommandsFile.get().getPermission(s).equals("null")) {
					if (!e.getPlayer().hasPermission(CommandsFile.get().getPermission(s))) {
						e.getPlayer().sendMessage(Utils.get().c(CommandsFile.get().getNoPermissionMessage(s)));
						return;
					}
				}
				if (CommandsFile.get().getCooldown(s) > 0) {
					if (getCooldown(e.getPlayer(), s) > 0) {
						String timer = "";
						String s1 = "0";
						String m = "0";
						String h = "0";
						// Dividing by 20 gives seconds: 1500 gives 75, so h is 0, m is 1 and s1 is
						// 15, and the message reads "1m 15s". Zero parts are left out, and a value
						// below 20 leaves %time% empty.
						long tmr = getCooldown(e.getPlayer(), s) / 20;
						s1 = String.valueOf(tmr % 60);
						m = String.valueOf((tmr % 3600) / 60);
						h = String.valueOf(tmr / 3600);
						
						if (Integer.valueOf(h) > 0) timer = h+"h";
						if (Integer.valueOf(m) > 0) {
							if (!timer.isEmpty()) {
								timer += " "+m+"m";
							} else timer = m+"m";
						}
						if (Integer.valueOf(s1) > 0) {
							if (!timer.isEmpty()) {
								timer += " "+s1+"s";
							} else timer = s1+"s";
						}
						e.getPlayer().sendMessage(Utils.get().c(CommandsFile.get().getCooldownMessage(s).replace("%time%", timer)));
						return;
					} 
				}
				List<String> actions = CommandsFile.get().getActions(s);
				EventActions ea = new EventActions(e.getPlayer());
				for (int i = 0; i < actions.size(); i++) {
					String s1 = actions.get(i);
					ea.addAction(s1);
					if (s1.toLowerCase().contains("[everyone]") || s1.toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				ea.perform();
				// The full configured cooldown is stored only after the actions have run.
				if (CommandsFile.get().getCooldown(s) > 0) {
					setCooldown(e.getPlayer(), s, CommandsFile.get().getCooldown(s));
				}
				return;
			}
		}
		// This loop does not stop at the first match: every menu whose open command matches is
		// opened or denied, and continue moves on to the next menu.
		for (Menu menu : MenuFile.getMenus(e.getPlayer())) {
			if (StringUtils.equalsIgnoreCase(e.getMessage(), "/"+menu.getOpenCommand())){
				if (!menu.getPermission().equals("null")) {
					if (!e.getPlayer().hasPermission(menu.getPermission())) {
						e.setCancelled(true);
						e.getPlayer().sendMessage(menu.getNoPermission());
						continue;
					}
				}
				e.setCancelled(true);
				menu.open(e.getPlayer());
            }
		}
	}

}
