/*
 * Loads the YAML language file named by PluginSettings.SELECTED_LANGUAGE under "langs/". It serves
 * strings with '&' colour codes turned into chat colours.
 */
package pl.renlelia.skywars.managers;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.utils.PluginSettings;

public class LanguageManager {

	private FileConfiguration languageFile;

	public LanguageManager(SkyWars plugin) {
		try {
			languageFile = plugin.validateYAMLFile("langs/"+PluginSettings.SELECTED_LANGUAGE, true);
		} catch (Exception e) {
			// On failure the plugin is disabled and languageFile stays null.
			e.printStackTrace();
			plugin.getServer().getPluginManager().disablePlugin(plugin);
		}
	}

	public FileConfiguration getLanguageFile() {
		return languageFile;
	}

	public String getString(String path) {
		return ChatColor.translateAlternateColorCodes('&', languageFile.getString(path));
	}

}
