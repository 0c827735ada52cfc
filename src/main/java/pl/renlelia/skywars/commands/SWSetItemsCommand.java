/*
 * Handles /sw setitems by saving every non-empty stack in the player's inventory as chest items
 * for an arena. The arena is the main arena in BungeeCord mode, or otherwise the one with the
 * given numeric id. Afterwards the arena's in-memory chest item list is reloaded from its config.
 */
package pl.renlelia.skywars.commands;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.ItemUtils;
import pl.renlelia.skywars.utils.PluginSettings;

public class SWSetItemsCommand extends SWCmd {

	public SWSetItemsCommand(SkyWars plugin) {
		super(plugin);
	}

	@Override
	public void execute(final String[] args, final CommandSender sender) {
		final Player player = (Player) sender;
		final PlayerInventory inventory = player.getInventory();
		Arena arena = null;
		if (PluginSettings.USE_BUNGEECORD) {
			arena = plugin.getArenaManager().getMainArena();
		} else {
			int arenaId;
			if (!NumberUtils.isDigits(args[0])) {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaIdNumber"));
				return;
			}
			arenaId = Integer.parseInt(args[0]);
			if (plugin.getArenaManager().getArenas().containsKey(arenaId)) {
				arena = plugin.getArenaManager().getArenas().get(arenaId);
			} else {
				sender.sendMessage(plugin.getLanguageManager().getString("cmd.arenaDoesNotExist"));
				return;
			}
		}
		// getContents reports empty slots as null or air, and both are skipped. Each remaining
		// stack is written under chests.items in the arena config, with the config's file passed
		// along.
		for (ItemStack item : inventory.getContents()) {
			if (item != null && !item.getType().equals(Material.AIR))
				ItemUtils.serializeItemStack(item, arena.getArenaConfiguration().getConfig(), arena.getArenaConfiguration().getFile(), "chests.items");
		}
		// Clearing before addAll leaves the list holding only what unserializeItems reads back
		// from chests.items, not old entries plus new ones.
		arena.getArenaConfiguration().getChestItems().clear();
		arena.getArenaConfiguration().getChestItems().addAll(ItemUtils.unserializeItems(arena.getArenaConfiguration().getConfig(), "chests.items"));
		player.sendMessage(plugin.getLanguageManager().getString("cmd.chestItemsSet"));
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
		return "/sw setitems <arena id>";
	}

}
