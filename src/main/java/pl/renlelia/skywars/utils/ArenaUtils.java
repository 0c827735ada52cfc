/*
 * Sends language-file messages to an arena's players and formats timers. Each overload of
 * broadcastMessage feeds the full version, which always adds the prefix.
 */
package pl.renlelia.skywars.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import pl.renlelia.skywars.arena.Arena;

public class ArenaUtils {

	/**
	 * A msg that is a key in the language file is looked up. A string value is coloured and then
	 * has placeholders filled. For a list value, placeholders are filled before colouring, and
	 * each line is sent separately. A msg that is not a key is sent as it stands.
	 */
	public static void broadcastMessage(Arena arena, String msg, boolean hasPrefix, List<Player> except, Map<String, Object> placeHolders) {
		for (Player playerToSend : arena.getPlayers().keySet()) {
			if (except != null && except.contains(playerToSend))
				continue;
			
			FileConfiguration lang = arena.getPlugin().getLanguageManager().getLanguageFile();

			if (lang.contains(msg)) {
				if(lang.isString(msg)) {
					msg = ChatColor.translateAlternateColorCodes('&', lang.getString(msg));
					
					if(placeHolders != null) {
						for(String var : placeHolders.keySet()) {
							Object replace = placeHolders.get(var);
							// The key is used inside a regular expression, so with var "time" the
							// token "%time%" is replaced. Regex characters in a key or value
							// change the match or the replacement.
							msg = msg.replaceAll("%"+var+"%", String.valueOf(replace));
						}
					}
					
					// The prefix, or an empty string, is always followed by a space and then grey
					// text.
					playerToSend.sendMessage((hasPrefix ? PluginSettings.CHAT_PREFIX : "")+" "+ChatColor.GRAY+msg);
				} else if(lang.isList(msg)) {
					for(String line : lang.getStringList(msg)) {
						if(placeHolders != null) {
							for(String var : placeHolders.keySet()) {
								Object replace = placeHolders.get(var);
								line = line.replaceAll("%"+var+"%", String.valueOf(replace));
							}
						}
						
						String coloredLine = ChatColor.translateAlternateColorCodes('&', line);
						playerToSend.sendMessage((hasPrefix ? PluginSettings.CHAT_PREFIX : "")+" "+ChatColor.GRAY+coloredLine);
					}
				}
			} else {
				playerToSend.sendMessage((hasPrefix ? PluginSettings.CHAT_PREFIX : "")+" "+ChatColor.GRAY+msg);
			}
		}
	}
	
	/**
	 * Every other player in the arena is excluded, so only the receiver gets the message.
	 */
	public static void sendMessage(Arena arena, String msg, Player receiver, Map<String, Object> placeHolders) {
		List<Player> except = new ArrayList<>();
		
		for(Player player : arena.getPlayers().keySet())
			if(player != receiver)
				except.add(player);
		
		broadcastMessage(arena, msg, true, except, placeHolders);
	}

	public static void broadcastMessage(Arena arena, String msg) {
		broadcastMessage(arena, msg, true, null, null);
	}

	public static void broadcastMessage(Arena arena, String msg, Map<String, Object> placeHolders) {
		broadcastMessage(arena, msg, true, null, placeHolders);
	}

	public static void broadcastMessage(Arena arena, String msg, Player[] except) {
		broadcastMessage(arena, msg, true, Arrays.asList(except), null);
	}

	/**
	 * Splits a count of seconds into zero-padded minutes and seconds. For 125, minutes = 2 and
	 * remainingSeconds = 125 - 120 = 5, giving "02:05". Minutes are not wrapped into hours, so
	 * 3725 gives "62:05".
	 */
	public static String convertTime(int seconds) {
		long minutes = TimeUnit.MILLISECONDS.toMinutes(TimeUnit.SECONDS.toMillis(seconds));
		long remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(TimeUnit.SECONDS.toMillis(seconds))
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(TimeUnit.SECONDS.toMillis(seconds)));

		String s_minutes = String.valueOf(minutes);
		if (minutes < 10)
			s_minutes = "0" + minutes;

		String s_seconds = String.valueOf(remainingSeconds);
		if (remainingSeconds < 10)
			s_seconds = "0" + remainingSeconds;

		return s_minutes + ":" + s_seconds;
	}

}
