/*
 * Checks the SetSpawn plug-in end to end by typing console lines into a Server and comparing the
 * printed text. run empties the captured output, feeds its lines to Server.run in order and
 * returns what was printed since, so each assertion sees only its own lines. Server prints each
 * event's class name after the handlers run, adding " cancelled" when one of them cancelled it.
 */
package com.zalnetro.spartanmx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in server on a new folder, as the README's start
// does, and feeds it console lines.
class SetSpawnTest {
	/**
	 * Player.teleport's text for the stored spawn: the move to 10.5 70 -3 90 in setSpawn prints as
	 * world 10.5 70.0 -3.0 yaw 90.0.
	 */
	private static final String AT_SPAWN = " teleported to world 10.5 70.0 -3.0 yaw 90.0";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Path config;

	@TempDir
	File folder;

	@BeforeEach
	void start() throws Exception {
		// Set before the Server is built, so the banner printed while the plug-in is enabled is
		// already captured when the first test reads out.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(folder);
		config = folder.toPath().resolve("SetSpawn/config.yml");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	private void setSpawn() {
		// Steve is op, so the command passes, and the move gives the location and yaw that the
		// spawn then holds.
		run("join Steve", "op Steve", "move Steve 10.5 70 -3 90", "Steve /setspawn");
	}

	@Test
	void enableWritesDefaultConfigAndShowsBanner() throws Exception {
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("=======§8[§eSetSpawn§8] ======="));
		assertTrue(Files.readString(config).contains("Relaod-Msg: '&aConfig reloaded.'"));
	}

	@Test
	void setSpawnStoresTheSpot() throws Exception {
		// Alex joins the default world, whose join message the plug-in hides, so only the event
		// line shows before the refusal.
		assertEquals("PlayerJoinEvent\n[Alex] §8[§eSetSpawn§8] §cYou do not have permission.\n",
				run("join Alex", "Alex /setspawn"));
		assertFalse(Files.readString(config).contains("\nspawn:"));
		// A line that starts with a slash runs as the console, which holds every permission, so it
		// gets past the permission check to the player-only check.
		assertEquals("[Alex] §cToo many arguments!\n§cSpawn can only be set by a player!\n",
				run("op Alex", "Alex /setspawn here", "/setspawn"));
		assertTrue(run("move Alex 10.5 70 -3 90", "Alex /setspawn").endsWith("[Alex] §8[§eSetSpawn§8] §aSpawn set.\n"));
		assertTrue(Files.readString(config).contains(
				"spawn:\n  world: world\n  yaw: 90.0\n  x: 10.5\n  y: 70.0\n  z: -3.0\n"));
	}

	@Test
	void spawnTeleportsAfterTheCooldown() {
		assertTrue(run("join Alex", "perm Alex cmd.spawn", "Alex /spawn").contains("§cNo spawn has been set."));
		setSpawn();
		// Both requests print the notice, yet after 59 ticks nothing has run; tick 1 reaches 60
		// and only one teleport follows, and tick 100 adds nothing.
		assertEquals("[Alex] §7Teleporting to spawn, do not move.\n".repeat(2),
				run("Alex /spawn", "Alex /spawn", "tick 59"));
		assertEquals("Alex" + AT_SPAWN + "\n[Alex] §aTeleported to spawn.\n", run("tick 1", "tick 100"));
	}

	@Test
	void spawnNeedsPermissionAndBypassSkipsTheCooldown() {
		setSpawn();
		assertTrue(run("join Alex nether", "Alex /spawn").endsWith("You do not have permission.\n"));
		assertTrue(run("perm Alex cmd.spawn", "perm Alex cooldown.bypass", "Alex /spawn").startsWith("Alex" + AT_SPAWN));
	}

	@Test
	void movingCancelsThePendingTeleport() {
		setSpawn();
		run("join Alex", "perm Alex cmd.spawn", "Alex /spawn");
		// The first move leaves the teleport pending through tick 59; the move to x 12 cancels it,
		// so tick 100 prints nothing.
		assertEquals("PlayerMoveEvent\n", run("move Alex 10.9 70.5 -3 180", "tick 59"));
		assertEquals("[Alex] §cTeleport cancelled, you moved.\nPlayerMoveEvent\n", run("move Alex 12 70 -3", "tick 100"));
	}

