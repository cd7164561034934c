// Stand-in for the top-level chat serializer that build 1_8_R1 has.
package net.minecraft.server.v@V@;

public class ChatSerializer {

    public static IChatBaseComponent a(String json) {
        return IChatBaseComponent.ChatSerializer.a(json);
    }
}
