/*
 * Starts the plugin and drives its repeating work. On enable it stores the shared instance, loads
 * each YAML file with defaults copied, and records which optional plugins and BungeeCord are
 * present. It then picks a version-specific NMS handler by reflection and registers listeners, the
 * additions command and metrics. Last it starts main-thread tasks: one counts command cooldowns
 * down, one sends interval announcements to every online player through EventActions, and two
 * refresh scoreboards and tab lists. intervalNumber is the cursor the announcement task keeps
 * between runs.
 */
package me.sydedex.network.team.advancedevents.main;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.sydedex.network.team.advancedevents.NMS.NMS;
import me.sydedex.network.team.advancedevents.bStats.Metrics;
import me.sydedex.network.team.advancedevents.commands.AdditionsCommand;
import me.sydedex.network.team.advancedevents.events.ColorParsingEvents;
import me.sydedex.network.team.advancedevents.events.CommandEvent;
import me.sydedex.network.team.advancedevents.events.Events;
import me.sydedex.network.team.advancedevents.files.CommandsFile;
import me.sydedex.network.team.advancedevents.files.IntervalActionsFile;
import me.sydedex.network.team.advancedevents.files.PlayersFile;
import me.sydedex.network.team.advancedevents.files.ScoreboardFile;
import me.sydedex.network.team.advancedevents.files.TablistFile;
import me.sydedex.network.team.advancedevents.menus.MenuEvents;
import me.sydedex.network.team.advancedevents.menus.MenuFile;
import me.sydedex.network.team.advancedevents.plugins.ProtocolLibSupport;
import me.sydedex.network.team.advancedevents.plugins.VaultSupport;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.SpigotConfig;

public class Main extends JavaPlugin {

    /**
     * Index of the next announcement in sequential mode. It is kept across runs of the interval
     * task, which is the only code here that changes it.
     */
    private static int intervalNumber = 0;
    public static HashMap<Player, String> languages = new HashMap<>();

    private NMS nmsHandler;

    /**
     * Set first thing in onEnable, and get() returns null before that. MenuFile reads it when its
     * class loads.
     */
    private static Main instance;

    public static Main get() {
        return instance;
    }
    public Utils getUtils() {
        return Utils.get();
    }
    public NMS getNMS() {
        return nmsHandler;
    }

