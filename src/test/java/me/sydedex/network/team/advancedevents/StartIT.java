package me.sydedex.network.team.advancedevents;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class StartIT extends PluginRun {

    @Test
    void startsWithItsBannerAndAnswersAtTheConsole() throws Exception {
        String banner = start();
        assertTrue(banner.contains("[AdvancedEvents] Loaded support for v1_12_R1"), banner);
        assertTrue(banner.contains("Advanced Events"), banner);
        assertTrue(banner.contains("Custom commands: 0"), banner);
        assertTrue(folder.resolve("plugins/AdvancedEvents/config.yml").toFile().isFile());
        assertTrue(run("additions").contains("[CONSOLE] chat: §b/additions menus"));
    }

    /** Each build's own adapter sends the title, action bar, JSON chat and tab list. */
    @ParameterizedTest
    @ValueSource(strings = {"1_8_R1", "1_8_R2", "1_8_R3", "1_9_R1", "1_9_R2", "1_10_R1", "1_11_R1", "1_12_R1", "1_13_R1", "1_13_R2", "1_14_R1"})
    void eachBuildLoadsItsAdapter(String build) throws Exception {
        // The YAML single-quoted string keeps the backslash and n as two characters, so "Hi
        // %player%\nWelcome" becomes title "Hi Steve" and subtitle "Welcome".
        file("config.yml", "join:", "  actions:", "  - '[title] Hi %player%\\nWelcome'", "  - '[actionbar] &eBar'",
                "  - '[json] {\"text\":\"Click \",\"extra\":[{\"text\":\"here\"}]}'");
        file("tablists.yml", "enabled: true", "tablist:", "  header: ['&bTop', 'Line']", "  footer: ['&7%online% online']");
        assertTrue(start(build, false).contains("Loaded support for v" + build));
        String joined = run("join Steve");
        assertTrue(joined.contains("[Steve] title: Hi Steve\n[Steve] subtitle: Welcome\n"), joined);
        assertTrue(joined.contains("[Steve] actionbar: §eBar\n"), joined);
        assertTrue(joined.contains("[Steve] json: Click here\n"), joined);
        // The two header lines print with a literal backslash and n between them, and %online%
        // becomes 1 because Steve is the only player.
        assertTrue(joined.contains("[Steve] tab header: §bTop\\nLine\n[Steve] tab footer: §71 online\n"), joined);
    }

    @Test
    void anUnknownBuildRegistersNothing() throws Exception {
        file("config.yml", "join:", "  actions: ['[message] Welcome']");
        String banner = start("1_15_R1", false);
        assertTrue(banner.contains("[SEVERE] [AdvancedEvents] It seems like we don't support your spigot/bukkit version: v1_15_R1"), banner);
        assertFalse(banner.contains("Loaded support"));
        assertTrue(run("additions").endsWith("[CONSOLE] chat: /additions\n"));
        // No join action is registered on this build, so Steve's join prints no Welcome.
        assertFalse(run("join Steve").contains("Welcome"));
    }
}
