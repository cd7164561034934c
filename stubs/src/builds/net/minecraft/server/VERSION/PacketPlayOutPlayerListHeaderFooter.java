// Stand-in for the Minecraft server's tab list packet on build v@V@, with this build's field names.
package net.minecraft.server.v@V@;

import standin.StandInPlayer;

public class PacketPlayOutPlayerListHeaderFooter implements Packet {

    @ACCESS@ IChatBaseComponent @HEADER@;
    @ACCESS@ IChatBaseComponent @FOOTER@;

    @Override
    public void showTo(StandInPlayer player) {
        player.showTab(@HEADER@.getText(), @FOOTER@.getText());
    }
}