    @Override
    public void onEnable() {
        // Must come first, because MenuFile's static folder calls Main.get() while the setup below
        // runs.
        instance = this;
        // Each file goes through the same setup, copy defaults, save, reload steps. Missing keys
        // are written to disk, and the copy in memory then matches the saved file.
        PlayersFile.setup();
        PlayersFile.getFile().options().copyDefaults(true);
        PlayersFile.save();
        PlayersFile.reload();
        getConfig().options().copyDefaults(true);
        saveConfig();
        reloadConfig();
        CommandsFile.get().setup();
        CommandsFile.get().getFile().options().copyDefaults(true);
        CommandsFile.get().save();
        CommandsFile.get().reload();
        IntervalActionsFile.get().setup();
        IntervalActionsFile.get().getFile().options().copyDefaults(true);
        IntervalActionsFile.get().save();
        IntervalActionsFile.get().reload();
        // Menus are the .yml files in the menus folder, so defaults are copied for each loaded
        // configuration before all of them are saved and read again.
        MenuFile.setupFile();
        for (FileConfiguration fileConfig : MenuFile.getFiles().values())
            fileConfig.options().copyDefaults(true);
        MenuFile.saveFiles();
        MenuFile.reloadFiles();
        ScoreboardFile.setup();
        ScoreboardFile.getFile().options().copyDefaults(true);
        ScoreboardFile.save();
        ScoreboardFile.reload();
        TablistFile.setup();
        TablistFile.getFile().options().copyDefaults(true);
        TablistFile.save();
        TablistFile.reload();

        // These flags are static fields on Utils, which the startup log below reads directly as
        // Utils.x.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
            getUtils().placeholderAPI = true;
        if (Bukkit.getPluginManager().getPlugin("ProtocolLib") != null)
            getUtils().protocolLib = true;
        // The outgoing BungeeCord channel is registered only when Spigot reports a proxy setup;
        // onDisable unregisters it.
        if (SpigotConfig.bungee) {
            getUtils().bungeecord = true;
            getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        }
        // Vault counts only when an economy hook is set up, not just when the plugin is installed.
        if (Bukkit.getPluginManager().getPlugin("Vault") != null)
            if (new VaultSupport().setupEconomy())
                getUtils().vault = true;
        if (Bukkit.getPluginManager().getPlugin("MVdWPlaceholderAPI") != null)
            getUtils().mvdwplaceholderAPI = true;


        // The server class's package ends in a version tag. Everything after the last dot, with
        // each 'v' removed, becomes the class suffix: 'org.bukkit.craftbukkit.v1_8_R3' gives
        // '1_8_R3' and loads NMS_1_8_R3.
        String packageName = getServer().getClass().getPackage().getName();
        String version = packageName.substring(packageName.lastIndexOf('.') + 1).replace("v", "");

        try {
            Class<?> clazz = Class.forName("me.sydedex.network.team.advancedevents.NMS.NMS_" + version);

            // Check if we have an NMS class at that location.
            if (NMS.class.isAssignableFrom(clazz)) {
                // The handler is set only when the loaded class implements NMS.
                this.nmsHandler = (NMS) clazz.getConstructor().newInstance(); // Set our handler
            }
        } catch (Exception e) {
            // With no class for this version, onEnable returns here, so no listeners, command,
            // metrics or repeating tasks get registered.
            e.printStackTrace();
            getUtils().logToConsole("It seems like we don't support your spigot/bukkit version: v" + version + ", please contact us at Discord @devteam#0000 or Spigot @devteam", true);
            return;
        }

        getUtils().logToConsole("Loaded support for v" + version, false);

        getUtils().logToConsole("----------------------------------", false);
        getUtils().logToConsole("Advanced Events", false);
        getUtils().logToConsole("", false);
        getUtils().logToConsole("Author: Sample Dev Group (devteam)", false);
        getUtils().logToConsole("Version: " + getDescription().getVersion(), false);
        getUtils().logToConsole("", false);
        // Joins the five flags with no separators, for example 'enabled: truefalsefalsetruefalse'.
        getUtils().logToConsole("enabled: " + Utils.placeholderAPI + Utils.protocolLib + Utils.bungeecord + Utils.vault + Utils.mvdwplaceholderAPI, true);
        if (Utils.placeholderAPI)
            getUtils().logToConsole("Found PlaceholderAPI! You can now use their placeholders!", false);
        if (Utils.protocolLib)
            getUtils().logToConsole("Found ProtocolLib! You can now use the [language] action!", false);
        if (Utils.bungeecord)
            getUtils().logToConsole("Detected BungeeCord Network! You can now use the [connect] action!", false);
        if (Utils.vault)
            getUtils().logToConsole("Found Vault! You can now use the [money] action!", false);
        if (Utils.mvdwplaceholderAPI)
            getUtils().logToConsole("Found MVdWPlaceholderAPI! You can now use their placeholders!", false);
        getUtils().logToConsole("", false);
        getUtils().logToConsole("Custom commands: " + CommandsFile.get().getCommands().size(), false);
        getUtils().logToConsole("Custom menus: " + MenuFile.getFiles().size(), false);
        getUtils().logToConsole("", false);
        getUtils().logToConsole("Do not claim this project as yours", false);
        getUtils().logToConsole("----------------------------------", false);

        Bukkit.getPluginManager().registerEvents(new Events(), this);
        Bukkit.getPluginManager().registerEvents(new CommandEvent(), this);
        Bukkit.getPluginManager().registerEvents(new MenuEvents(), this);
        Bukkit.getPluginManager().registerEvents(new ColorParsingEvents(), this);

        getCommand("additions").setExecutor(new AdditionsCommand());

        // ProtocolLib hooks are registered only when Utils reports ProtocolLib enabled.
        if (getUtils().protocolLibEnabled())
            ProtocolLibSupport.register();
        new Metrics(this);

        // Players already online get a scoreboard and tab list at once, and the repeating tasks
        // then keep them updated.
        startIntervalScheduler();
        for (Player p : Bukkit.getOnlinePlayers()) {
            ScoreboardFile.get().sendScoreboard(p);
            getNMS().changeTab(p);
        }
        startIntervalScoreboards();
        startIntervalTablists();

    }

