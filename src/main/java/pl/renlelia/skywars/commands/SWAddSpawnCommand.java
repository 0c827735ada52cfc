/*
 * Handles /sw addspawn by appending the player's current location as a spawn in one arena's
 * configuration, then confirming to the sender. In BungeeCord mode that arena is the main arena;
 * otherwise it is the arena whose numeric id is given.
 */
package pl.renlelia.skywars.commands;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class SWAddSpawnCommand extends SWCmd {

	public SWAddSpawnCommand(SkyWars plugin) {
		super(plugin);
	}
	
	@Override
	public void execute(final String[] args, final CommandSender sender) {
		if (PluginSettings.USE_BUNGEECORD) {
			final Arena mainArena = plugin.getArenaManager().getMainArena();
			// The cast relies on senderMustBeAPlayer returning true, which the dispatcher checks
			// before calling execute.
			mainArena.getArenaConfiguration().addSpawn(((Player) sender).getLocation());
		} else {
			// args[0] exists because getRequiredArgs asks for one argument when BungeeCord mode is
			// off. isDigits rejects signs and empty text, so "-1" gets the id message.
			if (!NumberUtils.isDigits(args[0])) {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaIdNumber"));
				return;
			}
			int arenaId = Integer.parseInt(args[0]);
			if (plugin.getArenaManager().getArenas().containsKey(arenaId)) {
				final Arena arena = plugin.getArenaManager().getArenas().get(arenaId);
				arena.getArenaConfiguration().addSpawn(((Player) sender).getLocation());
			} else {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaDoesNotExist"));
				return;
			}
		}
		sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaSpawnAdded"));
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
		return "/sw addspawn <arena id>";
	}

}
