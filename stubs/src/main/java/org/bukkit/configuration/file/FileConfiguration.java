// Stand-in for the Bukkit API's file configuration: a root section named "" with defaults, loaded from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private ConfigurationSection defaults;

    public FileConfiguration() {
        super("", new LinkedHashMap<String, Object>());
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void setDefaults(ConfigurationSection defaults) {
        // This stub accepts null and so clears the defaults, whereas Bukkit's setDefaults rejects
        // null.
        this.defaults = defaults;
    }

    /** A path this file lacks is read from the defaults. */
    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** With copyDefaults on, the defaults this file lacks are written into it first. */
    public void save(File file) throws IOException {
        // Defaults are merged into the map only here, so before a save getKeys lists none of them
        // even with copyDefaults on, unlike Bukkit, whose getKeys adds the defaults' keys when
        // copyDefaults is on.
        if (options.copyDefaults() && defaults != null)
            copyMissing(defaultsMap(), map);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    private Map<String, Object> defaultsMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : defaults.getKeys(false))
            values.put(key, defaults.get(key));
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            if (!(entry.getValue() instanceof Map)) {
                to.putIfAbsent(entry.getKey(), entry.getValue());
            } else if (to.get(entry.getKey()) == null || to.get(entry.getKey()) instanceof Map) {
                to.putIfAbsent(entry.getKey(), new LinkedHashMap<String, Object>());
                copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) to.get(entry.getKey()));
            }
        }
    }
}
