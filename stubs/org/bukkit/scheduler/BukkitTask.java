// Stand-in for the Bukkit server API: a task that the server will run.
package org.bukkit.scheduler;

public interface BukkitTask {
	void cancel();
}
