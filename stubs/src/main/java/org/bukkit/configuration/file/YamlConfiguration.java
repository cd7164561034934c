// Stand-in for the Bukkit API's YAML configuration, reading and writing real YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        if (map.isEmpty())
            return "";
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(options).dump(map);
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object data = new Yaml().load(contents);
        if (data instanceof Map)
            map.putAll(withTextKeys((Map<?, ?>) data));
    }

    /** Keys such as the 1 of "1:" are read as text, as the server does. */
    private static Map<String, Object> withTextKeys(Map<?, ?> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet())
            result.put(String.valueOf(entry.getKey()), entry.getValue() instanceof Map ? withTextKeys((Map<?, ?>) entry.getValue()) : entry.getValue());
        return result;
    }

    /** A missing file gives an empty configuration; one that can't be read is logged and gives one too. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists())
                config.load(file);
        } catch (Exception e) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
        return config;
    }
}
