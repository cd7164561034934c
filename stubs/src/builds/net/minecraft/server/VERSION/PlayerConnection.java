// Stand-in for the Minecraft server's connection to one player on build v@V@: the packets it is sent are printed.
package net.minecraft.server.v@V@;

import standin.StandInPlayer;

public class PlayerConnection {

    private final StandInPlayer player;

    public PlayerConnection(StandInPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        packet.showTo(player);
    }
}