    @Override
    public void onDisable() {
        // Releases the BungeeCord channel registered in onEnable.
        Bukkit.getMessenger().unregisterOutgoingPluginChannel(this, "BungeeCord");
    }

    /**
     * Resends the scoreboard to each online player whose player file has it enabled. It starts at
     * once and repeats on ScoreboardFile's update interval.
     */
    public void startIntervalScoreboards() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (new PlayersFile(p).hasScoreboardEnabled())
                   ScoreboardFile.get().sendScoreboard(p);
            }
        }, 0L, new ScoreboardFile().getUpdateInterval());
    }

    /**
     * Calls the NMS handler's changeTab for every online player. It starts at once and repeats on
     * TablistFile's update interval.
     */
    public void startIntervalTablists() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            for (Player p : Bukkit.getOnlinePlayers()) {
                getNMS().changeTab(p);
            }
        }, 0L, new TablistFile().getUpdateInterval());
    }

    /**
     * Starts two main-thread tasks: a countdown every 20 ticks for command cooldowns, and the
     * interval announcements.
     */
    public void startIntervalScheduler() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            // Each run subtracts 20 from every positive cooldown, so 100 reaches 0 after five
            // runs. Values at or below 0 are left alone, and 30 becomes 10, then -10, then stays.
            for (UUID uid : CommandEvent.cooldowns.keySet()) {
                HashMap<String, Long> playerCooldowns = CommandEvent.cooldowns.get(uid);
                for (String key : playerCooldowns.keySet()) {
                    if (playerCooldowns.get(key) > 0) {
                        playerCooldowns.put(key, playerCooldowns.get(key) - 20);
                        CommandEvent.cooldowns.put(uid, playerCooldowns);
                    }
                }
            }
        }, 0L, 20L);

        // The period is read from IntervalActionsFile once, when the task is scheduled. isEnabled
        // and the announcement list are read again on each run, so edits to them take effect
        // without rescheduling.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            if (IntervalActionsFile.get().isEnabled()) {
                // Random mode may pick the same announcement twice in a row, and it still steps
                // intervalNumber as sequential mode does.
                if (IntervalActionsFile.get().isRandomEnabled()) {
                    if (IntervalActionsFile.get().getAnnounements().size() > 0) {
                        List<String> announcements = IntervalActionsFile.get().getAnnounements();
                        Random random = new Random();
                        int index = random.nextInt(announcements.size());

                        // Each online player gets their own EventActions holding every action,
                        // with only that player attached to action index i.
                        List<String> actions = IntervalActionsFile.get().getActions(IntervalActionsFile.get().getAnnounements().get(index));
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            EventActions ea = new EventActions(p);
                            for (int i = 0; i < actions.size(); i++) {
                                ea.addAction(actions.get(i));
                                ea.addPlayerToAction(p, i);
                            }
                            ea.perform();
                        }
                        // Advances the cursor or wraps it to 0: with 3 announcements it goes 0, 1,
                        // 2, 0.
                        if (IntervalActionsFile.get().getAnnounements().size() >= intervalNumber + 2) {
                            intervalNumber++;
                        } else if (IntervalActionsFile.get().getAnnounements().size() == intervalNumber + 1) {
                            intervalNumber = 0;
                        }
                    }
                } else {

                    if (IntervalActionsFile.get().getAnnounements().size() > 0) {
                        // Sequential mode sends the announcement at intervalNumber. A reload that
                        // leaves fewer announcements than that starts the list again.
                        if (intervalNumber >= IntervalActionsFile.get().getAnnounements().size())
                            intervalNumber = 0;
                        List<String> actions = IntervalActionsFile.get().getActions(IntervalActionsFile.get().getAnnounements().get(intervalNumber));
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            EventActions ea = new EventActions(p);
                            for (int i = 0; i < actions.size(); i++) {
                                ea.addAction(actions.get(i));
                                ea.addPlayerToAction(p, i);
                            }
                            ea.perform();
                        }
                        if (IntervalActionsFile.get().getAnnounements().size() >= intervalNumber + 2) {
                            intervalNumber++;
                        } else if (IntervalActionsFile.get().getAnnounements().size() == intervalNumber + 1) {
                            intervalNumber = 0;
                        }
                    }
                }
            }
        }, 0L, IntervalActionsFile.get().getInterval());
    }
}
