package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

/** Stand-in for Vault's economy API: the deposit the plug-in makes and the balance it changes. */
public interface Economy {
	void depositPlayer(Player player, double amount);

	double getBalance(Player player);
}
