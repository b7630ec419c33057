package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for the Bukkit API, only what the plugin calls: counts ticks of 50 ms; delays and periods are in ticks.
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;
    private int lastId;

    private static class Task {
        final int id;
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(int id, JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(++lastId, plugin, task, currentTick + Math.max(delay, 1), Math.max(period, 1)));
        return lastId;
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.plugin == plugin) {
                tasks.remove(task);
            }
        }
    }

    /** One tick: runs the tasks that are due; a task that throws is logged and the server goes on. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.nextRun <= currentTick && tasks.contains(task)) {
                task.nextRun += task.period;
                try {
                    task.runnable.run();
                } catch (Throwable t) {
                    Logger.getLogger("Minecraft").log(Level.SEVERE, "Task #" + task.id + " of "
                            + task.plugin.getDescription().getName() + " generated an exception", t);
                }
            }
        }
    }
}
