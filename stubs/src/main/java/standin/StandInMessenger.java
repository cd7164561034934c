// The stand-in server's plug-in messenger: which outgoing channels each plug-in registered.
package standin;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;

class StandInMessenger implements Messenger {

    private final Set<String> outgoing = new HashSet<>();

    @Override
    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        // Bukkit throws on an invalid channel name; none is checked here.
        outgoing.add(plugin.getName() + " " + channel);
    }

    @Override
    public void unregisterOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.remove(plugin.getName() + " " + channel);
    }

    @Override
    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(plugin.getName() + " " + channel);
    }
}
