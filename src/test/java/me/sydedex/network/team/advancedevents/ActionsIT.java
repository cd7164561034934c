/*
 * Each test writes YAML files with file, starts the plugin with start, then drives players with
 * run commands such as "join Steve" or "say Steve /vip" and reads the log text those calls return.
 * Most checks use contains, so log lines unrelated to the action don't matter; assertEquals is
 * used where the whole output is known. Delayed actions show up only in the text that tick returns
 * once enough ticks have passed, and tick counts add up across calls.
 */
package me.sydedex.network.team.advancedevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The action lines of config.yml, run through the events the stand-in server fires.
 */
class ActionsIT extends PluginRun {

    /**
     * Writes a config.yml whose join list holds the given action lines, starts the plugin and
     * returns what Steve's join logs. Each line is wrapped in single quotes, so an action must not
     * hold a single quote itself. Steve is the only player online, so %online% gives 1.
     */
    private String join(String... actions) throws Exception {
        // Two slots more than the actions, for the "join:" and "actions:" lines.
        String[] lines = new String[actions.length + 2];
        lines[0] = "join:";
        lines[1] = "  actions:";
        for (int i = 0; i < actions.length; i++)
            lines[i + 2] = "  - '" + actions[i] + "'";
        file("config.yml", lines);
        start();
        return run("join Steve");
    }

    @Test
    void messagesAndCentredMessagesReachThePlayer() throws Exception {
        String joined = join("[message] &aWelcome %player% to %world%, %online% online", "[msg] [center] Hi", "[bericht]");
        // &a becomes §a, %player% gives Steve, %world% the world "world" and %online% 1.
        assertTrue(joined.contains("[Steve] chat: §aWelcome Steve to world, 1 online\n"), joined);
        // "Hi" is 8 pixels wide: 154 - 4 pixels to fill, 4 pixels a space.
        assertTrue(joined.contains("[Steve] chat: " + new String(new char[38]).replace('\0', ' ') + "Hi\n"), joined);
        // "[bericht]" with no text after its tag still sends a chat line, left empty once
        // removeStatics trims it.
        assertTrue(joined.contains("[Steve] chat: \n"), joined);
    }

    @Test
    void commandLinesRunAsThePlayerOrTheConsoleAndExpandCustomCommands() throws Exception {
        file("commands.yml", "hello:", "  actions: ['[message] Hello from hello, %player%']");
        // [command] and [speler] run as Steve and [console] as the console, with %player% filled
        // before the console command runs. "hello" names an entry of commands.yml, so its actions
        // are sent and no /hello is dispatched.
        String joined = join("[command] spawn now", "[console] give %player% diamond", "[speler] hello");
        assertTrue(joined.contains("[Steve] runs /spawn now\n"), joined);
        assertTrue(joined.contains("[CONSOLE] runs /give Steve diamond\n"), joined);
        assertTrue(joined.contains("[Steve] chat: Hello from hello, Steve\n"), joined);
        assertFalse(joined.contains("runs /hello"), joined);
    }

    @Test
    void jsonTitleAndActionBarLinesKeepTheirText() throws Exception {
        // The JSON's "[b]" is neither a type nor a setting tag, so removeStatics leaves it. A
        // backslash and n split title from subtitle, and a title without one gets an empty
        // subtitle. In the last line the quotes and the backslash before "games" stay text.
        String joined = join("[json] [{\"text\":\"a \"},{\"text\":\"[b]\"}]", "[titel] &aBig\\nsmall", "[title] only", "[action] bar",
                "[title] Say \"hi\"\\nC:\\games");
        assertTrue(joined.contains("[Steve] json: a [b]\n"), joined);
        assertTrue(joined.contains("[Steve] title: §aBig\n[Steve] subtitle: small\n"), joined);
        assertTrue(joined.contains("[Steve] title: only\n[Steve] subtitle: \n"), joined);
        assertTrue(joined.contains("[Steve] actionbar: bar\n"), joined);
        assertTrue(joined.contains("[Steve] title: Say \"hi\"\n[Steve] subtitle: C:\\games\n"), joined);
    }

    @Test
    void menuAndCloseLinesOpenAndCloseAMenu() throws Exception {
        // Content key 1 shows in slot 0, and an item with no amount counts 1.
        file("menus/shop.yml", "title: '&8Shop'", "size: 9", "content:", "  1: {material: DIAMOND, data: 0, displayName: '&bGem'}");
        String joined = join("[menu] shop", "[close] [delay=5]");
        assertTrue(joined.contains("[Steve] inventory opens: §8Shop (9 slots)\n[Steve]   slot 0: DIAMOND x1 \"§bGem\"\n"), joined);
        // The [close] line waits its five ticks after the join.
        assertTrue(tick(5).contains("[Steve] inventory: closes"));
    }

    @Test
    void delayHoldsALineBackForItsTicks() throws Exception {
        // DELAY in capitals still counts, as the setting tags match in any case; both delays count
        // from the join.
        String joined = join("[message] [DELAY=20] Later", "[bericht] [vertraging=40] Nog later");
        assertFalse(joined.contains("Later"), joined);
        // 19 ticks is one short of the 20.
        assertFalse(tick(19).contains("Later"));
        assertTrue(tick(1).contains("[Steve] chat: Later\n"));
        // 20 + 20 = 40 ticks, the Dutch line's delay.
        assertTrue(tick(20).contains("[Steve] chat: Nog later\n"));
    }

