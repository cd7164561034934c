// Stand-in for the top-level title action that build 1_8_R1 has.
package net.minecraft.server.v@V@;

public enum EnumTitleAction {
    TITLE, SUBTITLE, TIMES
}
