/*
 * Base for /sw subcommands: the dispatcher checks getRequiredArgs and senderMustBeAPlayer before
 * calling execute, with the subcommand name already stripped.
 */
package pl.renlelia.skywars.commands;

import org.bukkit.command.CommandSender;

import pl.renlelia.skywars.SkyWars;

public abstract class SWCmd {
	
	protected SkyWars plugin;
	
	public SWCmd(SkyWars plugin) {
		this.plugin = plugin;
	}
	
	public abstract void execute(String[] args, CommandSender sender);
	
	public abstract int getRequiredArgs();
	
	public abstract boolean senderMustBeAPlayer();
	
	public abstract String correctUsage();
	
}
