package me.sydedex.network.team.advancedevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Custom commands, menus, /additions and interval announcements.
 */
class CommandsAndMenusIT extends PluginRun {

    /**
     * Writes two menus. The shop opens with /shop behind shop.open; its content keys 1 and 5 land
     * in slots 0 and 4, and key 60 lies past its 27 slots and never shows. Right-clicking the
     * diamond opens the other menu, whose note closes it.
     */
    private void shop() throws Exception {
        file("menus/shop.yml", "title: '&8Shop of %player%'", "size: 27", "command: shop", "permission: shop.open",
                "noPermission: '&cNo shop for you'", "content:",
                "  1:", "    material: DIAMOND", "    data: 0", "    amount: 3", "    displayName: '&bGem for %player%'",
                "    lore: ['&7Costs %online%']", "    left_click_actions: ['[message] Bought']",
                "    right_click_actions: ['[message] Looked', '[menu] other']",
                "  5: {material: STAINED_GLASS_PANE, data: 5}", "  60: {material: STONE, data: 0}");
        file("menus/other.yml", "title: Other", "size: 9", "command: other", "content:",
                "  1: {material: PAPER, data: 0, displayName: Note, left_click_actions: ['[message] In other', '[close]']}");
    }

    @Test
    void customCommandsRunTheirActionsBehindTheirPermission() throws Exception {
        file("commands.yml", "secret:", "  permission: club.secret", "  noPermission: '&cNot for you'", "  actions: ['[message] The secret']",
                "open:", "  actions: ['[message] Open to all']");
        start();
        run("join Steve");
        assertEquals("[Steve] chat: §cNot for you\n", run("say Steve /secret"));
        // The command name matches in any case.
        assertEquals("[Steve] chat: Open to all\n", run("say Steve /OPEN"));
        // With an argument /open is not taken as the custom command, so the server answers that it
        // is unknown.
        assertTrue(run("say Steve /open now").contains("[Steve] runs /open now\n[Steve] chat: Unknown command."));
        run("perm Steve club.secret");
        assertEquals("[Steve] chat: The secret\n", run("say Steve /secret"));
    }

    @Test
    void aCooldownHoldsTheCommandBackAndCountsDown() throws Exception {
        file("commands.yml", "kit:", "  cooldown: 1500", "  cooldownMessage: '&cWait %time%'", "  actions: ['[message] Kit given']");
        start();
        run("join Steve");
        assertEquals("[Steve] chat: Kit given\n", run("say Steve /kit"));
        // The cooldown counts ticks: 1500 / 20 = 75 seconds, shown as 1m 15s.
        assertEquals("[Steve] chat: §cWait 1m 15s\n", run("say Steve /kit"));
        tick(40);
        // 40 ticks are 2 seconds, leaving 73, so 1m 13s.
        assertEquals("[Steve] chat: §cWait 1m 13s\n", run("say Steve /kit"));
        tick(1460);
        // 40 + 1460 = 1500 ticks, the whole cooldown, so the kit is given again.
        assertEquals("[Steve] chat: Kit given\n", run("say Steve /kit"));
    }

    @Test
    void menusOpenByTheirCommandBehindTheirPermission() throws Exception {
        shop();
        start();
        run("join Steve", "join Alex");
        assertEquals("[Steve] chat: §cNo shop for you\n", run("say Steve /shop"));
        run("perm Steve shop.open");
        // %player% fills the title and the name and %online% gives 2 with both joined; the pane's
        // data 5 shows after its material, an item with no displayName gets §7item, and key 60
        // shows nowhere.
        assertEquals("[Steve] inventory opens: §8Shop of Steve (27 slots)\n"
                + "[Steve]   slot 0: DIAMOND x3 \"§bGem for Steve\" lore [§7Costs 2]\n"
                + "[Steve]   slot 4: STAINED_GLASS_PANE:5 x1 \"§7item\"\n", run("say Steve /shop"));
        // A menu file written after start is read by /additions reload; with no command key it
        // opens by its file name, /info.
        file("menus/info.yml", "title: Info", "size: 9", "content:", "  1: {material: PAPER}");
        run("additions reload");
        assertTrue(run("say Steve /info").endsWith("[Steve] inventory opens: Info (9 slots)\n[Steve]   slot 0: PAPER x1 \"§7item\"\n"));
    }

    @Test
    void onA113ServerMenuItemsComeFromXMaterialWithoutData() throws Exception {
        // On the 1_13_R2 start the data value 3 is dropped and the item shows without ":3".
        file("menus/gems.yml", "title: Gems", "size: 9", "content:", "  1: {material: DIAMOND, data: 3}");
        start("1_13_R2", false);
        run("join Steve");
        assertTrue(run("say Steve /gems").endsWith("[Steve]   slot 0: DIAMOND x1 \"§7item\"\n"));
    }

