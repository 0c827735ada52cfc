package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginLogger;

/**
 * Stand-in for Bukkit's plug-in base: name, commands and soft dependencies from plugin.yml, the
 * data folder plugins/<name>/ with its config.yml, and resources of the plug-in's own jar or folder.
 */
public abstract class JavaPlugin {
	private Server server;
	private String name;
	private List<String> softDepend;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private URLClassLoader resources;
	private PluginLogger logger;
	private FileConfiguration config;
	private boolean enabled;

	@SuppressWarnings("unchecked")
	public void init(Server server, Map<String, Object> description, URLClassLoader resources) {
		this.server = server;
		this.name = (String) description.get("name");
		Object softDepend = description.get("softdepend");
		this.softDepend = softDepend instanceof List ? (List<String>) softDepend : new ArrayList<String>();
		Object commands = description.get("commands");
		if (commands instanceof Map) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) commands).entrySet()) {
				// A single alias written as a plain string is ignored, where Bukkit accepts a
				// string or a list.
				Object aliases = entry.getValue() instanceof Map ? ((Map<String, Object>) entry.getValue()).get("aliases") : null;
				this.commands.put(entry.getKey(), new PluginCommand(entry.getKey(), aliases instanceof List ? (List<String>) aliases : new ArrayList<String>()));
			}
		}
		this.resources = resources;
		this.logger = new PluginLogger(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public String getName() {
		return name;
	}

	public List<String> getSoftDepend() {
		return softDepend;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Server getServer() {
		return server;
	}

	public PluginLogger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return new File(server.getFolder(), "plugins/" + name);
	}

	/**
	 * Defaults from the plug-in's own config.yml resource are not applied, unlike Bukkit.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			File file = new File(getDataFolder(), "config.yml");
			try {
				if (file.exists()) config.load(file);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public InputStream getResource(String name) {
		return resources.getResourceAsStream(name);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Collection<PluginCommand> getCommands() {
		return commands.values();
	}
}
