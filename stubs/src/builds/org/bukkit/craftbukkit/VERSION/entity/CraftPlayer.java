// Stand-in for CraftBukkit's player on build v@V@: a stand-in player whose handle carries the connection.
package org.bukkit.craftbukkit.v@V@.entity;

import net.minecraft.server.v@V@.EntityPlayer;

import standin.StandInPlayer;
import standin.StandInServer;

public class CraftPlayer extends StandInPlayer {

    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(StandInServer server, String name) {
        super(server, name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
