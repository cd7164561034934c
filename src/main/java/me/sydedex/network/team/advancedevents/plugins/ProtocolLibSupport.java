package me.sydedex.network.team.advancedevents.plugins;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import me.sydedex.network.team.advancedevents.main.Main;

/**
 * Records each player's client language from the settings packet, for the [language] tag.
 */
public class ProtocolLibSupport {

    public static void register() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Main.get(), ListenerPriority.NORMAL, PacketType.Play.Client.SETTINGS) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                // The locale, such as "nl_NL", is the packet's first text field.
                Main.languages.put(event.getPlayer(), event.getPacket().getStrings().read(0));
            }
        });
    }

}
