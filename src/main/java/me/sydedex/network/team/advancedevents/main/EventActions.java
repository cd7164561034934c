/*
 * Holds a sequence of configured action lines, each with its own list of target players, and runs
 * them in order through perform(). Callers register lines with addAction, attach players by index
 * with addPlayerToAction, may rewrite the line text with addCustomPlaceholder, and then call
 * perform(). Four structures share the per-line player lists: the indexed table, an index-to-text
 * map, a text-to-list map and a plain list of texts, and removeAction shifts indexes so they stay
 * aligned. A command line that names a custom command from CommandsFile expands into a nested
 * instance, which performs that command's own action lines.
 */
package me.sydedex.network.team.advancedevents.main;

import com.google.common.collect.Lists;
import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import me.sydedex.network.team.advancedevents.files.CommandsFile;
import me.sydedex.network.team.advancedevents.menus.Menu;
import me.sydedex.network.team.advancedevents.plugins.VaultSupport;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class EventActions {

    // action index -> (action line -> players the action applies to)
    private HashMap<Integer, HashMap<String, List<Player>>> plyrs = new HashMap<>();
    /**
     * Maps each index to the action text as it was registered. getActions reads it, and
     * removeAction shifts it together with plyrs. addCustomPlaceholder does not touch it, so it
     * keeps the unreplaced text.
     */
    private HashMap<Integer, String> actns = new HashMap<>();
    /**
     * Maps each action text to the same list object stored under that text in plyrs, so a removal
     * through removePlayerFromAction is seen by perform(). Registering the same text twice
     * replaces the entry with the newer line's list.
     */
    private HashMap<String, List<Player>> players = new HashMap<>();
    /**
     * Keeps the action texts in registration order. removeAction(String) finds its index here with
     * indexOf, so when texts repeat, the first occurrence is the one removed.
     */
    private List<String> actions = Lists.newArrayList();

    /**
     * The player whose data fills the statics of every line in perform(). It is separate from the
     * per-line target players, and the no-argument constructor leaves it null until setEventPlayer
     * is called.
     */
    private Player eventPlayer;

    /**
     * Leaves the event player null; setEventPlayer can supply it later.
     */
    public EventActions() {
    }

    /**
     * perform() uses this for nested command expansions, passing the target player, so the
     * expanded lines resolve their statics against that target.
     */
    public EventActions(Player p) {
        eventPlayer = p;
    }


    /**
     * Replaces the player used for statics. perform() calls getPlayer() for each line, so the new
     * value applies from the next line it resolves.
     */
    public void setEventPlayer(Player p) {
        eventPlayer = p;
    }

    public Player getPlayer() {
        return eventPlayer;
    }

    /**
     * Replaces every occurrence of placeholder in each indexed line and rebuilds plyrs, keeping
     * each line's original player list object. For example, "[msg] Hi %who%" with ("%who%",
     * "Steve") becomes "[msg] Hi Steve". Only plyrs changes: actns, actions and players keep the
     * original text. getActions and getPlayersFromAction therefore still use the old text, and
     * removePlayerFromAction still reaches the shared lists through it.
     */
    public void addCustomPlaceholder(String placeholder, String replacement) {
        HashMap<Integer, String> strs = new HashMap<>();
        HashMap<Integer, List<Player>> prs = new HashMap<>();
        // Assumes the indexes run from 0 to size-1 with none missing, as addAction and
        // removeAction keep them.
        for (int i = 0; i < plyrs.size(); i++) {
            // Each entry holds exactly one key, so the first key is the line's text.
            String key = Lists.newArrayList(plyrs.get(i).keySet()).get(0);
            strs.put(i, key.replace(placeholder, replacement));
            prs.put(i, plyrs.get(i).get(key));
        }
        HashMap<Integer, HashMap<String, List<Player>>> ps = new HashMap<>();


        // Rebuilding into a fresh map keeps every line at the same index.
        for (int i = 0; i < strs.size(); i++) {
            HashMap<String, List<Player>> pss = new HashMap<>();
            pss.put(strs.get(i), prs.get(i));
            ps.put(i, pss);
        }

        plyrs = ps;

    }


    /**
     * Appends p to the target list of the line at index i. That list is the same object held in
     * players, so the text-keyed view updates too. The index must already exist from addAction;
     * otherwise plyrs.get(i) is null. A player added twice appears twice in the list, and
     * perform() acts on them twice.
     */
    public void addPlayerToAction(Player p, int i) {
        String s = Lists.newArrayList(plyrs.get(i).keySet()).get(0);

        List<Player> prs = plyrs.get(i).get(s);

        prs.add(p);

        // Putting back a new single-key map keeps the one-key-per-index shape that perform() and
        // addCustomPlaceholder read.
        HashMap<String, List<Player>> h = new HashMap<>();
        h.put(s, prs);
        plyrs.put(i, h);
    }

    /**
     * Works on the players map keyed by action text, whose lists are the ones in the indexed table
     * that perform() reads.
     */
    public void removePlayerFromAction(Player p, String action) {
        // The text must be registered; an unknown or removed text gives a null list here.
        List<Player> ps = players.get(action);
        ps.remove(p);
        players.put(action, ps);
    }

    /**
     * Returns the live list shared with plyrs, or null for a text that was never added or has been
     * removed.
     */
    public List<Player> getPlayersFromAction(String action) {
        return players.get(action);
    }

    /**
     * Registers a line at the next free index, plyrs.size(), with an empty target list. Callers
     * then attach players with addPlayerToAction using that same index. For example, after two
     * lines have been added, the third line gets index 2.
     */
    public void addAction(String action) {
        HashMap<String, List<Player>> h = new HashMap<>();
        h.put(action, Lists.newArrayList());
        // The lookups by text and by index share the line's player list with plyrs.
        players.put(action, h.get(action));
        actions.add(action);
        // actns is written before plyrs grows, so both use the same index.
        actns.put(plyrs.size(), action);
        plyrs.put(plyrs.size(), h);

    }

    /**
     * Looks the text up in the actions list; a text that isn't there is ignored and raises no
     * error.
     */
    public void removeAction(String action) {
        if (actions.contains(action))
            removeAction(actions.indexOf(action));
    }

    /**
     * Later actions move down one index, so the keys of plyrs and actns stay dense for perform().
     */
    public void removeAction(int action) {
        // The index must be a valid position in actions, or actions.get throws. Example with lines
        // A, B, C and index 1: actions becomes [A, C], the loop copies slot 2 into slot 1 in both
        // maps, and key 2 is then removed.
        players.remove(actions.get(action));
        actions.remove(action);
        for (int i = action; i < actions.size(); i++) {
            plyrs.put(i, plyrs.get(i + 1));
            actns.put(i, actns.get(i + 1));
        }
        // actions.size() now equals the old last index; that entry was already copied down one
        // slot and is dropped here.
        plyrs.remove(actions.size());
        actns.remove(actions.size());
    }

    /**
     * Copies the values into a new list, so changes the caller makes to it do not reach this
     * object.
     */
    public List<String> getActions() {
        List<String> acts = Lists.newArrayList();
        acts.addAll(actns.values());
        return acts;
    }

    /**
     * Runs every line in index order, once for each of its target players. Each target must pass
     * the permission, Vault group and chance checks. The first tag matched, in the order command,
     * console, message, json, title, actionbar, connect, money, menu, close, decides the effect,
     * and a line with none of these tags does nothing. A positive delay schedules the effect on
     * the main server thread after that many ticks.
     */
    public void perform() {

        for (int i = 0; i < plyrs.size(); i++) {
            // The entry's single key is the raw line text, tags included.
            String s = Lists.newArrayList(plyrs.get(i).keySet()).get(0);
            List<Player> prs = plyrs.get(i).get(s);

            // Statics come from the event player rather than from each target, so every target of
            // a line sees the same resolved text.
            s = Utils.get().parseStatics(s, getPlayer());

            for (Player p : prs) {

                // Each filter skips only the current target; the remaining targets of the line are
                // still processed.
                if (Utils.get().getPermission(s) != null) {
                    if (!p.hasPermission(Utils.get().getPermission(s))) continue;
                }

                if (Utils.get().getVaultGroup(s) != null) {
                    if (!new VaultSupport().isGroup(p, Utils.get().getVaultGroup(s))) continue;
                }

                // A chance of exactly 100 skips the roll; any other value draws through
                // calculateChance for each target separately.
                if (Utils.get().getChance(s) != 100) {
                    if (!Utils.get().calculateChance(s)) continue;
                }

                // Each tag check lower-cases the line, so tags match in any letter case, and every
                // tag also accepts its alternate spellings.
                if (s.toLowerCase().contains("[command]") || s.toLowerCase().contains("[player]") || s.toLowerCase().contains("[commando]") || s.toLowerCase().contains("[speler]")) {
                    // When the line sets a language, a target whose language from
                    // Utils.getLanguage differs gets nothing. Only the player's side is
                    // lower-cased before the comparison.
                    if (Utils.get().getLanguage(s) != null) {
                        if (Utils.getLanguage(p).toLowerCase().equals(Utils.get().getLanguage(s))) {
                            if (Utils.get().getDelay(s) > 0) {
                                // s was reassigned after parsing, so it is not effectively final;
                                // this copy lets the lambda capture it.
                                String finalS = s;
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                    // The custom-command lookup runs when the task fires, so it
                                    // reflects the commands present at that moment rather than
                                    // those present when perform() was called.
                                    if (new CommandsFile().getCommands().contains(Utils.get().removeStatics(finalS))) {
                                        List<String> actions = CommandsFile.get().getActions(Utils.get().removeStatics(finalS));
                                        // The nested instance is fresh, so addAction gives each
                                        // line the index it, matching the addPlayerToAction calls.
                                        // Lines tagged for everyone get all currently online
                                        // players as targets; any other line gets only p.
                                        EventActions ea = new EventActions(p);
                                        for (int it = 0; it < actions.size(); it++) {
                                            String s1 = actions.get(it);
                                            ea.addAction(s1);
                                            if (s1.toLowerCase().contains("[everyone]") || s1.toLowerCase().contains("[iedereen]")) {
                                                for (Player p1 : Bukkit.getOnlinePlayers()) {
                                                    ea.addPlayerToAction(p1, it);
                                                }
                                            } else {
                                                ea.addPlayerToAction(p, it);
                                            }
                                        }
                                        ea.perform();
                                    } else {
                                        // A line that names no custom command is run as a command
                                        // by the target player, with its tags stripped.
                                        Bukkit.dispatchCommand(p, Utils.get().removeStatics(finalS));
                                    }
                                }, Utils.get().getDelay(s));
                            } else {
                                // Same expansion as the delayed path, run immediately.
                                if (new CommandsFile().getCommands().contains(Utils.get().removeStatics(s))) {
                                    List<String> actions = CommandsFile.get().getActions(Utils.get().removeStatics(s));
                                    EventActions ea = new EventActions(p);
                                    for (int it = 0; it < actions.size(); it++) {
                                        String s1 = actions.get(it);
                                        ea.addAction(s1);
                                        if (s1.toLowerCase().contains("[everyone]") || s1.toLowerCase().contains("[iedereen]")) {
                                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                                ea.addPlayerToAction(p1, it);
                                            }
                                        } else {
                                            ea.addPlayerToAction(p, it);
                                        }
                                    }
                                    ea.perform();
                                } else {
                                    Bukkit.dispatchCommand(p, Utils.get().removeStatics(s));
                                }
                            }
                        }
                    } else {
                        // Without a language, every target that passed the filters gets the
                        // command, through the same delayed and immediate paths as above.
                        if (Utils.get().getDelay(s) > 0) {
                            String finalS = s;
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                if (new CommandsFile().getCommands().contains(Utils.get().removeStatics(finalS))) {
                                    List<String> actions = CommandsFile.get().getActions(Utils.get().removeStatics(finalS));
                                    EventActions ea = new EventActions(p);
                                    for (int it = 0; it < actions.size(); it++) {
                                        String s1 = actions.get(it);
                                        ea.addAction(s1);
                                        if (s1.toLowerCase().contains("[everyone]") || s1.toLowerCase().contains("[iedereen]")) {
                                            for (Player p1 : Bukkit.getOnlinePlayers()) {
                                                ea.addPlayerToAction(p1, it);
                                            }
                                        } else {
                                            ea.addPlayerToAction(p, it);
                                        }
                                    }
                                    ea.perform();
                                } else {
                                    Bukkit.dispatchCommand(p, Utils.get().removeStatics(finalS));
                                }
                            }, Utils.get().getDelay(s));
                        } else {
                            // Immediate expansion for lines without a language.
                            if (new CommandsFile().getCommands().contains(Utils.get().removeStatics(s))) {
                                List<String> actions = CommandsFile.get().getActions(Utils.get().removeStatics(s));
                                EventActions ea = new EventActions(p);
                                for (int it = 0; it < actions.size(); it++) {
                                    String s1 = actions.get(it);
                                    ea.addAction(s1);
                                    if (s1.toLowerCase().contains("[everyone]") || s1.toLowerCase().contains("[iedereen]")) {
                                        for (Player p1 : Bukkit.getOnlinePlayers()) {
                                            ea.addPlayerToAction(p1, it);
                                        }
                                    } else {
                                        ea.addPlayerToAction(p, it);
                                    }
                                }
                                ea.perform();
                            } else {
                                Bukkit.dispatchCommand(p, Utils.get().removeStatics(s));
                            }
                        }
                    }
                } else if (s.toLowerCase().contains("[console]")) {
                    if (Utils.get().getLanguage(s) != null) {
                        if (Utils.getLanguage(p).toLowerCase().equals(Utils.get().getLanguage(s))) {
                            if (Utils.get().getDelay(s) > 0) {
                                String finalS1 = s;
                                // The console dispatch captures the final copy, so the tags are
                                // stripped when the task runs.
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Utils.get().removeStatics(finalS1)), Utils.get().getDelay(s));
                            } else {
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Utils.get().removeStatics(s));
                            }
                        }
                    } else {
                        if (Utils.get().getDelay(s) > 0) {
                            String finalS1 = s;
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Utils.get().removeStatics(finalS1)), Utils.get().getDelay(s));
                        } else {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Utils.get().removeStatics(s));
                        }
                    }
                } else if (s.toLowerCase().contains("[msg]") || s.toLowerCase().contains("[message]") || s.toLowerCase().contains("[bericht]")) {
                    if (Utils.get().getLanguage(s) != null) {
                        if (Utils.getLanguage(p).toLowerCase().equals(Utils.get().getLanguage(s))) {
                            // Centred messages go through Utils.sendCenteredMessage. A line that
                            // is empty after stripping and colouring sends a single space instead.
                            if (s.toLowerCase().contains("[center]") || s.toLowerCase().contains("[centreer]")) {
                                if (Utils.get().getDelay(s) > 0) {
                                    String finalS1 = s;
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                        // The text is stripped and coloured only when the task
                                        // runs.
                                        if (Utils.get().c(Utils.get().removeStatics(finalS1)).equals("")) {
                                            p.sendMessage(" ");
                                        }else {
                                            Utils.sendCenteredMessage(p, Utils.get().c(Utils.get().removeStatics(finalS1)));
                                        }
                                    }, Utils.get().getDelay(finalS1));
                                } else {
                                    if (Utils.get().c(Utils.get().removeStatics(s)).equals("")) {
                                        p.sendMessage(" ");
                                    }else {
                                        Utils.sendCenteredMessage(p, Utils.get().c(Utils.get().removeStatics(s)));
                                    }
                                }
                            } else {
                                if (Utils.get().getDelay(s) > 0) {
                                    String finalS1 = s;
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                        if (Utils.get().c(Utils.get().removeStatics(finalS1)).equals("")) {
                                            p.sendMessage(" ");
                                        }else {
                                            p.sendMessage(Utils.get().c(Utils.get().removeStatics(finalS1)));
                                        }
                                    }, Utils.get().getDelay(finalS1));
                                } else {
                                    if (Utils.get().c(Utils.get().removeStatics(s)).equals("")) {
                                        p.sendMessage(" ");
                                    }else {
                                        p.sendMessage(Utils.get().c(Utils.get().removeStatics(s)));
                                    }
                                }
                            }
                        }
                    } else {
                        // Lines without a language reach every filtered target, with the same
                        // centred and plain forms as above.
                        if (s.toLowerCase().contains("[center]") || s.toLowerCase().contains("[centreer]")) {
                            if (Utils.get().getDelay(s) > 0) {
                                String finalS1 = s;
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                    if (Utils.get().c(Utils.get().removeStatics(finalS1)).equals("")) {
                                        p.sendMessage(" ");
                                    }else {
                                        Utils.sendCenteredMessage(p, Utils.get().c(Utils.get().removeStatics(finalS1)));
                                    }
                                }, Utils.get().getDelay(s));
                            } else {
                                if (Utils.get().c(Utils.get().removeStatics(s)).equals("")) {
                                    p.sendMessage(" ");
                                }else {
                                    Utils.sendCenteredMessage(p, Utils.get().c(Utils.get().removeStatics(s)));
                                }
                            }
                        } else {
                            if (Utils.get().getDelay(s) > 0) {
                                String finalS1 = s;
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                    if (Utils.get().c(Utils.get().removeStatics(finalS1)).equals("")) {
                                        p.sendMessage(" ");
                                    }else {
                                        p.sendMessage(Utils.get().c(Utils.get().removeStatics(finalS1)));
                                    }
                                }, Utils.get().getDelay(s));
                            } else {
                                p.sendMessage(Utils.get().c(Utils.get().removeStatics(s)));
                            }
                        }
                    }
                } else if (s.toLowerCase().contains("[json]") || s.toLowerCase().contains("[jsonmessage]") || s.toLowerCase().contains("[jsonmsg]") || s.toLowerCase().contains("[jsonbericht]")) {
                    if (Utils.get().getLanguage(s) != null) {
                        if (Utils.getLanguage(p).toLowerCase().equals(Utils.get().getLanguage(s))) {
                            if (Utils.get().getDelay(s) > 0) {
                                String finalS1 = s;
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> Main.get().getNMS().sendMessage(p, Utils.get().c(Utils.get().removeStatics(finalS1))), Utils.get().getDelay(finalS1));
                            } else {
                                Main.get().getNMS().sendMessage(p, Utils.get().c(Utils.get().removeStatics(s)));
                            }
                        }
                    } else {
                        if (Utils.get().getDelay(s) > 0) {
                            String finalS1 = s;
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> Main.get().getNMS().sendMessage(p, Utils.get().c(Utils.get().removeStatics(finalS1))), Utils.get().getDelay(finalS1));
                        } else {
                            Main.get().getNMS().sendMessage(p, Utils.get().c(Utils.get().removeStatics(s)));
                        }
                    }
                } else if (s.toLowerCase().contains("[title]") || s.toLowerCase().contains("[titel]")) {
                    if (Utils.get().getLanguage(s) != null) {
                        if (Utils.getLanguage(p).toLowerCase().equals(Utils.get().getLanguage(s))) {
                            if (Utils.get().getDelay(s) > 0) {
                                int delay = Utils.get().getDelay(s);
                                // Tags are stripped before scheduling. The stripped text is then
                                // split on a literal backslash followed by n into title and
                                // subtitle. For example, Welcome\nto the server sends the title
                                // "Welcome" and the subtitle "to the server". A single part sends
                                // an empty subtitle, and three or more parts send nothing.
                                String finalS1 = Utils.get().removeStatics(s);
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                    // In the source, the regex \\\\n matches a backslash character
                                    // followed by n, not a newline.
                                    String[] ss = finalS1.split("\\\\n");
                                    if (ss.length == 1) {
                                        Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), "");
                                    } else if (ss.length == 2) {
                                        Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), Utils.get().c(ss[1]));
                                    }
                                }, delay);
                            } else {
                                String s1 = Utils.get().removeStatics(s);
                                String[] ss = s1.split("\\\\n");
                                if (ss.length == 1) {
                                    Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), "");
                                } else if (ss.length == 2) {
                                    Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), Utils.get().c(ss[1]));
                                }
                            }

                        }
                    } else {
                        // Title handling for lines without a language, identical to the branch
                        // above.
                        if (Utils.get().getDelay(s) > 0) {
                            int delay = Utils.get().getDelay(s);
                            String finalS1 = Utils.get().removeStatics(s);
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                String[] ss = finalS1.split("\\\\n");
                                if (ss.length == 1) {
                                    Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), "");
                                } else if (ss.length == 2) {
                                    Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), Utils.get().c(ss[1]));
                                }
                            }, delay);
                        } else {
                            String s1 = Utils.get().removeStatics(s);
                            String[] ss = s1.split("\\\\n");
                            if (ss.length == 1) {
                                Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), "");
                            } else if (ss.length == 2) {
                                Main.get().getNMS().sendTitle(p, Utils.get().c(ss[0]), Utils.get().c(ss[1]));
                            }
                        }
                    }
                } else if (s.toLowerCase().contains("[actionbar]") || s.toLowerCase().contains("[action]")) {
                    if (Utils.get().getLanguage(s) != null) {
                        if (Utils.getLanguage(p).toLowerCase().equals(Utils.get().getLanguage(s))) {
                            if (Utils.get().getDelay(s) > 0) {
                                String finalS1 = s;
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> Main.get().getNMS().sendActionbar(p, Utils.get().c(Utils.get().removeStatics(finalS1))), Utils.get().getDelay(finalS1));
                            } else {
                                Main.get().getNMS().sendActionbar(p, Utils.get().c(Utils.get().removeStatics(s)));
                            }
                        }
                    } else {
                        if (Utils.get().getDelay(s) > 0) {
                            String finalS1 = s;
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> Main.get().getNMS().sendActionbar(p, Utils.get().c(Utils.get().removeStatics(finalS1))), Utils.get().getDelay(finalS1));
                        } else {
                            Main.get().getNMS().sendActionbar(p, Utils.get().c(Utils.get().removeStatics(s)));
                        }
                    }
                } else if (s.toLowerCase().contains("[connect]") || s.toLowerCase().contains("[verbind]")) {
                    if (Utils.get().getLanguage(s) != null) {
                        if (Utils.getLanguage(p).toLowerCase().equals(Utils.get().getLanguage(s))) {
                            // Connect lines do nothing unless Utils.bungeecord() returns true. The
                            // server name is the stripped line text, written after the subchannel
                            // on the BungeeCord plugin channel.
                            if (Utils.bungeecord()) {
                                if (Utils.get().getDelay(s) > 0) {
                                    int delay = Utils.get().getDelay(s);
                                    String finalS1 = Utils.get().removeStatics(s);
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                        String sname1 = Utils.get().removeStatics(finalS1);
                                        // The delayed path writes Connect, which the proxy applies
                                        // to the player the message travels through. The immediate
                                        // path writes ConnectOther with the player's name. Both
                                        // move p to the named server.
                                        ByteArrayDataOutput out = ByteStreams.newDataOutput();
                                        out.writeUTF("Connect");
                                        out.writeUTF(sname1);
                                        p.sendPluginMessage(Main.get(), "BungeeCord", out.toByteArray());
                                    }, delay);

                                } else {
                                    String sname1 = Utils.get().removeStatics(s);
                                    ByteArrayDataOutput out = ByteStreams.newDataOutput();
                                    out.writeUTF("ConnectOther");
                                    out.writeUTF(p.getName());
                                    out.writeUTF(sname1);
                                    p.sendPluginMessage(Main.get(), "BungeeCord", out.toByteArray());
                                }
                            }
                        }
                    } else {
                        // Without a language, every filtered target is moved, provided BungeeCord
                        // mode is on.
                        if (Utils.bungeecord()) {
                            if (Utils.get().getDelay(s) > 0) {
                                int delay = Utils.get().getDelay(s);
                                String finalS1 = Utils.get().removeStatics(s);
                                Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                    String sname1 = Utils.get().removeStatics(finalS1);
                                    ByteArrayDataOutput out = ByteStreams.newDataOutput();
                                    out.writeUTF("Connect");
                                    out.writeUTF(sname1);
                                    p.sendPluginMessage(Main.get(), "BungeeCord", out.toByteArray());
                                }, delay);

                            } else {
                                String sname = Utils.get().removeStatics(s);
                                ByteArrayDataOutput out = ByteStreams.newDataOutput();
                                out.writeUTF("ConnectOther");
                                out.writeUTF(p.getName());
                                out.writeUTF(sname);
                                p.sendPluginMessage(Main.get(), "BungeeCord", out.toByteArray());
                            }
                        }
                    }
                } else if (s.toLowerCase().contains("[money]") || s.toLowerCase().contains("[geld]")) {
                    // Money lines need Vault enabled and a number left after stripping. Unlike the
                    // tags above, they have no language check.
                    if (Utils.vaultEnabled()) {
                        if (Utils.get().getDelay(s) > 0) {
                            int delay = Utils.get().getDelay(s);
                            String finalS1 = Utils.get().removeStatics(s);
                            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                                if (Utils.get().isInt(Utils.get().removeStatics(finalS1)) || Utils.get().isDouble(Utils.get().removeStatics(finalS1))) {
                                    // A leading minus is removed and the rest withdrawn, so "-25"
                                    // withdraws 25.0. The other branch deposits the parsed value,
                                    // so "+10" deposits 10.0.
                                    if (finalS1.startsWith("-")) {
                                        VaultSupport.economy.withdrawPlayer(Bukkit.getOfflinePlayer(p.getUniqueId()), Double.valueOf(finalS1.replace("-", "")));
                                    } else if (finalS1.startsWith("+") || finalS1.startsWith("")) {
                                        VaultSupport.economy.depositPlayer(Bukkit.getOfflinePlayer(p.getUniqueId()), Double.valueOf(finalS1));
                                    }
                                }
                            }, delay);
                        } else {
                            // isInt and isDouble both accept the amount, so whole and decimal text
                            // work alike.
                            if (Utils.get().isInt(Utils.get().removeStatics(s)) || Utils.get().isDouble(Utils.get().removeStatics(s))) {
                                // The stripped text goes in its own variable, so s keeps its money
                                // tag for the next target player.
                                String amount = Utils.get().removeStatics(s);
                                if (amount.startsWith("-")) {
                                    VaultSupport.economy.withdrawPlayer(Bukkit.getOfflinePlayer(p.getUniqueId()), Double.valueOf(amount.replace("-", "")));
                                } else if (amount.startsWith("+") || amount.startsWith("")) {
                                    VaultSupport.economy.depositPlayer(Bukkit.getOfflinePlayer(p.getUniqueId()), Double.valueOf(amount));
                                }
                            }
                        }
                    }
                } else if (s.toLowerCase().contains("[menu]")) {
                    if (Utils.get().getDelay(s) > 0) {
                        int delay = Utils.get().getDelay(s);
                        String finalS1 = Utils.get().removeStatics(s);
                        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), () -> {
                            // The file is read when the task runs, so edits made during the delay
                            // are picked up.
                            Menu menu = new Menu(YamlConfiguration.loadConfiguration(new File(Main.get().getDataFolder() + File.separator + "menus", Utils.get().removeStatics(finalS1) + ".yml")), p);
                            menu.open(p);
                        }, delay);
                    } else {
                        Menu menu = new Menu(YamlConfiguration.loadConfiguration(new File(Main.get().getDataFolder() + File.separator + "menus", Utils.get().removeStatics(s) + ".yml")), p);
                        menu.open(p);
                    }
                } else if (s.toLowerCase().contains("[close]")) {
                    if (Utils.get().getDelay(s) > 0) {
                        int delay = Utils.get().getDelay(s);
                        Bukkit.getScheduler().scheduleSyncDelayedTask(Main.get(), p::closeInventory, delay);
                    } else {
                        p.closeInventory();
                    }
                }
            }

        }

    }


}
