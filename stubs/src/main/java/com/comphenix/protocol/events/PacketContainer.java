// Stand-in for ProtocolLib's packet container: a packet's type and its text fields in order.
package com.comphenix.protocol.events;

import java.util.Arrays;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;

public class PacketContainer {

    private final PacketType type;
    private final StructureModifier<String> strings;

    public PacketContainer(PacketType type, String... strings) {
        this.type = type;
        this.strings = new StructureModifier<>(Arrays.asList(strings));
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<String> getStrings() {
        return strings;
    }
}
