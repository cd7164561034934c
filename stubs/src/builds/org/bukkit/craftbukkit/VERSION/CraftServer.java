// Stand-in for CraftBukkit's server object on build v@V@ (Minecraft @MC@), copied from one template for each build.
package org.bukkit.craftbukkit.v@V@;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.craftbukkit.v@V@.entity.CraftPlayer;

import standin.StandInPlayer;
import standin.StandInServer;

public class CraftServer extends StandInServer {

    public CraftServer(File folder, PrintStream out, boolean bungee, List<String> plugins) {
        super(folder, out, bungee, plugins);
    }

    @Override
    protected StandInPlayer newPlayer(String name) {
        return new CraftPlayer(this, name);
    }

    @Override
    public String getBukkitVersion() {
        return "@MC@-R0.1-SNAPSHOT";
    }

    @Override
    public String getVersion() {
        return "git-StandIn (MC: @MC@)";
    }
}
