// Stand-in for the Bukkit server API: a world, known by its name.
package org.bukkit;

public class World {
	private final String name;
	private int weatherDuration;
	private boolean thundering;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only stored; unlike Bukkit, the weather does not change.
	 */
	public void setWeatherDuration(int duration) {
		weatherDuration = duration;
	}

	public void setThundering(boolean thundering) {
		this.thundering = thundering;
	}
}
