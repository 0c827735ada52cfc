package org.bukkit.plugin;

/** Stand-in for a plug-in's logger: prints "[Name] message", with the level for warnings and errors. */
public class PluginLogger {
	private final String name;

	public PluginLogger(String name) {
		this.name = name;
	}

	public void info(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public void warning(String message) {
		info("WARNING " + message);
	}

	public void severe(String message) {
		info("SEVERE " + message);
	}
}
