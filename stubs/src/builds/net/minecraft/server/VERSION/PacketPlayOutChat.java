// Stand-in for the Minecraft server's chat packet on build v@V@; position 2 is the action bar.
package net.minecraft.server.v@V@;

import standin.StandInPlayer;

public class PacketPlayOutChat implements Packet {

    private final IChatBaseComponent text;
    private final byte position;

    public PacketPlayOutChat(IChatBaseComponent text) {
        this(text, (byte) 0);
    }

    public PacketPlayOutChat(IChatBaseComponent text, byte position) {
        this.text = text;
        this.position = position;
    }

    public PacketPlayOutChat(IChatBaseComponent text, ChatMessageType type) {
        this(text, (byte) type.ordinal());
    }

    @Override
    public void showTo(StandInPlayer player) {
        player.show(position == 2 ? "actionbar" : "json", text.getText());
    }
}
