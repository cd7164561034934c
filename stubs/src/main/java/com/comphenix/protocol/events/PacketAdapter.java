// Stand-in for ProtocolLib's packet adapter: a listener for the packets a client sends of some types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter implements PacketListener {

    private final ListeningWhitelist receivingWhitelist;

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this.receivingWhitelist = new ListeningWhitelist(types);
    }

    @Override
    public ListeningWhitelist getReceivingWhitelist() {
        return receivingWhitelist;
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
    }
}
