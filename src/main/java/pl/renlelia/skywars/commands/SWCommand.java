/*
 * Routes /sw subcommands. Each handler is registered under an array of alias names, and onCommand
 * looks for an alias that matches the first argument, ignoring case. On a match it checks the
 * argument count and sender type, strips the alias and calls the handler's execute. With no
 * arguments it prints a banner, and unmatched names get a not-found message. It returns true in
 * every case, so Bukkit never adds its own usage text.
 */
package pl.renlelia.skywars.commands;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.renlelia.skywars.SkyWars;

public class SWCommand implements CommandExecutor {
	
	private SkyWars plugin;
	
	/**
	 * Keys are compared by array identity, so a lookup only works with the exact array instance
	 * taken from keySet, as onCommand does.
	 */
	private Map<String[], SWCmd> commands;
	
	public SWCommand(SkyWars plugin) {
		this.commands = new HashMap<String[], SWCmd>();
		this.plugin = plugin;
		commands.put(new String[]{"addspawn"}, new SWAddSpawnCommand(plugin));
		commands.put(new String[]{"removespawn"}, new SWRemoveSpawnCommand(plugin));
		commands.put(new String[]{"setitems"}, new SWSetItemsCommand(plugin));
		commands.put(new String[]{"leave"}, new SWLeaveCommand(plugin));
		commands.put(new String[]{"create", "createarena"}, new SWCreateArenaCommand(plugin));
		commands.put(new String[]{"setlobby"}, new SWSetLobbyCommand(plugin));
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			showInformations(sender);
			return true;
		}
		final String commandName = args[0];
		boolean success = false;
		for (String[] commandNames : commands.keySet())
			for (String name : commandNames) {
				if (name.equalsIgnoreCase(commandName)) {
					// Counts the arguments after the subcommand name. For "/sw createarena Foo 2",
					// args has 3 entries, giving 2, which is below createarena's 3, so the usage
					// line is shown.
					int requiredArgs = args.length - 1;
					boolean isPlayer = sender instanceof Player;
					SWCmd swCmd = commands.get(commandNames);
					if (requiredArgs < swCmd.getRequiredArgs()) {
						sender.sendMessage(ChatColor.RED + "Correct usage: " + swCmd.correctUsage());
						return true;
					} else if (!isPlayer && swCmd.senderMustBeAPlayer()) {
						sender.sendMessage(plugin.getLanguageManager().getString("cmd.mustBeAPlayer"));
						return true;
					}
					args = move(args);
					swCmd.execute(args, sender);
					success = true;
					break;
				}
			}
		if (!success)
			sender.sendMessage(ChatColor.RED + "Command not found.");
		return true;
	}
	
	public String[] move(String[] from) {
		// Drops the first element, so ["addspawn","3"] becomes ["3"]. from needs at least one
		// entry or the array size goes negative; onCommand ensures this by returning early on
		// empty args.
		String[] newArgs = new String[from.length - 1];
		for (int i = 1; i < from.length; ++i) {
			newArgs[i - 1] = from[i];
		}
		return newArgs;
	}
	
	public void showInformations(final CommandSender sender) {
		sender.sendMessage(ChatColor.AQUA + "‒‒‒‒‒‒‒‒‒‒‒ SkyWars Minigame ‒‒‒‒‒‒‒‒");
		sender.sendMessage(ChatColor.GREEN + "Developed with " + ChatColor.RED + "<3" + ChatColor.GREEN + " by blockwright");
		sender.sendMessage(ChatColor.GREEN + "Thank you for buying this plugin! :)");
	}

}
