package me.sydedex.network.team.advancedevents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the built plug-in jar on the stand-in server in a fresh server folder, the way a server
 * loads it from plugins/, and reads back what the server printed.
 */
abstract class PluginRun {

    @TempDir
    Path folder;
    StandInServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** Writes a file of the plug-in's data folder before the start, one YAML line each. */
    void file(String name, String... lines) throws IOException {
        Path path = folder.resolve("plugins/AdvancedEvents/" + name);
        Files.createDirectories(path.getParent());
        Files.write(path, Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** The start on build 1_12_R1 with no other plug-ins. */
    String start() throws Exception {
        return start("1_12_R1", false);
    }

    String start(String version, boolean bungee, String... plugins) throws Exception {
        Files.createDirectories(folder.resolve("plugins"));
        Files.copy(Paths.get(System.getProperty("plugin.jar")), folder.resolve("plugins/AdvancedEvents.jar"));
        server = StandInServer.create(version, folder.toFile(), new PrintStream(printed, true, "UTF-8"), bungee, Arrays.asList(plugins));
        server.start();
        return output();
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        for (String line : lines)
            server.console(line);
        return output();
    }

    String tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            server.tick();
        return output();
    }

    private String output() {
        String text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }

    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @AfterEach
    void stop() {
        if (server != null)
            server.shutdown();
    }
}
