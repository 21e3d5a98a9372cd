// Stand-in for the Bukkit server API: the static door to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public class Bukkit {
	/**
	 * Each new Server replaces this; Bukkit's setServer refuses a second one.
	 */
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}
