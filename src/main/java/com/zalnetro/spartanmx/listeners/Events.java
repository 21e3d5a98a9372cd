/*
 * Listens for player, block, weather, food, damage and creature-spawn events and applies the
 * behaviour switched on in the plugin config, reached through SetSpawn.plugin on every call. Most
 * rules apply only in worlds named in Worlds-Protected-For-Events, and several let operators pass
 * when OpsBypass is true. Respawn, join and void handling rebuild the stored spawn location from
 * the spawn.world, spawn.x, spawn.y, spawn.z and spawn.yaw keys written by /setspawn.
 */
package com.zalnetro.spartanmx.listeners;

import com.zalnetro.spartanmx.SetSpawn;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class Events implements Listener {

	/**
	 * Replaces the respawn location with the stored spawn when Send-Spawn-On.Respawn is true, in
	 * any world; pitch stays 0 since only yaw is applied.
	 */
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		if (SetSpawn.plugin.getConfig().getBoolean("Send-Spawn-On.Respawn")) {
			World w = Bukkit.getServer().getWorld(
					SetSpawn.plugin.getConfig().getString("spawn.world"));
			double x = SetSpawn.plugin.getConfig().getDouble("spawn.x");
			double y = SetSpawn.plugin.getConfig().getDouble("spawn.y");
			double z = SetSpawn.plugin.getConfig().getDouble("spawn.z");
			float yaw = (float) SetSpawn.plugin.getConfig().getDouble(
					"spawn.yaw");
			p.getLocation().setYaw(yaw);
			Location loc = new Location(w, x, y, z);
			loc.setYaw(yaw);
			e.setRespawnLocation(loc);
		}
	}

	/**
	 * Teleports joining players to the stored spawn when Send-Spawn-On.Join is true; any exception
	 * while building the location or teleporting is caught and ignored, so the join carries on
	 * without a teleport.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (SetSpawn.plugin.getConfig().getBoolean("Send-Spawn-On.Join")) {
			try {
				World w = Bukkit.getServer().getWorld(
						SetSpawn.plugin.getConfig().getString("spawn.world"));
				double x = SetSpawn.plugin.getConfig().getDouble("spawn.x");
				double y = SetSpawn.plugin.getConfig().getDouble("spawn.y");
				double z = SetSpawn.plugin.getConfig().getDouble("spawn.z");
				float yaw = (float) SetSpawn.plugin.getConfig().getDouble(
						"spawn.yaw");
				p.getLocation().setYaw(yaw);
				Location loc = new Location(w, x, y, z);
				loc.setYaw(yaw);
				p.teleport(loc);
			} catch (Exception err) {

			}
		}
	}

	/**
	 * Block breaking is cancelled only in protected worlds with Cancell-Events.Breack on; with
	 * OpsBypass on, operators return before any check. Each line of Breack-Messages is sent with &
	 * replaced by the section sign.
	 */
	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent e) {
		Player player = e.getPlayer();
		if (SetSpawn.plugin.getConfig().getBoolean("OpsBypass")) {
			if (player.isOp()) {
				return;
			}
		}
		if (SetSpawn.plugin.getConfig()
				.getStringList("Worlds-Protected-For-Events")
				.contains(player.getWorld().getName())) {
			if (SetSpawn.plugin.getConfig().getBoolean("Cancell-Events.Breack")) {
				e.setCancelled(true);
				if (SetSpawn.plugin.getConfig().getBoolean(
						"Cancell-Events.Enable-Breack-Messages")) {
					for (String s : SetSpawn.plugin.getConfig().getStringList(
							"Cancell-Events.Breack-Messages")) {
						player.sendMessage(s.replace("&", "§"));
					}
				}
			}
		}
	}

	/**
	 * Same rules as block breaking, driven by the Place keys.
	 */
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if (SetSpawn.plugin.getConfig().getBoolean("OpsBypass")) {
			if (p.isOp()) {
				return;
			}
		}
		if (SetSpawn
				.plugin
				.getConfig()
				.getStringList("Worlds-Protected-For-Events")
				.contains(p.getWorld().getName())) {
			if (SetSpawn.plugin.getConfig()
					.getBoolean("Cancell-Events.Place")) {
				e.setCancelled(true);
				if (SetSpawn.plugin.getConfig().getBoolean(
						"Cancell-Events.Enable-Place-Messages")) {
					for (String s : SetSpawn.plugin.getConfig().getStringList(
							"Cancell-Events.Place-Messages")) {
						p.sendMessage(s.replace("&", "§"));
					}
				}
			}
		}
	}

	/**
	 * Runs at HIGHEST priority and is skipped for events another listener already cancelled. Only
	 * a change to rain is blocked, since toWeatherState is true for rain; clearing weather is
	 * allowed.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onWeatherChangeEvent(WeatherChangeEvent e) {

		if (SetSpawn
				.plugin
				.getConfig()
				.getStringList("Worlds-Protected-For-Events")
				.contains(e.getWorld().getName())) {
			if (SetSpawn.plugin.getConfig().getBoolean("Weather-Change.Disable")) {
				if (e.toWeatherState()) {
					e.setCancelled(true);
					World world = e.getWorld();
					world.setWeatherDuration(0);
					world.setThundering(false);
				}

			}
		}
	}

	/**
	 * Freezes hunger in protected worlds when Food-Change.Disable is true, by cancelling every
	 * food level change there, gains as well as losses.
	 */
	@EventHandler
	public void onFoodChange(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		if (SetSpawn
				.plugin
				.getConfig()
				.getStringList("Worlds-Protected-For-Events")
				.contains(p.getWorld().getName())) {
			if (SetSpawn.plugin.getConfig().getBoolean("Food-Change.Disable")) {
				e.setCancelled(true);
			}
		}
	}

	/**
	 * Handles only players. In protected worlds Player-Damage.Disable cancels all damage; below Y
	 * 0, Void-Spawn.Enable sends the player back to the stored spawn instead.
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (SetSpawn
					.plugin
					.getConfig()
					.getStringList("Worlds-Protected-For-Events")
					.contains(p.getWorld().getName())) {
				if (SetSpawn.plugin.getConfig().getBoolean(
						"Player-Damage.Disable")) {
					e.setCancelled(true);
				}
			}
			// getBlockY floors, so a player at Y -0.5 is in block -1 and counts as below 0.
			if (e.getEntity().getLocation().getBlockY() < 0) {
				if (SetSpawn.plugin.getConfig().getBoolean("Void-Spawn.Enable")) {
					if (SetSpawn
							.plugin
							.getConfig()
							.getStringList("Worlds-Protected-For-Events")
							.contains(p.getWorld().getName())) {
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
						Location loc = new Location(w, x, y, z);
						loc.setYaw(yaw);
						p.teleport(loc);
						// Resetting fall distance keeps the distance fallen before the teleport
						// from counting as fall damage on landing.
						p.setFallDistance(0f);
						e.setCancelled(true);
					}
				}
				// The Y is read again after any teleport above; if the player is still below 0 and
				// Player-Damage.Disable is true, the cancel is cleared and the damage goes
				// through.
				if (e.getEntity().getLocation().getBlockY() < 0) {
					if (SetSpawn.plugin.getConfig().getBoolean(
							"Player-Damage.Disable")) {
						e.setCancelled(false);
					}

				}
			}
		}
	}

	/**
	 * Blocks natural, spawner, egg, chunk-generation, default and custom spawns in protected
	 * worlds when Mob-Spawn.Disable is true; reasons not listed, such as BREEDING, are never
	 * cancelled here.
	 */
	@EventHandler
	public void onSpawn(CreatureSpawnEvent e) {

		if (e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.DEFAULT)
				|| e.getSpawnReason().equals(
						CreatureSpawnEvent.SpawnReason.CHUNK_GEN)
				|| e.getSpawnReason().equals(
						CreatureSpawnEvent.SpawnReason.NATURAL)
				|| e.getSpawnReason().equals(
						CreatureSpawnEvent.SpawnReason.CUSTOM)
				|| e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.EGG)
				|| e.getSpawnReason().equals(
						CreatureSpawnEvent.SpawnReason.SPAWNER_EGG)
				|| e.getSpawnReason().equals(
						CreatureSpawnEvent.SpawnReason.SPAWNER)
				|| e.getSpawnReason().equals(
						CreatureSpawnEvent.SpawnReason.DISPENSE_EGG)) {
			if (SetSpawn
					.plugin
					.getConfig()
					.getStringList("Worlds-Protected-For-Events")
					.contains(e.getEntity().getWorld().getName())) {
				if (SetSpawn.plugin.getConfig().getBoolean("Mob-Spawn.Disable")) {
					e.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Same rules as block breaking for dropping items, driven by the DropItems and Drop-Messages
	 * keys.
	 */
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (SetSpawn.plugin.getConfig().getBoolean("OpsBypass")) {
			if (p.isOp()) {
				return;
			}
		}
		if (SetSpawn
				.plugin
				.getConfig()
				.getStringList("Worlds-Protected-For-Events")
				.contains(p.getWorld().getName())) {
			if (SetSpawn.plugin.getConfig().getBoolean(
					"Cancell-Events.DropItems")) {
				e.setCancelled(true);
				if (SetSpawn.plugin.getConfig().getBoolean(
						"Cancell-Events.Enable-Drop-Messages")) {
					for (String s : SetSpawn.plugin.getConfig().getStringList(
							"Cancell-Events.Drop-Messages")) {
						p.sendMessage(s.replace("&", "§"));
					}
				}
			}
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (SetSpawn.plugin.getConfig().getBoolean("OpsBypass")) {
			if (p.isOp()) {
				return;
			}
		}
		// Only right clicks, on a block or in the air, are cancelled; left clicks are never
		// cancelled here.
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)
				|| e.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			if (SetSpawn
					.plugin
					.getConfig()
					.getStringList("Worlds-Protected-For-Events")
					.contains(p.getWorld().getName())) {
				if (SetSpawn.plugin.getConfig().getBoolean(
						"Cancell-Events.Interact")) {
					e.setCancelled(true);
					if (SetSpawn.plugin.getConfig().getBoolean(
							"Cancell-Events.Enable-Interact-Messages")) {
						for (String s : SetSpawn.plugin.getConfig()
								.getStringList("Cancell-Events.Interact-Messages")) {
							p.sendMessage(s.replace("&", "§"));
						}
					}
				}
			}
		}
	}

	/**
	 * Hides the join broadcast in protected worlds when Default-Join-Message.Disable is true; a
	 * null message stops the server broadcasting it.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (SetSpawn
				.plugin
				.getConfig()
				.getStringList("Worlds-Protected-For-Events")
				.contains(p.getWorld().getName())) {
			if (SetSpawn.plugin.getConfig().getBoolean(
					"Default-Join-Message.Disable")) {
				e.setJoinMessage(null);
			}
		}
	}

	/**
	 * Same for the quit broadcast, driven by Default-Quit-Message.Disable.
	 */
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (SetSpawn
				.plugin
				.getConfig()
				.getStringList("Worlds-Protected-For-Events")
				.contains(p.getWorld().getName())) {
			if (SetSpawn.plugin.getConfig().getBoolean(
					"Default-Quit-Message.Disable")) {
				e.setQuitMessage(null);
			}
		}
	}
}
