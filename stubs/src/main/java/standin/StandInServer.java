// Stand-in for a Bukkit/Spigot server, and the program that starts it. Started in a server folder,
// it loads each plug-in jar in plugins/ from its plugin.yml (after the plug-ins it soft-depends on),
// enables them, ticks 20 times a second on its main thread running the scheduled tasks, and reads
// console lines until "stop" or the end of input: a verb that makes a player act (each fires the
// real event), or else a console command. Each build's CraftServer extends it; tests drive it in
// process and tick it by hand.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.spigotmc.SpigotConfig;

public abstract class StandInServer implements Server {

    private static final String USAGE = "Options: --version BUILD (1_12_R1 unless given; 1_8_R1 to 1_14_R1, or 1_15_R1, which"
            + " the plug-in has no adapter for), --bungee, --plugins Vault,PlaceholderAPI,MVdWPlaceholderAPI,ProtocolLib";

    private final File folder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    final StandInServicesManager servicesManager = new StandInServicesManager();
    private final Messenger messenger = new StandInMessenger();
    private final ScoreboardManager scoreboardManager = StandInScoreboard::new;
    private final List<JavaPlugin> loaded = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, StandInPlayer> known = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Set<String>> permissions = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    final Set<String> played = new HashSet<>();
    private VaultStandIn vault;
    private StandInProtocolManager protocolManager;
    private long currentTick;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] chat: " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** Installs the stand-ins of the other plug-ins named, so that the plug-in manager finds them. */
    protected StandInServer(File folder, PrintStream out, boolean bungee, List<String> plugins) {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null)
                    synchronized (out) {
                        record.getThrown().printStackTrace(out);
                    }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
        SpigotConfig.bungee = bungee;
        ProtocolLibrary.manager = null;
        for (String name : plugins) {
            if (name.equals("Vault"))
                pluginManager.addPlugin(vault = new VaultStandIn(this));
            else
                pluginManager.addPlugin(() -> name);
            if (name.equals("ProtocolLib"))
                ProtocolLibrary.manager = protocolManager = new StandInProtocolManager();
        }
    }

    public static StandInServer create(String version, File folder, PrintStream out, boolean bungee, List<String> plugins) throws Exception {
        for (String name : plugins)
            if (!Arrays.asList("Vault", "PlaceholderAPI", "MVdWPlaceholderAPI", "ProtocolLib").contains(name))
                throw new IllegalArgumentException("There is no stand-in for the plug-in " + name + ". " + USAGE);
        Class<?> type;
        try {
            type = Class.forName("org.bukkit.craftbukkit.v" + version + ".CraftServer");
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("There is no build " + version + ". " + USAGE);
        }
        return (StandInServer) type.getConstructor(File.class, PrintStream.class, boolean.class, List.class).newInstance(folder, out, bungee, plugins);
    }

    protected abstract StandInPlayer newPlayer(String name);

    public void start() throws IOException {
        logger.info("Stand-in server " + getBukkitVersion() + ", build " + getClass().getPackage().getName().replaceAll(".*\\.", "")
                + (SpigotConfig.bungee ? ", behind BungeeCord" : "") + ", other plug-ins: " + pluginManager.getPlugins().size());
        File directory = new File(folder, "plugins");
        directory.mkdirs();
        Map<String, PluginDescriptionFile> waiting = new LinkedHashMap<>();
        Map<String, File> jars = new HashMap<>();
        File[] files = directory.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(files);
        for (File jar : files) {
            try (JarFile jarFile = new JarFile(jar)) {
                PluginDescriptionFile description = new PluginDescriptionFile(
                        new InputStreamReader(jarFile.getInputStream(jarFile.getEntry("plugin.yml")), StandardCharsets.UTF_8));
                waiting.put(description.getName(), description);
                jars.put(description.getName(), jar);
            }
        }
        // Only soft-depend orders the loading here, whereas Bukkit also honours depend and
        // loadbefore and skips a plug-in whose depend is missing.
        while (!waiting.isEmpty()) {
            PluginDescriptionFile next = waiting.values().iterator().next();
            for (PluginDescriptionFile description : waiting.values())
                if (Collections.disjoint(description.getSoftDepend(), waiting.keySet())) {
                    next = description;
                    break;
                }
            waiting.remove(next.getName());
            load(next, jars.get(next.getName()));
        }
        for (JavaPlugin plugin : loaded) {
            logger.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                plugin.onEnable();
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
            }
        }
        logger.info("Done. Type a verb, a command or \"stop\".");
    }

    private void load(PluginDescriptionFile description, File jar) {
        logger.info("Loading " + description.getName() + " v" + description.getVersion());
        try {
            ClassLoader loader = new PluginClassLoader(jar, StandInServer.class.getClassLoader());
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(jar.getParentFile(), description.getName()));
            for (Map.Entry<String, String> command : description.getCommands().entrySet())
                commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), command.getValue()));
            pluginManager.addPlugin(plugin);
            loaded.add(plugin);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not load " + jar, e);
        }
    }

    public void tick() {
        scheduler.mainThreadHeartbeat(++currentTick);
    }

    public void shutdown() {
        // Plug-ins are disabled in load order, whereas Bukkit disables them in reverse order, and
        // their listeners stay registered with the plug-in manager.
        for (JavaPlugin plugin : loaded) {
            logger.info("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
            }
            scheduler.cancelTasks(plugin);
            try {
                ((URLClassLoader) plugin.getClass().getClassLoader()).close();
            } catch (IOException e) {
                logger.log(Level.WARNING, "Could not close " + plugin.getName(), e);
            }
        }
    }

    /** Runs one console line: a verb, or else a console command. */
    public void console(String line) {
        String[] w = line.trim().split(" +", line.trim().startsWith("say ") ? 3 : 4);
        try {
            switch (w[0]) {
                case "join":
                    join(w[1]);
                    break;
                case "quit":
                    quit(player(w[1]));
                    break;
                case "say":
                    chat(player(w[1]), w[2]);
                    break;
                case "perm":
                    permissions.computeIfAbsent(w[1], name -> new HashSet<>()).add(w[2]);
                    break;
                case "op":
                    ops.add(w[1]);
                    break;
                case "world":
                    player(w[1]).world = worlds.computeIfAbsent(w[2], key -> () -> key);
                    pluginManager.callEvent(new PlayerChangedWorldEvent(player(w[1])));
                    break;
                case "drop":
                    Material dropped = Material.valueOf(w[2].toUpperCase());
                    pluginManager.callEvent(new PlayerDropItemEvent(player(w[1]), new StandInEntity(EntityType.DROPPED_ITEM, niceName(dropped), null)));
                    break;
                case "fish":
                    pluginManager.callEvent(new PlayerFishEvent(player(w[1]), w.length > 2 ? entity(w[2], null) : null));
                    break;
                case "kill":
                    player(w[2]).killer = player(w[1]);
                    die(player(w[2]));
                    break;
                case "die":
                    die(player(w[1]));
                    break;
                case "killmob":
                    pluginManager.callEvent(new EntityDeathEvent(entity(w[2], player(w[1]))));
                    break;
                case "shear":
                    pluginManager.callEvent(new PlayerShearEntityEvent(player(w[1]), entity(w[2], null)));
                    break;
                case "break":
                    pluginManager.callEvent(new PlayerItemBreakEvent(player(w[1]), item(w)));
                    break;
                case "eat":
                    pluginManager.callEvent(new PlayerItemConsumeEvent(player(w[1]), item(w)));
                    break;
                case "click":
                    click(player(w[1]), Integer.parseInt(w[2]), ClickType.valueOf(w[3].toUpperCase()));
                    break;
                case "close":
                    player(w[1]).closeInventory();
                    break;
                case "group":
                    vault().addGroup(w[1], w[2]);
                    break;
                case "balance":
                    print("[Vault] " + w[1] + " balance " + vault().getBalance(w[1]));
                    break;
                case "locale":
                    if (protocolManager == null)
                        throw new IllegalArgumentException("ProtocolLib is not installed (--plugins ProtocolLib)");
                    protocolManager.receiveClientPacket(player(w[1]), new PacketContainer(PacketType.Play.Client.SETTINGS, w[2]));
                    break;
                default:
                    dispatchCommand(console, line.trim());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("Could not run \"" + line + "\": " + e.getMessage());
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Could not run \"" + line + "\"", e);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = online.get(name);
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private VaultStandIn vault() {
        if (vault == null)
            throw new IllegalArgumentException("Vault is not installed (--plugins Vault)");
        return vault;
    }

    /** The first join of a name since the start has not played before. */
    private void join(String name) {
        if (online.containsKey(name))
            throw new IllegalArgumentException(name + " is online already");
        StandInPlayer player = newPlayer(name);
        player.world = worlds.computeIfAbsent("world", key -> () -> key);
        online.put(name, player);
        known.put(player.getUniqueId(), player);
        logger.info(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        played.add(name);
    }

    private void quit(StandInPlayer player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName());
        logger.info(player.getName() + " left the game");
    }

    /** Text starting with / is a command, run unless a listener cancels it. */
    private void chat(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled())
                dispatchCommand(player, event.getMessage().substring(1));
        } else {
            // The event fires on the calling thread, whereas Bukkit fires a player's chat event
            // asynchronously, and the message goes to every online player in a fixed format
            // instead of to the event's recipients in the event's format.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled())
                for (StandInPlayer other : new ArrayList<>(online.values()))
                    other.sendMessage("<" + player.getName() + "> " + event.getMessage());
        }
    }

    private void die(StandInPlayer player) {
        pluginManager.callEvent(new PlayerDeathEvent(player));
        player.killer = null;
    }

    /** A click that no listener cancels takes the item out of its slot. */
    private void click(StandInPlayer player, int slot, ClickType click) {
        InventoryView view = player.openView;
        if (view == null)
            throw new IllegalArgumentException(player.getName() + " has no inventory open");
        Inventory inventory = view.getTopInventory();
        // A slot past the top inventory gives a null clicked inventory here, whereas Bukkit gives
        // the player's own inventory, and a taken item is removed rather than put on the cursor.
        InventoryClickEvent event = new InventoryClickEvent(player, slot < inventory.getSize() ? inventory : null, slot, click);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            player.show("click on slot " + slot, "cancelled");
        } else if (slot < inventory.getSize() && inventory.getItem(slot) != null) {
            player.show("takes from slot " + slot, StandInPlayer.describe(inventory.getItem(slot)));
            inventory.setItem(slot, null);
        }
    }

    private static StandInEntity entity(String type, Player killer) {
        EntityType entityType = EntityType.valueOf(type.toUpperCase());
        return new StandInEntity(entityType, niceName(entityType), killer);
    }

    /** The item of "break NAME MATERIAL [display name]". */
    private static ItemStack item(String[] w) {
        ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase()));
        if (w.length > 3) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(w[3]);
            item.setItemMeta(meta);
        }
        return item;
    }

    /** DIAMOND_SWORD gives Diamond Sword. */
    private static String niceName(Enum<?> value) {
        StringBuilder name = new StringBuilder();
        for (String word : value.name().toLowerCase().split("_"))
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }

    public void print(String line) {
        synchronized (out) {
            out.println(line);
        }
    }

    boolean hasPermission(String name, String node) {
        // Ops hold every node and other players hold only the nodes added with perm, whereas in
        // Bukkit a node's default decides, so a node defaulting to true holds for anyone and one
        // defaulting to false does not hold for ops.
        return ops.contains(name) || permissions.getOrDefault(name, Collections.emptySet()).contains(node);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Messenger getMessenger() {
        return messenger;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // This returns a copy, whereas CraftBukkit returns an unmodifiable view of the live list.
        return new ArrayList<>(online.values());
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        // This gives null for a UUID that no one has joined with, whereas Bukkit always returns an
        // offline player.
        return known.get(id);
    }

    /** Prints the command, then runs it, or tells the sender it is unknown. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print("[" + sender.getName() + "] runs /" + commandLine);
        String[] words = commandLine.split(" ");
        // Only commands named in a loaded plugin.yml are known here, and only by those names, so
        // Bukkit's own commands and the plugin:command forms are missing.
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored, whereas Bukkit keeps it as the inventory's holder.
        return new StandInInventory(size, title);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public static void main(String[] args) throws Exception {
        String version = "1_12_R1";
        boolean bungee = false;
        List<String> plugins = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--version") && i + 1 < args.length)
                version = args[++i];
            else if (args[i].equals("--bungee"))
                bungee = true;
            else if (args[i].equals("--plugins") && i + 1 < args.length)
                plugins.addAll(Arrays.asList(args[++i].split(",")));
            else
                exit("Unknown option " + args[i] + ". " + USAGE);
        }
        StandInServer server;
        try {
            server = create(version, new File("."), System.out, bungee, plugins);
        } catch (IllegalArgumentException e) {
            exit(e.getMessage());
            return;
        }
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine())
                    lines.add(line.trim());
            } catch (IOException e) {
                server.print("Could not read the console: " + e);
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        // "wait TICKS" holds the lines after it back for that many ticks.
        long heldUntil = 0;
        while (true) {
            long nextTick = System.nanoTime() + 50_000_000L;
            while (server.currentTick >= heldUntil && !lines.isEmpty()) {
                String line = lines.poll();
                if (line.equals("stop")) {
                    server.shutdown();
                    return;
                } else if (line.matches("wait \\d+")) {
                    heldUntil = server.currentTick + Long.parseLong(line.substring(5));
                } else if (!line.isEmpty()) {
                    server.console(line);
                }
            }
            server.tick();
            long sleep = (nextTick - System.nanoTime()) / 1_000_000L;
            if (sleep > 0)
                Thread.sleep(sleep);
        }
    }

    private static void exit(String message) {
        System.err.println(message);
        System.exit(2);
    }
}
