// Stand-in for the Minecraft server's title packet on build v@V@: title, subtitle and action bar are shown, times are not.
package net.minecraft.server.v@V@;

import standin.StandInPlayer;

public class PacketPlayOutTitle implements Packet {

    public enum EnumTitleAction {
        TITLE, SUBTITLE, ACTIONBAR, TIMES
    }

    private final String action;
    private final IChatBaseComponent text;

    // Takes this build's title action, nested here or top-level on 1_8_R1.
    public PacketPlayOutTitle(@TITLEACTION@ action, IChatBaseComponent text) {
        this.action = action.name();
        this.text = text;
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this(@TITLEACTION@.TIMES, null);
    }

    @Override
    public void showTo(StandInPlayer player) {
        if (text != null)
            player.show(action.toLowerCase(), text.getText());
    }
}
