// Stand-in for ProtocolLib's listening whitelist: the packet types a listener listens to.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import com.comphenix.protocol.PacketType;

public class ListeningWhitelist {

    private final Set<PacketType> types;

    public ListeningWhitelist(PacketType... types) {
        this.types = new LinkedHashSet<>(Arrays.asList(types));
    }

    public Set<PacketType> getTypes() {
        return types;
    }
}