	@Test
	void reloadReadsTheEditedFile() throws Exception {
		Files.writeString(config, Files.readString(config).replace("Config reloaded.", "Fresh."));
		// cmd.spawn alone does not allow reload; cmd.reload does, and the reply shows the text
		// edited on disk.
		assertTrue(run("join Alex", "perm Alex cmd.spawn", "Alex /spawn reload").endsWith("You do not have permission.\n"));
		assertEquals("[Alex] §8[§eSetSpawn§8] §aFresh.\n", run("perm Alex cmd.reload", "Alex /spawn reload"));
	}

	@Test
	void joinSendsToSpawnAndHidesTheMessageInProtectedWorlds() {
		assertEquals("PlayerJoinEvent\nAlex joined the game\nPlayerJoinEvent\n", run("join Alex nether", "join Carl"));
		setSpawn();
		// The teleport prints before the event line, so the join handler itself sends Bob from
		// nether to the world spawn.
		assertTrue(run("join Bob nether").startsWith("Bob" + AT_SPAWN));
	}

	@Test
	void respawnIsAtSpawn() {
		setSpawn();
		run("join Alex nether");
		assertEquals("PlayerRespawnEvent\nAlex" + AT_SPAWN + "\n", run("respawn Alex"));
	}

	@Test
	void quitHidesTheMessageInProtectedWorlds() {
		run("join Alex nether", "join Carl");
		assertEquals("PlayerQuitEvent\nAlex left the game\nPlayerQuitEvent\n", run("quit Alex", "quit Carl"));
	}

	@Test
	void protectedWorldsRefuseBlocksDropsAndRightClicks() {
		run("join Alex", "join Bob nether", "join Carl", "op Carl");
		assertEquals("[Alex] §cYou can not break blocks here.\nBlockBreakEvent cancelled\n"
				+ "[Alex] §cYou can not place blocks here.\nBlockPlaceEvent cancelled\n"
				+ "[Alex] §cYou can not drop items here.\nPlayerDropItemEvent cancelled\n"
				+ "[Alex] §cYou can not interact here.\nPlayerInteractEvent cancelled\n"
				+ "PlayerInteractEvent\n", run("break Alex", "place Alex", "drop Alex",
						"interact Alex RIGHT_CLICK_BLOCK", "interact Alex LEFT_CLICK_AIR"));
		for (String player : new String[] { "Bob", "Carl" })
			assertEquals("BlockBreakEvent\nBlockPlaceEvent\nPlayerDropItemEvent\nPlayerInteractEvent\n",
					run("break " + player, "place " + player, "drop " + player,
							"interact " + player + " RIGHT_CLICK_AIR"));
	}

	@Test
	void protectedWorldsKeepClearWeather() {
		assertEquals("WeatherChangeEvent cancelled\nWeatherChangeEvent\n", run("weather world", "weather nether"));
	}

	@Test
	void protectedWorldsKeepHunger() {
		run("join Alex");
		assertEquals("FoodLevelChangeEvent cancelled\n", run("food Alex"));
	}

	@Test
	void protectedWorldsRefuseDamageAndSendTheFallenToSpawn() {
		setSpawn();
		run("join Alex");
		assertEquals("EntityDamageEvent cancelled\n", run("damage Alex"));
		// The teleport comes from the damage line, not the move, since a move handler's teleport
		// would print before PlayerMoveEvent. At y 64 damage is only cancelled; at y -10 it also
		// sends Alex to spawn.
		assertEquals("PlayerMoveEvent\nAlex" + AT_SPAWN + "\nEntityDamageEvent cancelled\n",
				run("move Alex 0 -10 0", "damage Alex"));
	}

	@Test
	void protectedWorldsRefuseNaturalMobs() {
		assertEquals("CreatureSpawnEvent cancelled\nCreatureSpawnEvent\nCreatureSpawnEvent\n",
				run("mob world NATURAL", "mob world BREEDING", "mob nether NATURAL"));
	}
}
