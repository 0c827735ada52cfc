/*
 * Reads the economy switch and the win and lose rewards from the given configuration. When the
 * switch is on, it looks up a Vault Economy service registered with the server. The result is
 * logged either way.
 */
package pl.renlelia.skywars.managers;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;

import pl.renlelia.skywars.SkyWars;

public class EconomyManager {

	private Economy economy = null;
	/**
	 * Static, though it is set in the constructor, so the last EconomyManager built decides its
	 * value for all code.
	 */
	public static boolean USE_ECONOMY;

	private double winReward = 0, loseReward = 0;

	@SuppressWarnings("static-access")
	public EconomyManager(SkyWars plugin, YamlConfiguration configuration) {
		this.USE_ECONOMY = configuration.getBoolean("economy.enabled");
		// Bukkit's getDouble gives 0 for a missing key, so an absent reward reads as 0.
		this.winReward = configuration.getDouble("economy.winReward");
		this.loseReward = configuration.getDouble("economy.loseReward");

		if (USE_ECONOMY) {
			RegisteredServiceProvider<Economy> serviceProvider = plugin.getServer().getServicesManager()
					.getRegistration(Economy.class);

			if (serviceProvider != null) {
				plugin.getLogger().info("[Economy] Setting up Vault...");
				economy = serviceProvider.getProvider();
			}

			// Stays null when no provider is registered, or when the economy is disabled, so
			// callers of getEconomy must handle null.
			if (economy != null)
				plugin.getLogger().info("[Economy] Vault EconomyManager has been set-up.");
			else
				plugin.getLogger().info("[Economy] Vault EconomyManager could not be set-up.");
		} else {
			plugin.getLogger().info("[Economy] EconomyManager won't be used.");
		}
	}

	public Economy getEconomy() {
		return economy;
	}

	public double getWinReward() {
		return this.winReward;
	}

	public double getLoseReward() {
		return this.loseReward;
	}

}
