/*
 * Tests write a scoreboards.yml or tablists.yml, start the plugin and check the sidebar and tab
 * text each player gets on join, on each update interval and on a world change. In the
 * scoreboards.yml the nether has a board of its own and the end has its board disabled.
 */
package me.sydedex.network.team.advancedevents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Scoreboards and tab lists, main and per world.
 */
class BoardsIT extends PluginRun {

    /**
     * perWorld decides whether the world entries are used.
     */
    private void boards(boolean perWorld) throws Exception {
        file("scoreboards.yml", "enabled: true", "perWorld: " + perWorld, "updateInterval: 20", "scoreboard:", "  title: '&bMain'",
                "  lines: ['Name %player%', 'Online %online%', 'Same', 'Same']", "worlds:", "  nether:", "    title: 'Nether %world%'",
                "    lines: ['Hot']", "  end:", "    enabled: false");
        start();
    }

    @Test
    void theBoardComesOnJoinWithItsPlaceholdersAndIsRefreshed() throws Exception {
        boards(false);
        String joined = run("join Steve");
        // Spigboard.add puts each line's key after its text as colour codes: key '0' is char 48,
        // 48 % 16 = 0, so §0, then §r. The two "Same" lines get §2§r and §3§r and stay two
        // entries.
        assertTrue(joined.contains("[Steve] sidebar: §bMain | Name Steve§0§r | Online 1§1§r | Same§2§r | Same§3§r\n"), joined);
        run("join Alex");
        // After Alex joins, the refresh at tick 20 shows Online 2; in the next interval nothing
        // changed and no sidebar is logged.
        assertTrue(tick(20).contains("[Steve] sidebar: §bMain | Name Steve§0§r | Online 2§1§r | Same§2§r | Same§3§r\n"));
        assertFalse(tick(20).contains("sidebar"));
    }

    @Test
    void perWorldBoardsFollowThePlayersWorld() throws Exception {
        boards(true);
        run("join Steve");
        assertEquals("[Steve] sidebar: Nether nether | Hot§0§r\n", run("world Steve nether"));
        // The end's board is disabled, so Steve gets none there; a world with no entry gets the
        // main board.
        assertEquals("[Steve] sidebar: (none)\n", run("world Steve end"));
        assertTrue(run("world Steve lobby").contains("[Steve] sidebar: §bMain | Name Steve§0§r"));
    }

    @Test
    void toggledOffNoBoardIsSentUntilItIsToggledOn() throws Exception {
        boards(true);
        run("join Steve", "perm Steve additions.command", "perm Steve additions.command.togglescoreboard");
        assertEquals("[Steve] runs /additions togglescoreboard\n[Steve] sidebar: (none)\n[Steve] chat: §7Your scoreboard has been toggled off\n",
                run("say Steve /additions togglescoreboard"));
        // While toggled off, intervals, a world change and a rejoin all send no board.
        assertFalse((tick(40) + run("world Steve nether", "quit Steve", "join Steve")).contains("sidebar"));
        String on = run("say Steve /additions togglescoreboard");
        assertTrue(on.contains("[Steve] sidebar: §bMain | Name Steve§0§r | Online 1§1§r | Same§2§r | Same§3§r\n[Steve] chat: §7Your scoreboard has been toggled on\n"), on);
    }

    @Test
    void tabListsFollowTheWorldAndTheInterval() throws Exception {
        file("tablists.yml", "enabled: true", "perWorld: true", "updateInterval: 10", "tablist:", "  header: ['&bHello %player%']",
                "  footer: ['%online% online']", "worlds:", "  nether:", "    header: ['Hot', '\"Hotter\" \\o/']", "    footer: []");
        start("1_14_R1", false);
        assertTrue(run("join Steve").contains("[Steve] tab header: §bHello Steve\n[Steve] tab footer: 1 online\n"));
        run("join Alex");
        assertTrue(tick(10).contains("[Steve] tab header: §bHello Steve\n[Steve] tab footer: 2 online\n"));
        // The two nether header lines are joined by a backslash and n, quotes and backslash come
        // out as typed, and the empty footer list gives an empty footer.
        assertEquals("[Steve] tab header: Hot\\n\"Hotter\" \\o/\n[Steve] tab footer: \n", run("world Steve nether"));
    }
}
