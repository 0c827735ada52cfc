/*
 * Handles /sw setlobby by making the player's current location the lobby of an arena, then
 * reporting that arena's name to the sender. The arena is the main arena in BungeeCord mode, or
 * otherwise the one with the given numeric id.
 */
package pl.renlelia.skywars.commands;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class SWSetLobbyCommand extends SWCmd {

	public SWSetLobbyCommand(SkyWars plugin) {
		super(plugin);
	}

	@Override
	public void execute(final String[] args, final CommandSender sender) {
		Arena arena = null;
		if (PluginSettings.USE_BUNGEECORD) {
			arena = plugin.getArenaManager().getMainArena();
		} else {
			int arenaId;
			if (!NumberUtils.isDigits(args[0])) {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaIdNumber"));
				return;
			} arenaId = Integer.parseInt(args[0]);
			if (plugin.getArenaManager().getArenas().containsKey(arenaId)) {
				arena = plugin.getArenaManager().getArenas().get(arenaId);
			} else {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaDoesNotExist"));
				return;
			}
		} if (arena != null) {
			// The cast relies on senderMustBeAPlayer returning true, which the dispatcher checks
			// before execute runs.
			arena.getArenaConfiguration().setLobbyLocation(((Player) sender).getLocation());
			sender.sendMessage(plugin.getLanguageManager().getString("cmd.lobbySet").replace("%arenaName%", arena.getArenaConfiguration().getArenaName()));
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
		return "/sw setlobby <arena id>";
	}

}
