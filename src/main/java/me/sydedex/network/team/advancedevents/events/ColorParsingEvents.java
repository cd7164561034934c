package me.sydedex.network.team.advancedevents.events;

import me.sydedex.network.team.advancedevents.main.Utils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Turns the & colour codes in what players write in chat into colours.
 */
public class ColorParsingEvents implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		e.setMessage(Utils.get().c(e.getMessage()));
	}

}
