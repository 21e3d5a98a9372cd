// Stand-in for the Bukkit server API: the order in which event handlers run.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Two of Bukkit's six priorities; this order is the calling order.
	 */
	NORMAL, HIGHEST
}
