// Stand-in for the Bukkit API's services manager: the provider registered for a service.
package org.bukkit.plugin;

public interface ServicesManager {

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
