// Stand-in for the Bukkit server API: a place in a world.
package org.bukkit;

public class Location {
	private final World world;
	private final double x, y, z;
	private float yaw;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	@Override
	public Location clone() {
		Location copy = new Location(world, x, y, z);
		copy.yaw = yaw;
		return copy;
	}

	@Override
	public String toString() {
		// Prints the name, coordinates and yaw; Bukkit's Location.toString lists every field,
		// pitch included, inside braces.
		return world.getName() + " " + x + " " + y + " " + z + " yaw " + yaw;
	}
}
