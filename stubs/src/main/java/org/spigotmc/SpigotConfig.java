// Stand-in for Spigot's settings: only whether the server sits behind BungeeCord, set by the server's option.
package org.spigotmc;

public class SpigotConfig {

    public static boolean bungee;
}
