/*
 * A concrete host in place of Bukkit's Server interface, which also drives the game from outside:
 * the player actions fire Bukkit's events, and several apply their effect only when no listener
 * cancels the event.
 */
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Stand-in for the Minecraft server: a plain in-memory host with worlds, players, plug-ins, a
 * scheduler driven by tick(), and the player actions that fire Bukkit's events.
 */
public class Server {
	private final File folder;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender console = new ConsoleCommandSender();
	private boolean stopped;

	public Server(File folder) {
		this.folder = folder;
		// Each new server replaces the static one, whereas Bukkit.setServer refuses a second
		// server with an exception.
		Bukkit.setServer(this);
	}

	public File getFolder() {
		return folder;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Inventory createInventory(Object holder, int size, String title) {
		// The holder is ignored, whereas a Bukkit inventory reports its holder through getHolder.
		return new Inventory(size, title);
	}

	public boolean isStopped() {
		return stopped;
	}

	/** A player known to the server, online or not; the same object across logins. */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	/** Logs the player in at 0.5 64 0.5 of the first world; returns null when a listener refuses the login. */
	public Player join(String name) {
		Player player = players.computeIfAbsent(name, key -> new Player(this, key, new Location(worlds.values().iterator().next(), 0.5, 64, 0.5)));
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println(name + " could not log in: " + ChatColor.stripColor(login.getKickMessage()));
			return null;
		}
		player.setOnline(true);
		PlayerJoinEvent join = new PlayerJoinEvent(player, name + " joined the game");
		pluginManager.callEvent(join);
		if (join.getJoinMessage() != null) System.out.println(join.getJoinMessage());
		return player;
	}

	public void quit(Player player) {
		if (!player.isOnline()) return;
		player.setOnline(false);
		PlayerQuitEvent quit = new PlayerQuitEvent(player, player.getName() + " left the game");
		pluginManager.callEvent(quit);
		if (quit.getQuitMessage() != null) System.out.println(quit.getQuitMessage());
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks && !stopped; i++) scheduler.tick();
	}

	/** Runs a plug-in command by name or alias; restart and stop stop the server. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("restart") || words[0].equals("stop")) {
			stop();
			return true;
		}
		PluginCommand command = pluginManager.getCommand(words[0]);
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void stop() {
		if (stopped) return;
		stopped = true;
		System.out.println("Stopping the server");
		pluginManager.disablePlugins();
	}

	/** The player writes a sign at the block: it becomes a sign, then the lines go in unless the event is cancelled. */
	public void writeSign(Player player, Block block, String[] lines) {
		if (!(block.getState() instanceof Sign)) block.setType(Material.SIGN_POST);
		SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf(lines, 4));
		pluginManager.callEvent(event);
		if (event.isCancelled()) return;
		Sign sign = (Sign) block.getState();
		for (int i = 0; i < 4; i++) sign.setLine(i, event.getLine(i) == null ? "" : event.getLine(i));
		sign.update();
	}

	public void click(Player player, Block block) {
		pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
	}

	public void place(Player player, Block block, Material type) {
		BlockState replaced = block.getState();
		block.setType(type);
		BlockPlaceEvent event = new BlockPlaceEvent(block, replaced, player);
		pluginManager.callEvent(event);
		if (event.isCancelled()) replaced.update(true);
	}

	public void breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) block.setType(Material.AIR);
	}

	/** The attacker hits the victim; at 0 health the victim dies with that killer. */
	public void hit(Player victim, Player attacker, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, victim, damage);
		pluginManager.callEvent(event);
		if (event.isCancelled()) return;
		victim.setHealth(Math.max(0, victim.getHealth() - damage));
		if (victim.getHealth() == 0) die(victim, attacker);
	}

	/** Drops the inventory into the world, fires the death event, then gives full health again. */
	public void die(Player player, Player killer) {
		// Items drop before the death event fires, so a listener cannot change them; a real server
		// drops the event's drop list afterwards.
		for (ItemStack stack : player.getInventory().getContents()) {
			if (stack != null) player.getLocation().getWorld().dropItem(player.getLocation(), stack);
		}
		player.getInventory().clear();
		player.setKiller(killer);
		PlayerDeathEvent event = new PlayerDeathEvent(player, player.getName() + (killer == null ? " died" : " was slain by " + killer.getName()));
		pluginManager.callEvent(event);
		if (event.getDeathMessage() != null) System.out.println(event.getDeathMessage());
		player.setHealth(20);
	}
}
