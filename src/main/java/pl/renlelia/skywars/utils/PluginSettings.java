/*
 * Holds global settings in static fields, with built-in defaults. initialize overwrites them from
 * the plugin config, using the same defaults for missing keys. LanguageManager reads
 * SELECTED_LANGUAGE, so initialize has to run first for the configured language to be used.
 */
package pl.renlelia.skywars.utils;

import org.bukkit.ChatColor;

import pl.renlelia.skywars.SkyWars;

public class PluginSettings {
	
	public static boolean USE_BUNGEECORD = false;
	public static int MIN_PLAYERS = 2;
	public static boolean VISUALIZE_START_TIMER = false;
	public static String CHAT_PREFIX;
	public static String SCOREBOARD_TITLE;
	public static String SELECTED_LANGUAGE;
	
	public static void initialize(SkyWars plugin) {
		USE_BUNGEECORD = plugin.getConfig().getBoolean("bungeeMode.enabled", false);
		// Read from the bungeeMode section of the config.
		MIN_PLAYERS = plugin.getConfig().getInt("bungeeMode.minPlayers", 2);
		VISUALIZE_START_TIMER = plugin.getConfig().getBoolean("settings.visualizeStartTimer", false);
		// '&' codes are turned into chat colours once, here, so the stored title and prefix are
		// ready to send.
		SCOREBOARD_TITLE = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("settings.scoreboardTitle", "&bSkyWars"));
		CHAT_PREFIX = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("settings.chatPrefix", "&7[&bSkyWars&7]"));
		SELECTED_LANGUAGE = plugin.getConfig().getString("settings.language", "en_US");
	}

}
