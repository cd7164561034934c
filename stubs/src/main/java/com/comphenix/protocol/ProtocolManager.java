// Stand-in for ProtocolLib's protocol manager: packet listeners, and packets a client sends handed to them.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public class ProtocolManager {

    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void receiveClientPacket(Player sender, PacketContainer packet) {
        for (PacketAdapter listener : listeners)
            if (listener.getTypes().contains(packet.getType()))
                listener.onPacketReceiving(new PacketEvent(sender, packet));
    }
}
