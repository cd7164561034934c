/*
 * Stand-in for the bStats Metrics class: the bStats statistics service can't be reached here, so
 * this sends nothing. It keeps the constructor that Main calls.
 */
package me.sydedex.network.team.advancedevents.bStats;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

    public Metrics(JavaPlugin plugin) {
    }

}
