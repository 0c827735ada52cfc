/*
 * Handles /sw leave outside BungeeCord mode. It finds the arena the player is on, lets that arena
 * process the quit and names it to the player; a player on no arena gets no reply.
 */
package pl.renlelia.skywars.commands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class SWLeaveCommand extends SWCmd {

	public SWLeaveCommand(SkyWars plugin) {
		super(plugin);
	}
	
	@Override
	public void execute(String[] args, CommandSender sender) {
		if (PluginSettings.USE_BUNGEECORD) {
			sender.sendMessage(plugin.getLanguageManager().getString("cmd.notAvailableInBungeeMode"));
			return;
		}
		final Player player = (Player) sender;
		// A null result skips both the quit handling and the message.
		final Arena arena = plugin.getArenaManager().isOnArena(player);
		if (arena != null) {
			arena.handleQuit(player);
			player.sendMessage(plugin.getLanguageManager().getString("cmd.left").replace("%arenaName%", arena.getArenaConfiguration().getArenaName()));
		}
	}

	@Override
	public int getRequiredArgs() {
		return 0;
	}

	@Override
	public boolean senderMustBeAPlayer() {
		return true;
	}

	@Override
	public String correctUsage() {
		return "/sw leave";
	}

}
