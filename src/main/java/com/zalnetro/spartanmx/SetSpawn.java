/*
 * Runs /setspawn and /spawn, keeping the spawn point in config.yml under spawn as world name, yaw
 * and x, y, z. onEnable publishes the instance in two static fields, which Events and Commands use
 * to reach the config, then registers Events and this class as listeners. A /spawn from a player
 * without cooldown.bypass schedules a delayed teleport kept in tasks. The task removes itself when
 * it runs, and onPlayerMove cancels and removes it if the player changes block first.
 */
package com.zalnetro.spartanmx;

import com.zalnetro.spartanmx.commands.Commands;
import com.zalnetro.spartanmx.listeners.Events;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class SetSpawn extends JavaPlugin implements Listener {
	/**
	 * At most one pending teleport per player: onCommand adds an entry only when none exists.
	 */
	public Map<Player, BukkitTask> tasks = new HashMap<Player, BukkitTask>();

	public static String prefix;
	public static SetSpawn plugin;
	public static SetSpawn instance;

	public void onEnable() {
		// Set first, because the Events handlers registered below read the config through
		// SetSpawn.plugin.
		plugin = this;
		instance = this;
		File config = new File(getDataFolder() + File.separator + "config.yml");
		// With no config.yml yet, defaults are copied into the loaded config, and
		// saveDefaultConfig then writes the bundled file; an existing file is kept.
		if (!config.exists())
			getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		prefix = ChatColor.translateAlternateColorCodes('&',
				getConfig().getString("Prefix")) + " ";
		Bukkit.getConsoleSender().sendMessage("§8=====================");
		Bukkit.getConsoleSender().sendMessage(
				"=======" + ChatColor.translateAlternateColorCodes('&',
						getConfig().getString("Prefix")) + "=======");
		Bukkit.getConsoleSender().sendMessage("§7Coded by §e_ExampleDev_");
		Bukkit.getConsoleSender().sendMessage("§8=====================");
		registerListeners();
		// Registers this class as well, so onPlayerMove can cancel pending teleports.
		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Matches the typed label case-insensitively and always returns true, so Bukkit never prints
	 * the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (commandLabel.equalsIgnoreCase("setspawn")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if (!(sender.hasPermission("cmd.setspawn"))) {
					p.sendMessage(getConfig().getString("Prefix").replace("&",
							"§")
							+ getConfig().getString("No-Permission").replace(
									"&", "§"));
					return true;
				}
				if (args.length == 0) {
					// Pitch isn't saved; /spawn rebuilds the location with pitch 0.
					getConfig().set("spawn.world",
							p.getLocation().getWorld().getName()); // set the
																	// world.
					getConfig().set("spawn.yaw", p.getLocation().getYaw());
					getConfig().set("spawn.x", p.getLocation().getX());
					getConfig().set("spawn.y", p.getLocation().getY());
					getConfig().set("spawn.z", p.getLocation().getZ());
					// the world name and x, y, z are stored under "spawn."
					// so they can be read back later.
					saveConfig();
					p.sendMessage(getConfig().getString("Prefix").replace("&",
							"§")
							+ getConfig().getString("Spawn-Set").replace("&",
									"§")); // message when spawn has been set.
				} else {
					p.sendMessage(ChatColor.RED + "Too many arguments!");
				}
			} else {
				sender.sendMessage(ChatColor.RED
						+ "Spawn can only be set by a player!"); // if its not
																	// a
																	// player.
			}
		}
		if (commandLabel.equalsIgnoreCase("spawn")) {
			if (sender instanceof Player) {
				// Only a bare /spawn teleports; /spawn reload is handled below and any other
				// argument gets no reply.
				if (args.length == 0) {
					Player p = (Player) sender;
					if (!(sender.hasPermission("cmd.spawn"))) {
						p.sendMessage(getConfig().getString("Prefix").replace(
								"&", "§")
								+ getConfig().getString("No-Permission")
										.replace("&", "§"));
						return true; // cancel.
					}
					// No spawn section means /setspawn has never been run.
					if (getConfig().getConfigurationSection("spawn") != null) {
						World w = Bukkit.getServer().getWorld(
								getConfig().getString("spawn.world"));
						double x = getConfig().getDouble("spawn.x"); // get X.
						double y = getConfig().getDouble("spawn.y"); // get Y.
						double z = getConfig().getDouble("spawn.z"); // get Z.
						float yaw = (float) getConfig().getDouble("spawn.yaw");

						p.getLocation().setYaw(yaw);
						final Location loc = new Location(w, x, y, z);// spawn
																		// at
																		// the
																		// location.
						loc.setYaw(yaw);

						if (!p.hasPermission("cooldown.bypass")) {
							if (getConfig()
									.getBoolean("Cooldown-Message.Enabled")) {
								p.sendMessage(getConfig().getString(
										"Cooldown-Message.Message").replace("&",
										"§"));
							}
							// schedule the delayed teleport unless one is
							// already pending for this player.
							if (tasks.containsKey(p) == false) {
								// The delay is 20 ticks per Cooldown second, so Cooldown 3 waits
								// 60 ticks. A repeated /spawn while one is pending still gets the
								// cooldown message above but doesn't restart the delay.
								tasks.put(
										p,
										new BukkitRunnable() {

											@Override
											public void run() {
												p.teleport(loc);
												if (getConfig()
														.getBoolean(
																"Spawn-TP.Enabled"))
													p.sendMessage(getConfig()
															.getString(
																	"Spawn-TP.Message")
															.replace("&", "§"));
												// Dropping the entry lets the player request a new
												// teleport later.
												tasks.remove(p);
											}
										}.runTaskLater(this,
												20L * getConfig().getInt(
														"Cooldown")));
								return true;
							}
						} else {
							p.teleport(loc);
							if (getConfig().getBoolean("Spawn-TP.Enabled")) {
								p.sendMessage(getConfig().getString(
										"Spawn-TP.Message").replace("&", "§"));
							}
						}
					} else {
						p.sendMessage(getConfig().getString("Prefix").replace(
								"&", "§")
								+ getConfig().getString("No-Set-Spawn")
										.replace("&", "§")); // when no spawn
																// has been
																// set
					}
					return true;
				} else if (args[0].equalsIgnoreCase("reload")) {
					Player p = (Player) sender;
					if (!(sender.hasPermission("cmd.reload"))) {
						p.sendMessage(getConfig().getString("Prefix").replace(
								"&", "§")
								+ getConfig().getString("No-Permission")
										.replace("&", "§"));
						return true;
					}
					// Rereads config.yml from disk; /setspawn saves at once, so a newly set spawn
					// survives the reload.
					reloadConfig();
					p.sendMessage(getConfig().getString("Prefix").replace("&",
							"§")
							+ getConfig().getString("Relaod-Msg").replace("&",
									"§"));
					return true;
				}
			} else {
				sender.sendMessage(ChatColor.RED
						+ "Spawn can only be set by a player!");
			}
		}
		return true;
	}

	/**
	 * Hands both commands to separate Commands instances; once an executor is set, Bukkit calls it
	 * instead of this class's onCommand.
	 */
	private void registerCommands() {
		// This method is used to register
		// the excecutors and wherever they are located.
		getCommand("spawn").setExecutor(new Commands());
		getCommand("setspawn").setExecutor(new Commands());
		// this way we got 2 commands. look in Commands.java
	}

	private void registerListeners() {
		PluginManager pm = getServer().getPluginManager();
		// Register event call backs
		pm.registerEvents(new Events(), this);
	}

	/**
	 * Only a change of block cancels: getBlockX floors, so x moving from 10.2 to 10.9 stays in
	 * block 10 and keeps the task, while 10.9 to 11.1 cancels it, and turning the head never does.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		final Player p = e.getPlayer();
		if (e.getFrom().getBlockX() != e.getTo().getBlockX()
				|| e.getFrom().getBlockY() != e.getTo().getBlockY()
				|| e.getFrom().getBlockZ() != e.getTo().getBlockZ()) {
			// If the player actually moves (Exactly in X,Y,&Z instead of
			// looking up and down)

			BukkitTask task = tasks.get(p);
			// With Cancel-On-Move disabled, the task survives movement and still teleports.
			if (getConfig().getBoolean("Cancel-On-Move.Enabled")) {
				if (task != null) {
					if (getConfig().getBoolean("Cancel-On-Move.Enable-Message"))
						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&',
								getConfig().getString("Cancel-On-Move.Message"))); // message
																					// when
																					// moved
																					// stops
																					// the
																					// teleport.
					task.cancel();
					tasks.remove(p);
				}
			}
		}
	}
}
