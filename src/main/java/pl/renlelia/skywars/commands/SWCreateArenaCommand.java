/*
 * Handles /sw createarena, which is refused in BungeeCord mode. It parses a name and the minimum
 * and maximum player counts, then builds an arena under a random id from an optional template
 * file. The id is appended to the config's arenas.toLoad list and saved, and the arena is
 * registered and its id reported only if it initialized.
 */
package pl.renlelia.skywars.commands;

import java.util.List;
import java.util.Random;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.command.CommandSender;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class SWCreateArenaCommand extends SWCmd {

	public SWCreateArenaCommand(SkyWars plugin) {
		super(plugin);
	}

	@Override
	public void execute(final String[] args, final CommandSender sender) {
		if (PluginSettings.USE_BUNGEECORD) {
			sender.sendMessage(plugin.getLanguageManager().getString("cmd.notAvailableInBungeeMode"));
			return;
		}
		final String arenaName = args[0];
		int minPlayers;
		// isDigits accepts only plain digit strings, so "-2" or "2.5" stop here with a message.
		if (!NumberUtils.isDigits(args[1])) {
			sender.sendMessage(plugin.getLanguageManager().getString("cmd.minPlayersNumber"));
			return;
		} minPlayers = Integer.parseInt(args[1]);
		int maxPlayers;
		if (!NumberUtils.isDigits(args[2])) {
			sender.sendMessage(plugin.getLanguageManager().getString("cmd.maxPlayersNumber"));
			return;
		} maxPlayers = Integer.parseInt(args[2]);
		// Default template, replaced by a fourth argument when one is given.
		String templateToCopy = "arena_template.yml";
		if (args.length >= 4) {
			templateToCopy = args[3];
		}
		// Ids fall in the range 0 to 99998.
		int arenaId = new Random().nextInt(99999);
		Arena arena = new Arena(plugin, arenaId, templateToCopy);
		arena.getArenaConfiguration().configure(arenaName, minPlayers, maxPlayers);
		// The id is saved to arenas.toLoad before the initialization check, so it is stored even
		// when the arena is not added to the manager.
		List<String> arenasToLoad = plugin.getConfig().getStringList("arenas.toLoad");
		arenasToLoad.add(String.valueOf(arenaId));
		plugin.getConfig().set("arenas.toLoad", arenasToLoad);
		plugin.saveConfig();
		if (arena.isInitialized()) {
			plugin.getArenaManager().getArenas().put(arenaId, arena);
			sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaCreate").replaceAll("%arenaId%", String.valueOf(arenaId)).replace("%arenaName%", arenaName));
		}
	}

	@Override
	public int getRequiredArgs() {
		return 3;
	}

	@Override
	public boolean senderMustBeAPlayer() {
		return false;
	}

	@Override
	public String correctUsage() {
		return "/sw createarena <name> <min. players> <max. players> [optional: arena template file name]";
	}

}
