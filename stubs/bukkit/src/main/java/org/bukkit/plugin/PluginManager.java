/*
 * Handlers run in registration order, with no priorities or ignoreCancelled, unlike Bukkit, which
 * sorts them by priority.
 */
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's plug-in manager: loads plug-ins from jars or class folders by their
 * plugin.yml, enables them after those they soft-depend on, and calls @EventHandler methods.
 */
public class PluginManager {
	/** One class loader for all plug-ins, so each sees the others' classes. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader() {
			super(new URL[0], PluginManager.class.getClassLoader());
		}

		void add(URL url) {
			addURL(url);
		}
	}

	private static class Handler {
		JavaPlugin plugin;
		Listener listener;
		Method method;
	}

	private final Server server;
	private final PluginClassLoader classLoader = new PluginClassLoader();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Handler> handlers = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public JavaPlugin loadPlugin(File file) throws Exception {
		URL url = file.toURI().toURL();
		classLoader.add(url);
		@SuppressWarnings("resource")
		URLClassLoader resources = new URLClassLoader(new URL[] {url}, null);
		// Nothing is checked here, where Bukkit rejects a plugin.yml without name, version or
		// main.
		Map<String, Object> description = new Yaml().load(resources.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) classLoader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, description, resources);
		plugins.add(plugin);
		return plugin;
	}

	/** Loads every jar in the folder, then enables all plug-ins. */
	public void loadPlugins(File folder) throws Exception {
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) return;
		Arrays.sort(jars);
		for (File jar : jars) loadPlugin(jar);
		enablePlugins();
	}

	/** Enables each plug-in once none of those it soft-depends on is still waiting. */
	public void enablePlugins() {
		// Only softdepend orders the plug-ins here, where Bukkit also honours depend and
		// loadbefore.
		List<JavaPlugin> waiting = new ArrayList<>(plugins);
		while (!waiting.isEmpty()) {
			JavaPlugin next = waiting.get(0);
			for (JavaPlugin plugin : waiting) {
				if (waiting.stream().noneMatch(other -> plugin.getSoftDepend().contains(other.getName()))) {
					next = plugin;
					break;
				}
			}
			waiting.remove(next);
			enablePlugin(next);
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
		try {
			plugin.onEnable();
		} catch (Throwable ex) {
			System.out.println("Error occurred while enabling " + plugin.getName() + ": " + ex);
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (!plugin.isEnabled()) return;
		plugin.setEnabled(false);
		plugin.onDisable();
		handlers.removeIf(handler -> handler.plugin == plugin);
		server.getScheduler().cancelTasks(plugin);
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) disablePlugin(plugin);
	}

	public JavaPlugin getPlugin(String name) {
		for (JavaPlugin plugin : plugins) if (plugin.getName().equals(name)) return plugin;
		return null;
	}

	public PluginCommand getCommand(String label) {
		for (JavaPlugin plugin : plugins) {
			if (!plugin.isEnabled()) continue;
			for (PluginCommand command : plugin.getCommands()) {
				// Aliases match case-sensitively here, while Bukkit looks commands up in lower
				// case.
				if (command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label)) return command;
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are found, where Bukkit also registers non-public handlers that the
		// listener class declares.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				Handler handler = new Handler();
				handler.plugin = plugin;
				handler.listener = listener;
				handler.method = method;
				method.setAccessible(true);
				handlers.add(handler);
			}
		}
	}

	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException ex) {
				System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.plugin.getName() + ":");
				ex.getCause().printStackTrace(System.out);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
}
