/*
 * Each test passes plugin names to start, checks its output for the found message, then checks the
 * tags that rely on that plugin; other tests start with none and check that those lines do
 * nothing. A true second argument to start brings the BungeeCord network message.
 */
package me.sydedex.network.team.advancedevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Vault, PlaceholderAPI, MVdWPlaceholderAPI, ProtocolLib and BungeeCord, each found by the plug-in
 * on the stand-in server or not.
 */
class OtherPluginsIT extends PluginRun {

    @Test
    void moneyLinesPayThroughVaultAndGroupLinesAskIt() throws Exception {
        file("commands.yml", "pay:", "  actions: ['[money] 25', '[geld] [delay=2] -10', '[money] -100', '[message] [group=vip] VIP']",
                "share:", "  actions: ['[everyone] [money] 5']");
        assertTrue(start("1_12_R1", false, "Vault").contains("Found Vault! You can now use the [money] action!"));
        run("join Steve");
        String paid = run("say Steve /pay");
        // +25 takes Steve to 25, so the -100 line is refused; the group line is skipped while
        // Steve is not in vip.
        assertTrue(paid.contains("[Vault] Steve balance 25.0 (+25.0)\n[Vault] Steve can't pay 100.0, balance 25.0\n"), paid);
        assertFalse(paid.contains("VIP"), paid);
        // The delayed -10 lands after two ticks: 25 - 10 = 15.
        assertEquals("[Vault] Steve balance 15.0 (-10.0)\n", tick(2));
        run("group Steve vip");
        assertTrue(run("say Steve /pay").contains("[Steve] chat: VIP\n"));
        run("join Alex");
        // The second /pay adds 25 to reach 40 and its delayed -10 has not run yet, so the
        // [everyone] [money] 5 line gives Steve 45 and Alex, from 0, 5.
        assertTrue(run("say Steve /share").contains("[Vault] Steve balance 45.0 (+5.0)\n[Vault] Alex balance 5.0 (+5.0)\n"));
    }

    @Test
    void withoutVaultMoneyAndGroupLinesDoNothing() throws Exception {
        file("commands.yml", "pay:", "  actions: ['[money] 25', '[message] [group=vip] VIP', '[message] Done']");
        // With no plugins named, the start output shows five false values in a row.
        assertTrue(start().contains("enabled: falsefalsefalsefalsefalse"));
        run("join Steve");
        assertEquals("[Steve] chat: Done\n", run("say Steve /pay"));
    }

    @Test
    void placeholdersOfBothPlaceholderPluginsAreFilled() throws Exception {
        file("config.yml", "join:", "  actions: ['[message] %player_name% in %player_world%, {playername}']");
        start("1_12_R1", false, "PlaceholderAPI", "MVdWPlaceholderAPI");
        // %player_name% and %player_world% come from PlaceholderAPI and {playername} from
        // MVdWPlaceholderAPI.
        assertTrue(run("join Steve").contains("[Steve] chat: Steve in world, Steve\n"));
    }

    @Test
    void withoutThemTheirPlaceholdersStay() throws Exception {
        file("config.yml", "join:", "  actions: ['[message] %player_name% {playername}']");
        start();
        assertTrue(run("join Steve").contains("[Steve] chat: %player_name% {playername}\n"));
    }

    @Test
    void languageComesFromTheClientSettingsThroughProtocolLib() throws Exception {
        file("commands.yml", "greet:", "  actions: ['[message] [language=nl_nl] Hallo', '[message] [taal=en_us] Hello']");
        assertTrue(start("1_12_R1", false, "ProtocolLib").contains("Found ProtocolLib!"));
        run("join Steve");
        // Until a locale is sent, Steve counts as en_us.
        assertEquals("[Steve] chat: Hello\n", run("say Steve /greet"));
        run("locale Steve nl_NL");
        // ProtocolLibSupport records nl_NL and getLanguage lowercases it to nl_nl, which matches
        // the tag.
        assertEquals("[Steve] chat: Hallo\n", run("say Steve /greet"));
    }

    @Test
    void connectLinesSendTheBungeeCordMessage() throws Exception {
        file("commands.yml", "hub:", "  actions: ['[connect] lobby', '[verbind] [delay=3] hub']");
        assertTrue(start("1_12_R1", true).contains("Detected BungeeCord Network!"));
        run("join Steve");
        assertTrue(run("say Steve /hub").contains("[Steve] plugin message BungeeCord: ConnectOther, Steve, lobby\n"));
        // The delayed line arrives three ticks later as a Connect message for Steve himself.
        assertEquals("[Steve] plugin message BungeeCord: Connect, hub\n", tick(3));
    }

    @Test
    void withoutBungeeCordConnectLinesDoNothing() throws Exception {
        file("commands.yml", "hub:", "  actions: ['[connect] lobby']");
        start();
        run("join Steve");
        assertFalse(run("say Steve /hub").contains("plugin message"));
    }
}
