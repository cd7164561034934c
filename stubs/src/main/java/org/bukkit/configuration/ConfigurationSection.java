// Stand-in for the Bukkit API's configuration section: values read and written by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    String getName();

    Set<String> getKeys(boolean deep);

    Object get(String path);

    boolean contains(String path);

    String getString(String path);

    String getString(String path, String def);

    List<String> getStringList(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path, int def);

    long getLong(String path, long def);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);
}
