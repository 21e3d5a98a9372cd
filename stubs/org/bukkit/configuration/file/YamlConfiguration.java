// Stand-in for the Bukkit server API: a YAML configuration, read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<String, Object> root;
	private YamlConfiguration defaults;
	private boolean copyDefaults;

	public YamlConfiguration(InputStream in, YamlConfiguration defaults)
			throws IOException {
		this.defaults = defaults;
		try (InputStream input = in) {
			root = in == null ? null : new Yaml().load(in);
		}
		if (root == null)
			root = new LinkedHashMap<>();
	}

	private YamlConfiguration(Map<String, Object> root) {
		this.root = root;
	}

	public YamlConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		copyDefaults = copy;
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List)
			for (Object item : (List<?>) get(path))
				list.add(String.valueOf(item));
		return list;
	}

	public YamlConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new YamlConfiguration(
				(Map<String, Object>) value) : null;
	}

	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<String, Object>) section.computeIfAbsent(keys[i],
					key -> new LinkedHashMap<>());
		// Setting null stores a null here; Bukkit's set removes the key instead.
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * Only missing top-level keys are copied from the defaults; Bukkit also fills in missing keys
	 * inside nested sections.
	 */
	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null)
			defaults.root.forEach(root::putIfAbsent);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, out);
		}
	}
}
