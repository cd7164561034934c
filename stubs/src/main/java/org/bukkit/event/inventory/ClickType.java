// Stand-in for the Bukkit API's click types: a short list.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}
