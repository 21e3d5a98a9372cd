// Stand-in for the Bukkit server API: a player online.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private boolean op;
	private float fallDistance;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public boolean hasPermission(String node) {
		// An op passes every node here; in Bukkit an op lacks any node whose declared default is
		// false.
		return op || permissions.contains(node);
	}

	public boolean teleport(Location location) {
		setLocation(location);
		System.out.println(name + " teleported to " + location);
		return true;
	}

	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
