// Stand-in for ProtocolLib's entry point; the server sets the manager when the ProtocolLib stand-in is installed.
package com.comphenix.protocol;

public class ProtocolLibrary {

    public static ProtocolManager manager;

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