    @Test
    void chanceZeroNeverRunsAndHundredAlways() throws Exception {
        // calculateChance draws 0 to 99: below 0 never holds and below 100 always does, so neither
        // line depends on the draw.
        String joined = join("[message] [chance=0] Never", "[message] [kans=100] Always");
        assertFalse(joined.contains("Never"), joined);
        assertTrue(joined.contains("[Steve] chat: Always\n"), joined);
    }

    @Test
    void permissionLinesRunOnlyForPlayersWithThePermission() throws Exception {
        // The line with no permission tag runs for Steve either way.
        file("commands.yml", "vip:", "  actions: ['[message] [permission=club.vip] Welcome, member', '[message] Hello']");
        join();
        String without = run("say Steve /vip");
        assertFalse(without.contains("member"), without);
        assertTrue(without.contains("[Steve] chat: Hello\n"), without);
        run("perm Steve club.vip");
        assertTrue(run("say Steve /vip").contains("[Steve] chat: Welcome, member\n"));
    }

    @Test
    void languageLinesRunOnlyForThatLanguage() throws Exception {
        // Without ProtocolLib a player's language is en_us; the tag's value is lowercased, so
        // EN_US matches and nl_NL doesn't.
        String joined = join("[message] [language=nl_NL] Hallo", "[message] [taal=EN_US] Hello");
        assertFalse(joined.contains("Hallo"), joined);
        assertTrue(joined.contains("[Steve] chat: Hello\n"), joined);
    }

    @Test
    void joinThenFirstJoinOnlyTheFirstTimeAndLeave() throws Exception {
        // join's list runs before firstjoin's, and the leave line's [everyone] reaches every
        // online player.
        file("config.yml", "join:", "  actions: ['[message] Welcome back']", "firstjoin:", "  actions: ['[message] First time']",
                "leave:", "  actions: ['[everyone] [message] %player% left']");
        start();
        assertTrue(run("join Steve").contains("[Steve] chat: Welcome back\n[Steve] chat: First time\n"));
        run("join Alex");
        // Steve still gets his own leave line, so the leave actions run while he counts as online,
        // and they come before the server's quit message.
        assertEquals("[Steve] chat: Steve left\n[Alex] chat: Steve left\n[INFO] Steve left the game\n", run("quit Steve"));
        String again = run("join Steve");
        // Steve's second join runs the join list alone.
        assertTrue(again.contains("Welcome back") && !again.contains("First time"), again);
    }

    @Test
    void eachPlayerEventRunsItsListWithItsPlaceholder() throws Exception {
        file("config.yml", "drop:", "  actions: ['[message] Dropped %dropped%']", "fishing:", "  actions: ['[message] Caught %fished%']",
                "kill:", "  actions: ['[message] You killed %killed%']", "dead:", "  actions: ['[message] You died']",
                "shear:", "  actions: ['[message] Sheared']", "itembreak:", "  actions: ['[message] Broke %item%']",
                "consume:", "  actions: ['[message] Ate %consumed%']", "entitykill:", "  actions: ['[message] Slain %killed%']");
        start();
        run("join Steve", "join Alex");
        // %dropped% shows DIAMOND as "Diamond", first letter capital and the rest lower.
        assertTrue(run("drop Steve DIAMOND").contains("[Steve] chat: Dropped Diamond\n"));
        assertTrue(run("fish Steve SQUID").contains("[Steve] chat: Caught Squid\n"));
        // A fish with no catch sends nothing.
        assertEquals("", run("fish Steve"));
        // Killing a player runs kill for Alex, the killer, and then dead for Steve.
        assertEquals("[Alex] chat: You killed Steve\n[Steve] chat: You died\n", run("kill Alex Steve"));
        assertEquals("[Steve] chat: You died\n", run("die Steve"));
        assertTrue(run("shear Steve SHEEP").contains("[Steve] chat: Sheared\n"));
        // With a custom name %item% gives that name; without one it gives the material name as it
        // stands.
        assertTrue(run("break Steve DIAMOND_SWORD Excalibur").contains("[Steve] chat: Broke Excalibur\n"));
        assertTrue(run("eat Steve APPLE Red Apple").contains("[Steve] chat: Ate Red Apple\n"));
        assertEquals("[Steve] chat: Broke DIAMOND_SWORD\n[Steve] chat: Ate APPLE\n", run("break Steve DIAMOND_SWORD", "eat Steve APPLE"));
        // entitykill's %killed% is the mob type as it stands.
        assertEquals("[Steve] chat: Slain ZOMBIE\n", run("killmob Steve ZOMBIE"));
    }

    @Test
    void everyoneLinesReachEveryOnlinePlayer() throws Exception {
        file("config.yml", "drop:", "  actions: ['[iedereen] [message] %player% dropped something', '[message] Only you']");
        start();
        String dropped = run("join Steve", "join Alex", "drop Alex DIRT");
        // %player% is Alex, who dropped; the [iedereen] line goes to Steve then Alex, the untagged
        // line only to Alex.
        assertTrue(dropped.contains("[Steve] chat: Alex dropped something\n[Alex] chat: Alex dropped something\n[Alex] chat: Only you\n"), dropped);
        assertFalse(dropped.contains("[Steve] chat: Only you"), dropped);
    }

    @Test
    void chatColourCodesBecomeColours() throws Exception {
        start();
        run("join Steve", "join Alex");
        // ColorParsingEvents turns &a and &l into §a and §l before the chat is sent, so both
        // players see colours.
        assertEquals("[Steve] chat: <Steve> §aGreen §lbold\n[Alex] chat: <Steve> §aGreen §lbold\n", run("say Steve &aGreen &lbold"));
    }
}
