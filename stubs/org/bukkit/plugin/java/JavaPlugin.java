// Stand-in for the Bukkit server API: a plug-in, with its data folder, commands and config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin implements CommandExecutor {
	private final Map<String, Command> commands = new HashMap<>();
	private File dataFolder;
	private YamlConfiguration config;

	public void init(File dataFolder, Iterable<String> commandNames) {
		this.dataFolder = dataFolder;
		for (String name : commandNames)
			commands.put(name, new Command(this));
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		return false;
	}

	public YamlConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		File file = new File(dataFolder, "config.yml");
		try {
			// Broken YAML throws from here, where Bukkit's YamlConfiguration.loadConfiguration
			// logs it and gives an empty configuration.
			config = new YamlConfiguration(file.exists() ? new FileInputStream(
					file) : null, new YamlConfiguration(getClass()
					.getResourceAsStream("/config.yml"), null));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		dataFolder.mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"),
					file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
