// Stand-in for the Minecraft server's player entity on build v@V@: only its connection.
package net.minecraft.server.v@V@;

import standin.StandInPlayer;

public class EntityPlayer {

    public PlayerConnection playerConnection;

    public EntityPlayer(StandInPlayer player) {
        playerConnection = new PlayerConnection(player);
    }
}
