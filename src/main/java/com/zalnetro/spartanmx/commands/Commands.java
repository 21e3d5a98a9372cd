/*
 * Runs /setspawn, /spawn and /spawn reload with the same steps as SetSpawn.onCommand, but
 * teleports at once, with no cooldown, bypass permission or move cancelling. It reaches the config
 * through SetSpawn's static fields and reads its messages from lowercase keys such as
 * no-permission, spawn-set, spawntp, nosetspawn and relaodmsg, separate from the keys SetSpawn
 * uses.
 */
package com.zalnetro.spartanmx.commands;

import com.zalnetro.spartanmx.SetSpawn;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class Commands implements CommandExecutor {
	public Map<Player, BukkitTask> tasks = new HashMap<Player, BukkitTask>();
	/**
	 * Both fields are copied from SetSpawn's statics when the executor is constructed, so it must
	 * be built after onEnable has set them; the reload branch calls reloadConfig through plugin.
	 */
	String prefix = SetSpawn.prefix;
	SetSpawn plugin = SetSpawn.instance;

	/**
	 * Always returns true, so Bukkit never shows the usage text, even for an unknown argument.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		if (commandLabel.equalsIgnoreCase("setspawn")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (!(sender.hasPermission("cmd.setspawn"))) {
					p.sendMessage(SetSpawn.plugin.getConfig().getString(
							"Prefix").replace("&", "§")
							+ SetSpawn.plugin.getConfig()
									.getString("no-permission").replace("&",
											"§"));
					return true;
				}
				if (args.length == 0) {
					// Stores world name, yaw and x, y, z under spawn, the same keys SetSpawn and
					// Events read back; saveConfig then writes them to disk.
					SetSpawn.plugin.getConfig().set("spawn.world",
							p.getLocation().getWorld().getName());
					SetSpawn.plugin.getConfig().set("spawn.yaw",
							p.getLocation().getYaw());
					SetSpawn.plugin.getConfig().set("spawn.x",
							p.getLocation().getX());
					SetSpawn.plugin.getConfig().set("spawn.y",
							p.getLocation().getY());
					SetSpawn.plugin.getConfig().set("spawn.z",
							p.getLocation().getZ());
					SetSpawn.plugin.saveConfig();
					p.sendMessage(SetSpawn.plugin.getConfig().getString(
							"Prefix").replace("&", "§")
							+ SetSpawn.plugin.getConfig()
									.getString("spawn-set").replace("&", "§"));
				} else {
					p.sendMessage(ChatColor.RED + "Too many arguments!");
				}
			} else {
				sender.sendMessage(ChatColor.RED
						+ "Spawn can only be set by a player!");
			}
		}
		if (commandLabel.equalsIgnoreCase("spawn")) {
			if (sender instanceof Player) {
				if (args.length == 0) {
					Player p = (Player) sender;
					if (!(sender.hasPermission("cmd.spawn"))) {
						p.sendMessage(SetSpawn.plugin.getConfig().getString(
								"Prefix").replace("&", "§")
								+ SetSpawn.plugin.getConfig()
										.getString("no-permission").replace(
												"&", "§"));
						return true; // cancel.
					}
					// Without a spawn section, meaning no spawn was ever set, the nosetspawn
					// message is sent instead.
					if (SetSpawn.plugin.getConfig().getConfigurationSection(
							"spawn") != null) {
						World w = Bukkit.getServer().getWorld(
								SetSpawn.plugin.getConfig().getString(
										"spawn.world"));
						double x = SetSpawn.plugin.getConfig().getDouble(
								"spawn.x");
						double y = SetSpawn.plugin.getConfig().getDouble(
								"spawn.y");
						double z = SetSpawn.plugin.getConfig().getDouble(
								"spawn.z");
						float yaw = (float) SetSpawn.plugin.getConfig()
								.getDouble("spawn.yaw");
						p.getLocation().setYaw(yaw);
						// The location is built with pitch 0, so only the saved yaw is applied.
						Location loc = new Location(w, x, y, z);
						loc.setYaw(yaw);
						// Teleports immediately and always sends the spawntp message; there is no
						// Spawn-TP.Enabled check here.
						p.teleport(loc);
						p.sendMessage(SetSpawn.plugin.getConfig().getString(
								"Prefix").replace("&", "§")
								+ SetSpawn.plugin.getConfig()
										.getString("spawntp").replace("&", "§"));
					} else {
						p.sendMessage(SetSpawn.plugin.getConfig().getString(
								"Prefix").replace("&", "§")
								+ SetSpawn.plugin.getConfig()
										.getString("nosetspawn").replace("&",
												"§"));
					}
					return true;
				} else if (args[0].equalsIgnoreCase("reload")) {
					Player p = (Player) sender;
					if (!(sender.hasPermission("cmd.reload"))) {
						p.sendMessage(SetSpawn.plugin.getConfig().getString(
								"Prefix").replace("&", "§")
								+ SetSpawn.plugin.getConfig()
										.getString("no-permission").replace(
												"&", "§"));
						return true;
					}
					plugin.reloadConfig();
					p.sendMessage(SetSpawn.plugin.getConfig().getString(
							"Prefix").replace("&", "§")
							+ SetSpawn.plugin.getConfig()
									.getString("relaodmsg").replace("&", "§"));
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.RED
						+ "Spawn can only be set by a player!");
			}
		}
		return true;
	}

}
