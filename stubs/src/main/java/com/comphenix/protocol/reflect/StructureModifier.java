// Stand-in for ProtocolLib's structure modifier: reads a packet's fields of one type by index.
package com.comphenix.protocol.reflect;

import java.util.List;

public class StructureModifier<T> {

    private final List<T> values;

    public StructureModifier(List<T> values) {
        this.values = values;
    }

    public T read(int fieldIndex) {
        return values.get(fieldIndex);
    }
}
