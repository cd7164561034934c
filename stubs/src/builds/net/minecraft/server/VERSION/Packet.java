// Stand-in for the Minecraft server's packet on build v@V@: each packet shows itself to the player it reaches.
package net.minecraft.server.v@V@;

import standin.StandInPlayer;

public interface Packet {

    void showTo(StandInPlayer player);
}
