package org.bukkit.command;

import org.bukkit.ChatColor;

/** Stand-in for the server console as a sender: it prints what it is told. */
public class ConsoleCommandSender implements CommandSender {
	public void sendMessage(String message) {
		System.out.println(ChatColor.stripColor(message));
	}
}
