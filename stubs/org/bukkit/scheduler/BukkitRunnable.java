// Stand-in for the Bukkit server API: a task to hand to the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {
	/**
	 * Scheduling twice moves the time here; Bukkit throws instead.
	 */
	public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
		plugin.getServer().schedule(this, delay);
		return this;
	}

	public void cancel() {
		org.bukkit.Bukkit.getServer().cancel(this);
	}
}
