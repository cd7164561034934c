/*
 * Handles clicks in open menus. pmenus maps each player to the Menu they last opened, and a click
 * counts only when the clicked inventory's title equals that menu's title. Such clicks are always
 * cancelled. A plain left or right click then runs that item's action list through EventActions.
 * Closing any inventory drops the player's entry.
 */
package me.sydedex.network.team.advancedevents.menus;

import java.util.HashMap;

import me.sydedex.network.team.advancedevents.main.EventActions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class MenuEvents implements Listener {

    /**
     * Filled by Menu.open and cleared by onClose, keyed by the Player object.
     */
    public static HashMap<Player, Menu> pmenus = new HashMap<>();

    public static MenuEvents get() {
        // Returns a new listener on each call, not the one registered in Main.
        return new MenuEvents();
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        if (pmenus.containsKey(p)) {
            Menu menu = pmenus.get(p);

            // getTitle is computed again on each click, so the comparison uses the title as parsed
            // at click time.
            if (e.getClickedInventory() != null && e.getClickedInventory().getTitle().equals(menu.getTitle())) {
                e.setCancelled(true);
                // Negative slots are skipped, but the event stays cancelled.
                if (e.getSlot() >= 0) {

                    // Inventory slots are 0-based and config keys 1-based, so slot 0 reads key
                    // '1'.
                    MenuItem item = new MenuItem(menu, String.valueOf((e.getSlot() + 1)), p);

                    // Only plain left and right clicks run actions. Shift, middle and other click
                    // types are just cancelled.
                    if (e.getClick() == ClickType.LEFT) {
                        EventActions ea = new EventActions(p);
                        for (int i = 0; i < item.getLeftClickActions().size(); i++) {
                            ea.addAction(item.getLeftClickActions().get(i));
                            // An action containing [everyone] or [iedereen], in any case, is
                            // attached at index i to every online player; any other action is
                            // attached only to the clicker.
                            if (item.getLeftClickActions().get(i).toLowerCase().contains("[everyone]") || item.getLeftClickActions().get(i).toLowerCase().contains("[iedereen]")) {
                                for (Player p1 : Bukkit.getOnlinePlayers())
                                    ea.addPlayerToAction(p1, i);
                            } else {
                                ea.addPlayerToAction(p, i);
                            }
                        }
                        ea.perform();
                    } else if (e.getClick() == ClickType.RIGHT) {
                        EventActions ea = new EventActions(p);
                        for (int i = 0; i < item.getRightClickActions().size(); i++) {
                            ea.addAction(item.getRightClickActions().get(i));
                            if (item.getRightClickActions().get(i).toLowerCase().contains("[everyone]") || item.getRightClickActions().get(i).toLowerCase().contains("[iedereen]")) {
                                for (Player p1 : Bukkit.getOnlinePlayers())
                                    ea.addPlayerToAction(p1, i);
                            } else {
                                ea.addPlayerToAction(p, i);
                            }
                        }
                        ea.perform();
                    }
                }
            }
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        Player p = (Player) e.getPlayer();
        // Runs on every inventory close, whether or not a menu was open.
        pmenus.remove(p);
    }

}
