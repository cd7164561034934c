// Stand-in for ProtocolLib's packet listener: handed the packets a client sends of the types it listens to.
package com.comphenix.protocol.events;

public interface PacketListener {

    void onPacketReceiving(PacketEvent event);

    ListeningWhitelist getReceivingWhitelist();
}
