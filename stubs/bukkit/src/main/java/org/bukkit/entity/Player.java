/*
 * Permissions come from op status alone here, unlike a Bukkit player, whose granted permissions
 * and defaults let non-ops hold many.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Stand-in for a Bukkit player. What reaches the player prints as "[Name] text" and is kept in
 * getMessages(); an op has every permission. One object stays with a name across logins.
 */
public class Player extends Entity implements CommandSender {
	private final Server server;
	private final String name;
	private boolean online, op, flying;
	private double health = 20;
	private int foodLevel = 20, level;
	private float exp;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Scoreboard scoreboard;
	private Player killer;
	private Inventory openInventory;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<>();

	public Player(Server server, String name, Location location) {
		super(location);
		this.server = server;
		this.name = name;
	}

	private void tell(String text) {
		text = ChatColor.stripColor(text);
		messages.add(text);
		System.out.println("[" + name + "] " + text);
	}

	public List<String> getMessages() {
		return messages;
	}

	public void sendMessage(String message) {
		tell(message);
	}

	public void kickPlayer(String reason) {
		tell("Kicked: " + reason);
		server.quit(this);
	}

	/**
	 * The sound reaches the player as a recorded chat line instead of being played.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		tell("Sound " + sound);
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	/**
	 * Fires no teleport event and always returns true, where Bukkit returns false when the event
	 * is cancelled.
	 */
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Does nothing, where Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		this.openInventory = inventory;
	}

	public void closeInventory() {
		this.openInventory = null;
	}

	@Override
	public String toString() {
		return name + " at " + location + ", health " + health + ", food " + foodLevel + ", level " + level + ", exp " + exp
				+ ", " + gameMode + (flying ? " flying" : "") + ", inventory" + inventory;
	}
}
