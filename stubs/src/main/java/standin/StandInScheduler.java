// The stand-in server's scheduler: sync tasks run by the server's main thread, counted in ticks.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

class StandInScheduler implements BukkitScheduler {

    private static class Task {
        int id;
        Plugin plugin;
        Runnable runnable;
        long nextRun;
        long period;
    }

    private final List<Task> tasks = new ArrayList<>();
    private int lastId;
    private long currentTick;

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
        return schedule(plugin, runnable, delay, 0);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        // Here any period below 1 repeats every tick, whereas CraftBukkit does that only for a
        // period of 0 and runs a negative period once.
        return schedule(plugin, runnable, delay, Math.max(1, period));
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /** A task is due no sooner than the next tick. */
    private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.id = ++lastId;
        task.plugin = plugin;
        task.runnable = runnable;
        task.nextRun = currentTick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
        return task.id;
    }

    /** Runs the tasks due at this tick, in the order they were scheduled. */
    void mainThreadHeartbeat(long tick) {
        currentTick = tick;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun > tick || !tasks.contains(task))
                continue;
            if (task.period > 0)
                task.nextRun += task.period;
            else
                tasks.remove(task);
            try {
                task.runnable.run();
            } catch (Throwable t) {
                Bukkit.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", t);
            }
        }
    }
}
