// Stand-in for ProtocolLib's protocol manager: where packet listeners are added.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketListener;

public interface ProtocolManager {

    void addPacketListener(PacketListener listener);
}
