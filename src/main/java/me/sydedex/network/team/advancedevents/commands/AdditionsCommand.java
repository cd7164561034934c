/*
 * Handles the /additions command. With no arguments it prints a help list. Otherwise it acts on
 * the first argument: it can list the menus or the custom commands, toggle the caller's saved
 * scoreboard setting, open a menu by name, or reload every config file and restart the plugin's
 * interval tasks. Each subcommand checks its own permission on top of the base "additions.command"
 * one. Every branch that handles the "additions" name replies and returns true, including a
 * denial.
 */
package me.sydedex.network.team.advancedevents.commands;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import me.sydedex.network.team.advancedevents.files.CommandsFile;
import me.sydedex.network.team.advancedevents.files.IntervalActionsFile;
import me.sydedex.network.team.advancedevents.files.PlayersFile;
import me.sydedex.network.team.advancedevents.files.ScoreboardFile;
import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.main.Main;
import me.sydedex.network.team.advancedevents.main.Utils;
import me.sydedex.network.team.advancedevents.menus.Menu;
import me.sydedex.network.team.advancedevents.menus.MenuFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class AdditionsCommand implements CommandExecutor {
	
    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    	// The method returns false only when a different command name was routed here, which is
    	// the one case where Bukkit shows its usage text.
    	if (command.getName().equalsIgnoreCase("additions")) {
	    	if (sender.hasPermission("additions.command")) {
		    		if (args.length == 0) {
		    			Utils.sendCenteredMessage(sender, Utils.get().c("&7&m---------------&r &d&lAdditions &7&m---------------"));
		    			sender.sendMessage(Utils.get().c("&b/additions menus &7Get a list of the custom menus"));
		    			sender.sendMessage(Utils.get().c("&b/additions commands &7Get a list of the custom commands"));
		    			sender.sendMessage(Utils.get().c("&b/additions togglescoreboard &7Toggle your scoreboard"));
		    			sender.sendMessage(Utils.get().c("&b/additions openmenu <menu> &7Open a custom menu"));
		    			sender.sendMessage(Utils.get().c("&b/additions reload &7Reload the plugin"));
		    			return true;
		    		} else if (args.length == 1) {
		    			if (args[0].equalsIgnoreCase("togglescoreboard")) {
		    				if (sender instanceof Player) {
			    				if (sender.hasPermission("additions.command.togglescoreboard")) {
				    				// The flag is flipped and then read back, so the branch below
				    				// follows the value just saved for this player.
				    				PlayersFile pf = new PlayersFile((Player)sender);
				    				pf.setScoreboardEnabled(!pf.hasScoreboardEnabled());
				    				if (pf.hasScoreboardEnabled()) {
				    					ScoreboardFile.get().sendScoreboard((Player)sender);
				    					sender.sendMessage(ChatColor.GRAY+"Your scoreboard has been toggled on");
				    				} else {
				    					// Off clears the sidebar at once, not only its updates.
				    					((Player)sender).setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
				    					sender.sendMessage(ChatColor.GRAY+"Your scoreboard has been toggled off");
				    				}
			    				} else {
			    					sender.sendMessage(ChatColor.RED+"You are not allowed to do this");
			    				}
		    				} else {
		    					// A console sender is not answered through sendMessage; the text
		    					// goes to the server log instead.
		    					Utils.get().logToConsole("You must be a player to perform this command", false);
		    				}
		    				return true;
		    			}
		    			if (args[0].equalsIgnoreCase("menus")) {
		    				if (sender.hasPermission("additions.command.menus")) {
		    					List<String> names = Lists.newArrayList();
		    					// Menu names come from the keys of MenuFile's file map, keeping
		    					// only .yml files and dropping the extension.
		    					for (File f : MenuFile.getFiles().keySet()) {
		    						if (f.getName().endsWith(".yml")) {
		    							names.add(f.getName().replace(".yml", ""));
		    						}
		    					}
		    					// The list's toString gives "[a, b]"; removing the brackets and
		    					// colouring each comma dark grey leaves "a, b" with the names in
		    					// grey.
		    					sender.sendMessage(ChatColor.LIGHT_PURPLE+"Menus: "+ChatColor.GRAY+names.toString().replace("[", "").replace("]", "").replace(",", ChatColor.DARK_GRAY+","+ChatColor.GRAY));
		    				} else {
		    					sender.sendMessage(ChatColor.RED+"You are not allowed to do this");
		    				}
		    				return true;
		    			}
		    			if (args[0].equalsIgnoreCase("commands")) {
		    				if (sender.hasPermission("additions.command.commands")) {
		    					List<String> commands = Lists.newArrayList();
			    				commands.addAll(CommandsFile.get().getCommands());
		    					sender.sendMessage(ChatColor.LIGHT_PURPLE+"Commands: "+ChatColor.GRAY+commands.toString().replace("[", "").replace("]", "").replace(",", ChatColor.DARK_GRAY+","+ChatColor.GRAY));
		    				} else {
		    					sender.sendMessage(ChatColor.RED+"You are not allowed to do this");
		    				}
		    				return true;
		    			}
		    			if (args[0].equalsIgnoreCase("reload")) {
		    				if (sender.hasPermission("additions.command.reload")) {
		    					// The config, command, menu, interval, scoreboard, tablist and
		    					// player files are all reloaded before any task is restarted, so
		    					// the new loops read the fresh settings.
		    					Main.get().reloadConfig();
		    					CommandsFile.get().reload();
		    					MenuFile.reloadFiles();
		    					IntervalActionsFile.get().reload();
		    					ScoreboardFile.reload();
		    					TablistFile.reload();
		    					PlayersFile.reload();
		    					// Every task this plugin scheduled is cancelled first, so the
		    					// three interval loops started next do not run beside the ones
		    					// from before the reload.
		    					Bukkit.getScheduler().cancelTasks(Main.get());
		    					Main.get().startIntervalScoreboards();
		    					Main.get().startIntervalScheduler();
		    					Main.get().startIntervalTablists();
		    					sender.sendMessage(ChatColor.GREEN+"Successfully reloaded the plugin");
		    				} else {
		    					sender.sendMessage(ChatColor.RED+"You are not allowed to do this");
		    				}
		    				return true;
		    			}
		    		} 
		    		// Two arguments only serve openmenu; any other pair, and any longer argument
		    		// list, reaches the error message.
		    		if (args.length == 2) {
		    			if (args[0].equalsIgnoreCase("openmenu")) {
		    				if (sender instanceof Player) {
			    				if (sender.hasPermission("additions.command.openmenu")) {
			    					Player p = (Player) sender;
			    					List<String> names = Lists.newArrayList();
			    					for (File f : MenuFile.getFiles().keySet()) {
			    						if (f.getName().endsWith(".yml")) {
			    							names.add(f.getName().replace(".yml", ""));
			    						}
			    					}
			    					// The name must match a listed file name exactly, including
			    					// case. The menu is then loaded from disk at the data folder's
			    					// menus path and built for this player before opening.
			    					if (names.contains(args[1])) {
			    						new Menu(YamlConfiguration.loadConfiguration(new File(Main.get().getDataFolder()+File.separator+"menus", args[1]+".yml")), p).open(p);
			    					} else {
			    						p.sendMessage(Utils.get().c("&cThere is no menu with that name. Type &o/additions menus&c for a list of menus."));
			    					}
			    				} else {
			    					sender.sendMessage(ChatColor.RED+"You are not allowed to do this");
			    				}
		    				} else {
		    					sender.sendMessage(ChatColor.RED+"You must be a player to perform this command");
		    				}
		    				return true;
		    			}
		    		}
		    		sender.sendMessage(ChatColor.RED+"Something went wrong. Type /additions to see a lit of (sub)commands.");
		    		return true;
	    		} else {
	    			sender.sendMessage(ChatColor.RED+"You are not allowed to do this");
	    		}
	    	return true;
    	}
    	return false;
    }
 
}
