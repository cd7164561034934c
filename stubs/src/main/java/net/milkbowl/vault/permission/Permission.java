// Stand-in for Vault's permission service: whether a player is in a group.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {

    public abstract boolean playerInGroup(Player player, String group);
}
