// Stand-in for the Minecraft server's chat component on build v@V@: the text of a parsed JSON chat message.
package net.minecraft.server.v@V@;

import standin.StandInPlayer;

public interface IChatBaseComponent {

    String getText();

    class ChatSerializer {

        public static IChatBaseComponent a(String json) {
            String text = StandInPlayer.textOf(json);
            return () -> text;
        }
    }
}
