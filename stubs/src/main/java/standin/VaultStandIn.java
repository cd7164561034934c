// Stand-in for the Vault plug-in with an economy and a permission plug-in behind it: a balance and
// groups for each player name. Each balance change is printed.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class VaultStandIn extends Permission implements Economy, Plugin {

    private final StandInServer server;
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, Set<String>> groups = new HashMap<>();

    public VaultStandIn(StandInServer server) {
        this.server = server;
        server.servicesManager.register(Economy.class, this, this);
        server.servicesManager.register(Permission.class, this, this);
    }

    @Override
    public String getName() {
        return "Vault";
    }

    public double getBalance(String name) {
        return balances.getOrDefault(name, 0.0);
    }

    public void addGroup(String name, String group) {
        groups.computeIfAbsent(name, k -> new HashSet<>()).add(group);
        server.print("[Vault] " + name + " is in group " + group);
    }

    /**
     * Groups are kept per player name with no world, so the player's world never changes the
     * answer; Vault's Permission checks the group in the world the player is in.
     */
    @Override
    public boolean playerInGroup(Player player, String group) {
        return groups.getOrDefault(player.getName(), new HashSet<>()).contains(group);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getName(), getBalance(player.getName()) + amount);
        server.print("[Vault] " + player.getName() + " balance " + getBalance(player.getName()) + " (+" + amount + ")");
        return new EconomyResponse(amount, getBalance(player.getName()), ResponseType.SUCCESS, null);
    }

    /** A withdrawal larger than the balance is refused. */
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount > getBalance(player.getName())) {
            server.print("[Vault] " + player.getName() + " can't pay " + amount + ", balance " + getBalance(player.getName()));
            return new EconomyResponse(amount, getBalance(player.getName()), ResponseType.FAILURE, "Insufficient funds");
        }
        balances.put(player.getName(), getBalance(player.getName()) - amount);
        server.print("[Vault] " + player.getName() + " balance " + getBalance(player.getName()) + " (-" + amount + ")");
        return new EconomyResponse(amount, getBalance(player.getName()), ResponseType.SUCCESS, null);
    }
}
