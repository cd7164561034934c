// Stand-in for the Bukkit API's plug-in command: a command from plugin.yml, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Without an executor, or when it answers false, the sender gets the usage from plugin.yml. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if ((executor == null || !executor.onCommand(sender, this, label, args)) && !usage.isEmpty())
            sender.sendMessage(usage.replace("<command>", label));
        return true;
    }
}
