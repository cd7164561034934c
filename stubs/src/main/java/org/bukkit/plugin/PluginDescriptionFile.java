// Stand-in for the Bukkit API's plugin.yml reader.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {

    private final YamlConfiguration yml;

    /**
     * Bukkit's rejects a missing name, version or main; nothing is checked here.
     */
    public PluginDescriptionFile(Reader reader) {
        yml = YamlConfiguration.loadConfiguration(reader);
    }

    public String getName() {
        return yml.getString("name");
    }

    public String getVersion() {
        return yml.getString("version");
    }

    public String getMain() {
        return yml.getString("main");
    }

    public List<String> getSoftDepend() {
        return yml.getStringList("softdepend");
    }

    /** Each command's name with its usage text ("" when it has none). */
    public Map<String, String> getCommands() {
        // Bukkit gives all attributes for each command.
        Map<String, String> commands = new LinkedHashMap<>();
        ConfigurationSection section = yml.getConfigurationSection("commands");
        if (section != null)
            for (String name : section.getKeys(false))
                commands.put(name, section.getString(name + ".usage", ""));
        return commands;
    }
}
