// Stand-in for the Bukkit API's world: only its name.
package org.bukkit;

public interface World {

    String getName();
}
