package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Vault plug-in: registers an in-memory economy that prints each deposit and the new balance. */
public class Vault extends JavaPlugin implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this);
	}

	public void depositPlayer(Player player, double amount) {
		balances.merge(player.getName(), amount, Double::sum);
		getLogger().info("Deposited " + amount + " to " + player.getName() + ", balance " + getBalance(player));
	}

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}
}
