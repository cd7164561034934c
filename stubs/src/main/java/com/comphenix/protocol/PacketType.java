// Stand-in for ProtocolLib's packet types: the client's settings packet.
package com.comphenix.protocol;

public class PacketType {

    public static class Play {

        public static class Client {

            public static final PacketType SETTINGS = new PacketType();
        }
    }
}
