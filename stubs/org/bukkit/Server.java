// Stand-in for the Bukkit server API: a plain server that loads this plug-in
// from plugin.yml and reads console lines from standard input. Not a Minecraft server.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final String USAGE = "usage: join PLAYER [WORLD] | quit PLAYER"
			+ " | op PLAYER | perm PLAYER NODE | [PLAYER] /LABEL [ARGS...]"
			+ " | move PLAYER X Y Z [YAW] | respawn PLAYER"
			+ " | break|place|drop|damage|food PLAYER | interact PLAYER ACTION"
			+ " | weather WORLD | mob WORLD REASON | tick N";
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final JavaPlugin plugin;
	private long ticks;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	public Server(File folder) throws ReflectiveOperationException {
		// Each new Server overwrites the static one, which Bukkit.setServer would refuse with an
		// exception.
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass()
				.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main"))
				.getConstructor().newInstance();
		plugin.init(new File(folder, (String) description.get("name")),
				((Map<String, Object>) description.get("commands")).keySet());
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
			server.run(in.nextLine());
	}

	public World getWorld(String name) {
		if (name == null)
			throw new IllegalArgumentException("Name cannot be null");
		// An unknown name makes a new world here, where Bukkit's getWorld returns null.
		return worlds.computeIfAbsent(name, World::new);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split("\\s+");
		Command command = plugin.getCommand(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		return command.execute(sender, words[0],
				Arrays.copyOfRange(words, 1, words.length));
	}

	public void schedule(Runnable task, long delay) {
		tasks.put(task, ticks + delay);
	}

	public void cancel(Runnable task) {
		tasks.remove(task);
	}

	/**
	 * Scheduled tasks run only when tick is called; a Bukkit server advances ticks on its own,
	 * about twenty a second.
	 */
	public void tick(long count) {
		for (long end = ticks + count; ticks < end;) {
			ticks++;
			for (Runnable task : tasks.keySet().toArray(new Runnable[0]))
				if (tasks.getOrDefault(task, end + 1) <= ticks) {
					tasks.remove(task);
					task.run();
				}
		}
	}

	// Runs one console line.
	public void run(String line) {
		line = line.trim();
		String[] w = line.split("\\s+");
		if (line.isEmpty() || line.startsWith("#"))
			return;
		try {
			switch (w[0]) {
			case "join":
				Player joined = new Player(w[1], new Location(
						getWorld(w.length > 2 ? w[2] : "world"), 0, 64, 0));
				players.put(w[1], joined);
				print(call(new PlayerJoinEvent(joined, w[1] + " joined the game"))
						.getJoinMessage());
				break;
			case "quit":
				print(call(new PlayerQuitEvent(player(w[1]), w[1]
						+ " left the game")).getQuitMessage());
				players.remove(w[1]);
				break;
			case "op":
				player(w[1]).setOp(true);
				break;
			case "perm":
				player(w[1]).addPermission(w[2]);
				break;
			case "move":
				Player player = player(w[1]);
				Location to = new Location(player.getWorld(),
						Double.parseDouble(w[2]), Double.parseDouble(w[3]),
						Double.parseDouble(w[4]));
				to.setYaw(w.length > 5 ? Float.parseFloat(w[5]) : player
						.getLocation().getYaw());
				if (!call(new PlayerMoveEvent(player, player.getLocation(), to))
						.isCancelled())
					player.setLocation(to);
				break;
			case "respawn":
				player(w[1]).teleport(call(new PlayerRespawnEvent(player(w[1]),
						new Location(player(w[1]).getWorld(), 0, 64, 0)))
						.getRespawnLocation());
				break;
			case "break":
				call(new BlockBreakEvent(player(w[1])));
				break;
			case "place":
				call(new BlockPlaceEvent(player(w[1])));
				break;
			case "drop":
				call(new PlayerDropItemEvent(player(w[1])));
				break;
			case "interact":
				call(new PlayerInteractEvent(player(w[1]), Action.valueOf(w[2])));
				break;
			case "damage":
				call(new EntityDamageEvent(player(w[1])));
				break;
			case "food":
				call(new FoodLevelChangeEvent(player(w[1])));
				break;
			case "weather":
				call(new WeatherChangeEvent(getWorld(w[1]), true));
				break;
			case "mob":
				call(new CreatureSpawnEvent(new Entity(new Location(
						getWorld(w[1]), 0, 64, 0)),
						CreatureSpawnEvent.SpawnReason.valueOf(w[2])));
				break;
			case "tick":
				tick(Long.parseLong(w[1]));
				break;
			default:
				if (!line.startsWith("/") && !w[1].startsWith("/"))
					throw new IllegalArgumentException(line);
				dispatchCommand(line.startsWith("/") ? console : player(w[0]),
						line.substring(line.indexOf('/') + 1));
			}
		} catch (RuntimeException e) {
			System.out.println(USAGE);
		}
	}

	private Player player(String name) {
		return Objects.requireNonNull(players.get(name));
	}

	private void print(String message) {
		if (message != null)
			System.out.println(message);
	}

	private <T extends Event> T call(T event) {
		pluginManager.callEvent(event);
		// Printing each event's name and outcome belongs to this class alone; Bukkit's callEvent
		// prints nothing.
		System.out.println(event.getClass().getSimpleName()
				+ (event.isCancelled() ? " cancelled" : ""));
		return event;
	}
}
