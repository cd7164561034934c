// Stand-in for ProtocolLib's own protocol manager: packet listeners, and each packet a client sends
// handed to those whose receiving whitelist has its type.
package standin;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import org.bukkit.entity.Player;

class StandInProtocolManager implements ProtocolManager {

    private final List<PacketListener> listeners = new ArrayList<>();

    @Override
    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    void receiveClientPacket(Player sender, PacketContainer packet) {
        for (PacketListener listener : listeners)
            if (listener.getReceivingWhitelist().getTypes().contains(packet.getType()))
                listener.onPacketReceiving(new PacketEvent(sender, packet));
    }
}
