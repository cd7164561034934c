package me.sydedex.network.team.advancedevents.plugins;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Reaches Vault's economy and permission providers through the services manager.
 */
public class VaultSupport {

    public static Economy economy = null;

    /**
     * Takes the economy provider into economy and answers whether there is one.
     */
    public boolean setupEconomy() {
        RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
            return false;
        economy = rsp.getProvider();
        return economy != null;
    }

    /**
     * False when there is no permission provider.
     */
    public boolean isGroup(Player p, String group) {
        RegisteredServiceProvider<Permission> rsp = Bukkit.getServicesManager().getRegistration(Permission.class);
        return rsp != null && rsp.getProvider().playerInGroup(p, group);
    }

}
