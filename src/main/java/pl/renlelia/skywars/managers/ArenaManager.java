/*
 * Builds and tracks the arenas, keyed by numeric id. loadArenas fills the map from config, and the
 * other methods read it. In BungeeCord mode a single arena with id 0 is loaded, which is the one
 * getMainArena returns. An arena whose isInitialized() is false is logged and left out of the map.
 */
package pl.renlelia.skywars.managers;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class ArenaManager {

	private SkyWars plugin;
	private Map<Integer, Arena> arenas = new HashMap<>();

	public ArenaManager(SkyWars plugin) {
		this.plugin = plugin;
	}

	public void loadArenas() {
		if (!PluginSettings.USE_BUNGEECORD) {
			// Each entry must parse as an int; any other text throws NumberFormatException and
			// stops loading the rest. A repeated id replaces the earlier arena in the map.
			for (String arenaID : plugin.getConfig().getStringList("arenas.toLoad")) {
				int arenaId = Integer.parseInt(arenaID);
				Arena arena = new Arena(plugin, arenaId, "arena_template.yml");

				if (arena.isInitialized()) {
					arenas.put(arenaId, arena);
					plugin.getLogger().info("Arena #" + arenaId + " has been loaded successfully!");
				} else {
					plugin.getLogger().warning("Arena #" + arenaId + " was not loaded successfully.");
				}
			}
		} else {
			int arenaId = 0;
			Arena arena = new Arena(plugin, arenaId, "arena_template.yml");

			if (arena.isInitialized()) {
				arenas.put(arenaId, arena);
				plugin.getLogger().info("BungeeCord-Arena has been loaded successfully!");
			} else {
				plugin.getLogger().warning("Arena was not loaded successfully.");
			}
		}
	}

	public void endArenas() {
		for (Arena arena : arenas.values()) {
			arena.endGame(false);
		}
	}

	/**
	 * Returns the first arena whose player map has this player as a key, or null when none does.
	 */
	public Arena isOnArena(Player player) {
		for (Arena arena : arenas.values()) {
			if (arena.getPlayers().containsKey(player))
				return arena;
		}

		return null;
	}

	/**
	 * Returns the live map, so changes made by callers change what this manager sees.
	 */
	public Map<Integer, Arena> getArenas() {
		return arenas;
	}

	public Arena getMainArena() {
		return arenas.get(0);
	}

}
