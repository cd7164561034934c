// Stand-in for the Minecraft server's chat position on build v@V@; GAME_INFO is the action bar.
package net.minecraft.server.v@V@;

public enum ChatMessageType {
    CHAT, SYSTEM, GAME_INFO
}
