/*
 * Runs configured action lists when players join, leave, change world, drop, fish, shear, break or
 * consume items, die, or kill. Each handler reads the list at "<name>.actions" in the main config
 * and builds an EventActions for the acting player. Each action goes to every online player when
 * it contains [everyone] or [iedereen] in any case, and otherwise just to the acting player.
 * Event-specific placeholders are added before perform runs the batch. Joining and changing world
 * also resend the scoreboard and tab list.
 */
package me.sydedex.network.team.advancedevents.events;

import java.util.List;

import me.sydedex.network.team.advancedevents.files.ScoreboardFile;
import me.sydedex.network.team.advancedevents.main.EventActions;
import me.sydedex.network.team.advancedevents.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;

public class Events implements Listener {

	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e) {
		// The sidebar and tab list are sent again on every world change, the same as on join.
		ScoreboardFile.get().sendScoreboard(e.getPlayer());
		Main.get().getNMS().changeTab(e.getPlayer());
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// The scoreboard and tab list are set up before any join action runs.
		ScoreboardFile.get().sendScoreboard(e.getPlayer());
		Main.get().getNMS().changeTab(e.getPlayer());
		// A missing key skips the join actions entirely; the first-join check below still runs.
		if (Main.get().getConfig().contains("join.actions")) {
		    if (Main.get().getConfig().getStringList("join.actions") != null) {

				List<String> actions = Main.get().getConfig().getStringList("join.actions");
                EventActions ea = new EventActions(e.getPlayer());
				// Action index i and player index i must line up: addAction registers the i-th
				// action, and addPlayerToAction binds players to that same slot.
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					// Lower-casing first makes the tag match in any case, so "[Everyone]" also
					// sends the action to every online player.
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				ea.perform();

			}
		}
		// On a first join two separate batches run: the join actions above, then these first-join
		// actions.
		if (!e.getPlayer().hasPlayedBefore()) {
			if (Main.get().getConfig().contains("firstjoin.actions")) {
			    if (Main.get().getConfig().getStringList("firstjoin.actions") != null) {

					List<String> actions = Main.get().getConfig().getStringList("firstjoin.actions");
					EventActions ea = new EventActions(e.getPlayer());
					for (int i = 0; i < actions.size(); i++) {
						ea.addAction(actions.get(i));
						if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
							for (Player p : Bukkit.getOnlinePlayers()) {
								ea.addPlayerToAction(p, i);
							}
						} else {
							ea.addPlayerToAction(e.getPlayer(), i);
						}
					}
					ea.perform();

				}
			}
		}
	}

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e) {
		if (Main.get().getConfig().contains("leave.actions")) {
		    if (Main.get().getConfig().getStringList("leave.actions") != null) {

				List<String> actions = Main.get().getConfig().getStringList("leave.actions");
				// Leave actions are built for the player who is quitting.
				EventActions ea = new EventActions(e.getPlayer());
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				ea.perform();

			}
		}
	}

	@EventHandler
	public void onPlayerDrop(PlayerDropItemEvent e) {
		if (Main.get().getConfig().contains("drop.actions")) {
		    if (Main.get().getConfig().getStringList("drop.actions") != null) {

				List<String> actions = Main.get().getConfig().getStringList("drop.actions");
				EventActions ea = new EventActions(e.getPlayer());
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				// Both placeholder keys take the same value, the dropped item entity's name.
				ea.addCustomPlaceholder("%dropped%", e.getItemDrop().getName());
				ea.addCustomPlaceholder("%gevallen%", e.getItemDrop().getName());
				ea.perform();
			}
		}
	}

	@EventHandler
	public void onPlayerFish(PlayerFishEvent e) {
		// Casting the rod, or reeling in with nothing on the hook, has no catch for %fished%.
		if (e.getCaught() != null && Main.get().getConfig().contains("fishing.actions")) {
		    if (Main.get().getConfig().getStringList("fishing.actions") != null) {
				List<String> actions = Main.get().getConfig().getStringList("fishing.actions");
				EventActions ea = new EventActions(e.getPlayer());
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				// getCaught is non-null here because of the check that opens this handler.
				ea.addCustomPlaceholder("%fished%", e.getCaught().getName());
				ea.addCustomPlaceholder("%gevist%", e.getCaught().getName());
				ea.perform();
			}
		}
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		// Kill actions need a player killer. The batch is built for the killer, and the victim's
		// name fills %killed% and %vermoord%. Players killed by anything else skip to the death
		// actions.
		if (e.getEntity().getKiller() != null) {
			if (Main.get().getConfig().contains("kill.actions")) {
				if (Main.get().getConfig().getStringList("kill.actions") != null) {
					List<String> actions = Main.get().getConfig().getStringList("kill.actions");
					EventActions ea = new EventActions(e.getEntity().getKiller());
					for (int i = 0; i < actions.size(); i++) {
						ea.addAction(actions.get(i));
						if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
							for (Player p : Bukkit.getOnlinePlayers()) {
								ea.addPlayerToAction(p, i);
							}
						} else {
							ea.addPlayerToAction(e.getEntity().getKiller(), i);
						}
					}
					ea.addCustomPlaceholder("%killed%", e.getEntity().getName());
					ea.addCustomPlaceholder("%vermoord%", e.getEntity().getName());
					ea.perform();
				}
			}
		}
		// Death actions run for every player death, whether or not a player made the kill.
		if (Main.get().getConfig().contains("dead.actions")) {
		    if (Main.get().getConfig().getStringList("dead.actions") != null) {
				List<String> actions = Main.get().getConfig().getStringList("dead.actions");
				// This batch is built for the player who died, not for the killer.
				EventActions ea = new EventActions(e.getEntity());
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getEntity(), i);
					}
				}
				ea.perform();
			}
		}
	}

	@EventHandler
	public void onEntityShear(PlayerShearEntityEvent e) {
		// Shearing adds no custom placeholder to its actions.
		if (Main.get().getConfig().contains("shear.actions")) {
		    if (Main.get().getConfig().getStringList("shear.actions") != null) {
				List<String> actions = Main.get().getConfig().getStringList("shear.actions");
				EventActions ea = new EventActions(e.getPlayer());
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				ea.perform();
			}
		}
	}

	@EventHandler
	public void onPlayerItemBreak(PlayerItemBreakEvent e) {
		if (Main.get().getConfig().contains("itembreak.actions")) {
		    if (Main.get().getConfig().getStringList("itembreak.actions") != null) {
				List<String> actions = Main.get().getConfig().getStringList("itembreak.actions");
				EventActions ea = new EventActions(e.getPlayer());
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				// The placeholder takes the item's display name, or its material when it has none.
				ea.addCustomPlaceholder("%item%", e.getBrokenItem().getItemMeta().hasDisplayName() ? e.getBrokenItem().getItemMeta().getDisplayName() : e.getBrokenItem().getType().name());
				ea.perform();
			}
		}
	}

	@EventHandler
	public void onPlayerConsume(PlayerItemConsumeEvent e) {
		if (Main.get().getConfig().contains("consume.actions")) {
		    if (Main.get().getConfig().getStringList("consume.actions") != null) {
				List<String> actions = Main.get().getConfig().getStringList("consume.actions");
				EventActions ea = new EventActions(e.getPlayer());
				for (int i = 0; i < actions.size(); i++) {
					ea.addAction(actions.get(i));
					if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
						for (Player p : Bukkit.getOnlinePlayers()) {
							ea.addPlayerToAction(p, i);
						}
					} else {
						ea.addPlayerToAction(e.getPlayer(), i);
					}
				}
				// As with broken items, a display name wins over the material name, and both keys
				// get the same text.
				String consumed = e.getItem().getItemMeta().hasDisplayName() ? e.getItem().getItemMeta().getDisplayName() : e.getItem().getType().name();
				ea.addCustomPlaceholder("%consumed%", consumed);
				ea.addCustomPlaceholder("%opgegeten%", consumed);
				ea.perform();
			}
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		// A player's death is also an EntityDeathEvent. This return leaves players to
		// onPlayerDeath, so killing a player does not also run the entitykill actions.
		if (e.getEntity().getType() == EntityType.PLAYER) return;
		if (e.getEntity().getKiller() != null) {
			if (Main.get().getConfig().contains("entitykill.actions")) {
				if (Main.get().getConfig().getStringList("entitykill.actions") != null) {
					List<String> actions = Main.get().getConfig().getStringList("entitykill.actions");
					// Only a player can be the killer here, so the batch is built for that player.
					EventActions ea = new EventActions(e.getEntity().getKiller());
					for (int i = 0; i < actions.size(); i++) {
						ea.addAction(actions.get(i));
						if (actions.get(i).toLowerCase().contains("[everyone]") || actions.get(i).toLowerCase().contains("[iedereen]")) {
							for (Player p : Bukkit.getOnlinePlayers()) {
								ea.addPlayerToAction(p, i);
							}
						} else {
							ea.addPlayerToAction(e.getEntity().getKiller(), i);
						}
					}
					// For mobs, %killed% is the entity type's enum name, for example ZOMBIE, and
					// not a custom name.
					ea.addCustomPlaceholder("%killed%", e.getEntity().getType().name());
					ea.addCustomPlaceholder("%vermoord%", e.getEntity().getType().name());
					ea.perform();
				}
			}
		}
		
	}

}
