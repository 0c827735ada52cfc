/*
 * Handles /sw removespawn by passing the player to the removeSpawn method of an arena's
 * configuration. The arena is the main arena in BungeeCord mode, or otherwise the one with the
 * given numeric id. This command sends no confirmation of its own.
 */
package pl.renlelia.skywars.commands;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class SWRemoveSpawnCommand extends SWCmd {
	
	public SWRemoveSpawnCommand(SkyWars plugin) {super(plugin);}

	@Override
	public void execute(String[] args, CommandSender sender) {
		if (PluginSettings.USE_BUNGEECORD) {
			final Arena mainArena = plugin.getArenaManager().getMainArena();
			// removeSpawn gets the player rather than a location, so which spawn is removed is
			// decided inside the arena configuration.
			mainArena.getArenaConfiguration().removeSpawn((Player) sender);
		} else {
			// args[0] is present because getRequiredArgs returns 1 when BungeeCord mode is off;
			// non-digit text such as "a1" stops here.
			if (!NumberUtils.isDigits(args[0])) {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaIdNumber"));
				return;
			}
			int arenaId = Integer.parseInt(args[0]);
			if (plugin.getArenaManager().getArenas().containsKey(arenaId)) {
				final Arena arena = plugin.getArenaManager().getArenas().get(arenaId);
				arena.getArenaConfiguration().removeSpawn((Player) sender);
			} else {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaDoesNotExist"));
				return;
			}
		}
	}

	@Override
	public int getRequiredArgs() {
		if (PluginSettings.USE_BUNGEECORD)
			return 0;
		return 1;
	}

	@Override
	public boolean senderMustBeAPlayer() {
		return true;
	}

	@Override
	public String correctUsage() {
		return "/sw removespawn <arena id>";
	}

}