    @Test
    void clicksInAMenuAreCancelledAndRunTheItemsActions() throws Exception {
        shop();
        start();
        run("join Steve", "additions openmenu shop", "perm Steve additions.command", "perm Steve additions.command.openmenu");
        run("say Steve /additions openmenu shop");
        // A left click runs the item's left_click_actions, then the click is cancelled so the item
        // stays.
        assertEquals("[Steve] chat: Bought\n[Steve] click on slot 0: cancelled\n", run("click Steve 0 left"));
        // The pane has no actions, yet its click is cancelled too.
        assertEquals("[Steve] click on slot 4: cancelled\n", run("click Steve 4 right"));
        // Opening the other menu closes the shop first, and the other menu's items answer after.
        String looked = run("click Steve 0 right");
        assertTrue(looked.startsWith("[Steve] chat: Looked\n[Steve] inventory: closes\n[Steve] inventory opens: Other (9 slots)\n"), looked);
        // The other menu's note sends its message and closes, and its click is still cancelled.
        assertEquals("[Steve] chat: In other\n[Steve] inventory: closes\n[Steve] click on slot 0: cancelled\n", run("click Steve 0 left"));
    }

    @Test
    void additionsAnswersEachSubcommandAndRefusesWithoutPermission() throws Exception {
        shop();
        file("commands.yml", "kit:", "  actions: []", "spawn:", "  actions: []");
        start();
        String help = run("additions");
        // Run from the console with no subcommand, /additions prints its help.
        assertTrue(help.startsWith("[CONSOLE] runs /additions\n[CONSOLE] chat:          §7§m----"), help);
        String menus = run("additions menus");
        // The two menus may be listed in either order, so both are accepted.
        assertTrue(menus.contains("§dMenus: §7shop§8,§7 other") || menus.contains("§dMenus: §7other§8,§7 shop"), menus);
        assertTrue(run("additions commands").contains("[CONSOLE] chat: §dCommands: §7kit§8,§7 spawn\n"));
        // togglescoreboard refuses the console in the log, openmenu in the console's chat.
        assertTrue(run("additions togglescoreboard").contains("[INFO] [AdvancedEvents] You must be a player to perform this command"));
        assertTrue(run("additions openmenu shop").contains("[CONSOLE] chat: §cYou must be a player to perform this command\n"));
        assertTrue(run("additions what").contains("§cSomething went wrong. Type /additions to see a lit of (sub)commands."));
        run("join Steve");
        // A player without additions.command is refused; with it, reload still needs more, and as
        // op Steve gets past both checks and is told the menu doesn't exist.
        assertTrue(run("say Steve /additions").endsWith("[Steve] chat: §cYou are not allowed to do this\n"));
        run("perm Steve additions.command");
        assertTrue(run("say Steve /additions reload").endsWith("[Steve] chat: §cYou are not allowed to do this\n"));
        run("op Steve");
        assertTrue(run("say Steve /additions openmenu none").contains("§cThere is no menu with that name."));
    }

    @Test
    void reloadReadsTheFilesAgainAndRestartsTheTasksOnce() throws Exception {
        file("intervalactions.yml", "enabled: true", "interval: 10", "announcements:", "  one: ['[message] One']", "  uno: ['[message] Uno']");
        start();
        run("join Steve");
        // The old task has run before the reload.
        tick(10);
        file("intervalactions.yml", "enabled: true", "interval: 10", "announcements:", "  two: ['[message] Two']");
        file("commands.yml", "fresh:", "  actions: ['[message] Fresh']");
        assertTrue(run("additions reload").contains("§aSuccessfully reloaded the plugin"));
        assertEquals("[Steve] chat: Fresh\n", run("say Steve /fresh"));
        // Interval 10 over 30 ticks gives exactly 3 "Two" lines, so the reload left a single task
        // running; a task left over from before would add more.
        assertEquals(3, count(tick(30), "[Steve] chat: Two"));
    }

    @Test
    void announcementsGoToEveryPlayerInOrder() throws Exception {
        file("intervalactions.yml", "enabled: true", "interval: 20", "announcements:", "  first: ['[message] First', '[actionbar] Bar']",
                "  second: ['[message] Second']");
        start();
        run("join Steve", "join Alex");
        // The first announcement goes out on the first tick, all its lines to Steve and then all
        // to Alex.
        assertEquals("[Steve] chat: First\n[Steve] actionbar: Bar\n[Alex] chat: First\n[Alex] actionbar: Bar\n", tick(1));
        assertEquals("", tick(19));
        // 19 + 1 = 20 ticks later comes the second.
        assertEquals("[Steve] chat: Second\n[Alex] chat: Second\n", tick(1));
        // After the last announcement the list starts again with the first.
        assertTrue(tick(20).contains("[Steve] chat: First\n"));
    }

    @Test
    void randomAnnouncementsPickAmongAll() throws Exception {
        file("intervalactions.yml", "enabled: true", "random: true", "interval: 1", "announcements:", "  a: ['[message] A']", "  b: ['[message] B']");
        start();
        run("join Steve");
        String sent = tick(60);
        // Interval 1 sends one announcement each tick, so 60 over 60 ticks.
        assertEquals(60, count(sent, "[Steve] chat: "));
        assertTrue(sent.contains("chat: A") && sent.contains("chat: B"), sent);
        StringBuilder inOrder = new StringBuilder();
        for (int i = 0; i < 60; i++)
            inOrder.append("[Steve] chat: ").append(i % 2 == 0 ? "A" : "B").append("\n");
        // A, B, A, B and so on is what an in-order run of the two would send, so differing from it
        // shows the pick is random.
        assertNotEquals(inOrder.toString(), sent);
    }
}
