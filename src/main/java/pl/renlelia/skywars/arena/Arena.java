/*
 * Runs one sky-wars arena: players join through signs, wait while a once-per-second countdown
 * runs, fight from their own spawns, and then the arena puts back changed blocks and resets. The
 * constructor loads the ArenaConfiguration, fires the load events and schedules this Runnable,
 * whose run method moves the game from WAITING through startGame to STARTED and through endGame to
 * END. The players map, the spawn flags in the configuration (true means taken), the assists map
 * and the two block lists are shared by all handlers and emptied by reloadArena. handleDeath and
 * endGame both send players out through handleQuit. With the BungeeCord setting on, players are
 * kicked instead of messaged, and the server is restarted instead of the arena being reloaded.
 */
package pl.renlelia.skywars.arena;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.events.SkyArenaPostLoadEvent;
import pl.renlelia.skywars.events.SkyArenaPreLoadEvent;
import pl.renlelia.skywars.events.SkyChestFillEvent;
import pl.renlelia.skywars.events.SkyDeathAssistEvent;
import pl.renlelia.skywars.events.SkyGameEndEvent;
import pl.renlelia.skywars.events.SkyGameStartEvent;
import pl.renlelia.skywars.events.SkyPlayerDeathEvent;
import pl.renlelia.skywars.events.SkyPlayerJoinArenaEvent;
import pl.renlelia.skywars.events.SkyPlayerLeaveArenaEvent;
import pl.renlelia.skywars.events.SkyPlayerPostJoinArenaEvent;
import pl.renlelia.skywars.managers.EconomyManager;
import pl.renlelia.skywars.utils.ArenaUtils;
import pl.renlelia.skywars.utils.PluginSettings;
import pl.renlelia.skywars.utils.SignAnimation;

public class Arena implements Runnable {

	/**
	 * Lifecycle of one round. It is WAITING through the lobby and countdown, STARTED from
	 * startGame, and END once endGame begins, until reloadArena sets WAITING again.
	 */
	public static enum GameState {
		WAITING, STARTED, END;
	}
	
	private int 							arenaID;
	private SkyWars 						plugin;
	private ArenaConfiguration 				arenaConfiguration;
	/**
	 * Live arena members, filled by handleJoin and emptied by handleQuit, so its size is the count
	 * used for the min and max player checks.
	 */
	private Map <Player, SkyPlayer> 		players;
	/**
	 * Snapshots replayed by endGame to put blocks back: broken blocks, spawn floors cleared by
	 * startGame, and still water or lava that a placed block replaced.
	 */
	private List <BlockState> 				blocksToRestore;
	/**
	 * Blocks placed this round; endGame turns each back into air.
	 */
	private List <BlockState> 				blocksToRemove;
	/**
	 * Chest locations already filled this round, so that fillChest fills each chest only once
	 * until reloadArena clears the list.
	 */
	private List <Location> 				filledChests;
	/**
	 * Maps each victim to its hitters and the damage of each hitter's latest hit, as stored by
	 * handleDamage.
	 */
	private Map <Player, Map <Player, Double>> 		 assists;
	private GameState 						gameState;
	private int 							timeUntilStart;
	/**
	 * Experience bar fraction shown during the countdown; run shrinks it in step with
	 * timeUntilStart.
	 */
	private float 							timeUntilStartExperience;
	private int 							timeUntilEnd;
	private Scoreboard 						scoreboard;
	private Objective 						objective;
	/**
	 * Stays false when the config is missing or the pre-load event is cancelled, since the
	 * constructor then returns before scheduling the task.
	 */
	private boolean 						isInitialized;
	private boolean 						isDisabled;
	private String 							requiredPermission;
	
	private SignAnimation 					waitingAnimation;
	private SignAnimation 					startedAnimation;
	private SignAnimation 					disabledAnimation;
	private SignAnimation 					fullAnimation;
	
	public Arena(SkyWars plugin, int arenaID, String configName) {
		isInitialized = false;
		isDisabled = false;
		this.arenaID = 0;
		this.players = new HashMap <Player, SkyPlayer> ();
		this.blocksToRestore = new LinkedList <BlockState> ();
		this.blocksToRemove = new LinkedList <BlockState> ();
		this.filledChests = new LinkedList <Location> ();
		this.assists = new HashMap <Player, Map <Player, Double>> ();
		this.gameState = GameState.WAITING;
		this.timeUntilStart = 10;
		this.timeUntilStartExperience = 0.99F;
		this.timeUntilEnd = 300;
		this.requiredPermission = "";
		
		this.arenaID = arenaID;
		this.plugin = plugin;
		this.arenaConfiguration = new ArenaConfiguration(this, configName);
		// An early return here leaves the scoreboard, the animations and the repeating task unset.
		if(arenaConfiguration.getConfig() == null) {
			return;
		}
		SkyArenaPreLoadEvent preLoadEvent = new SkyArenaPreLoadEvent(this);
		Bukkit.getPluginManager().callEvent(preLoadEvent);
		if(preLoadEvent.isCancelled()) {
			return;
		}
		
		// The world is taken from the first spawn key. Its time is reset and every dropped item in
		// the whole world is removed, not only the items near the arena.
		if(arenaConfiguration.getSpawns().size() > 0) {
			World world = ((Location) arenaConfiguration.getSpawns().keySet().toArray()[0]).getWorld();
		    world.setTime(0);
		    for (Entity entity : world.getEntities()) {
		        if (entity instanceof Item) {
		            entity.remove();
		        }
		    }
		}
		waitingAnimation = plugin.loadSignLayout("waiting");
		startedAnimation = plugin.loadSignLayout("started");
		disabledAnimation = plugin.loadSignLayout("disabled");
		fullAnimation = plugin.loadSignLayout("full");
		waitingAnimation.setConfig(arenaConfiguration);
		startedAnimation.setConfig(arenaConfiguration);
		disabledAnimation.setConfig(arenaConfiguration);
		fullAnimation.setConfig(arenaConfiguration);
		scoreboard = plugin.getServer().getScoreboardManager().getNewScoreboard();
		objective = scoreboard.registerNewObjective("SW_A_"+arenaID, "dummy");
		objective.setDisplayName(PluginSettings.SCOREBOARD_TITLE);
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		// A delay of 0 and a period of 20 ticks call run about once a second, so timeUntilStart
		// and timeUntilEnd count seconds.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 0l, 20l);
		// Set before loadSigns and the post-load event, so code reached from them sees the arena
		// as initialized.
		isInitialized = true;
		arenaConfiguration.loadSigns();
		SkyArenaPostLoadEvent postLoadEvent = new SkyArenaPostLoadEvent(this);
		Bukkit.getPluginManager().callEvent(postLoadEvent);
	}
	
	/**
	 * Returns true whenever the sign belongs to this arena, even if the join is refused, and false
	 * only for an unrelated sign. A shared first-free sign that maps to another arena falls
	 * through to this arena's own sign check.
	 */
	public boolean joinThroughSign(Player player, Sign sign) {
		if(plugin.getFirstFreeSigns().containsKey(sign.getLocation())) {
			if(plugin.getFirstFreeSigns().get(sign.getLocation()) == this) {
				if(!gameState.equals(GameState.WAITING)) {
					player.sendMessage(plugin.getLanguageManager().getString("kick.started"));
					return true;
				}
				if(players.size() >= arenaConfiguration.getMaxPlayers()) {
					player.sendMessage(plugin.getLanguageManager().getString("kick.arenaFull"));
					return true;
				}
				handleJoin(player);
				return true;
			}
		}
		
		if(arenaConfiguration.getSignLocations().containsKey(sign.getLocation())) {
			if(!gameState.equals(GameState.WAITING)) {
				player.sendMessage(plugin.getLanguageManager().getString("kick.started"));
				return true;
			}
			if(players.size() >= arenaConfiguration.getMaxPlayers()) {
				player.sendMessage(plugin.getLanguageManager().getString("kick.arenaFull"));
				return true;
			}
			handleJoin(player);
			return true;
		}
		return false;
	}
	
	public void handleJoin(final Player player) {
		final SkyPlayerJoinArenaEvent event = new SkyPlayerJoinArenaEvent(this, player);
		Bukkit.getPluginManager().callEvent(event);
		// A vetoed join sends its message or kick one tick later and leaves the player out of the
		// arena.
		if(event.isDisallowed()) {
			new BukkitRunnable() {
					
				public void run() {
					if(PluginSettings.USE_BUNGEECORD) {
						player.kickPlayer(event.getDisallowMessage());
					} else {
						player.sendMessage(event.getDisallowMessage());
					}
				}
			}.runTaskLater(plugin, 1);
			return;
		}
		
		// The player is registered and stripped before a spawn is looked up, so a failed lookup
		// still leaves them in the players map.
		SkyPlayer skyPlayer = new SkyPlayer(this, player);
		players.put(player, skyPlayer);
		player.getInventory().clear();
		player.getInventory().setHelmet(null);
		player.getInventory().setChestplate(null);
		player.getInventory().setLeggings(null);
		player.getInventory().setBoots(null);
		player.setGameMode(GameMode.SURVIVAL);
		player.setFlying(false);
		player.updateInventory();
		player.setHealth(20.0);
		player.setFoodLevel(20);
		player.setScoreboard(scoreboard);
		Location spawn = getFirstSpawn();
		if(spawn == null) {
			plugin.getLogger().severe("Can't find any free spawn for player: " + player.getName() + " on arena " + arenaConfiguration.getArenaName() + "! Disabling arena...");
			// Operators are only told and stay in the arena without a spawn location. Other
			// players are kicked or messaged, then removed through handleQuit a tick later.
			if(player.isOp()) {
				player.sendMessage(plugin.getLanguageManager().getString("error.noFreeSpawnsAdmin"));
			} else {
				new BukkitRunnable() {
					
					public void run() {
						if(PluginSettings.USE_BUNGEECORD) {
							player.kickPlayer(plugin.getLanguageManager().getString("error.noFreeSpawns"));
						} else {
							player.sendMessage(plugin.getLanguageManager().getString("error.noFreeSpawns"));
						}
						handleQuit(player);
					}
				}.runTaskLater(plugin, 1);
			}
		} else {
			skyPlayer.setSpawnLocation(spawn);
			// Without a lobby location, players wait on their spawn.
			if(arenaConfiguration.getLobbyLocation() == null) {
				player.teleport(spawn);
			} else {
				player.teleport(arenaConfiguration.getLobbyLocation());
			}
			// Counted after the joiner is added. With a minimum of 4, the third joiner gives 3 - 4
			// = -1.
			int remainingPlayers = players.size() - arenaConfiguration.getMinPlayers();
			Map <String, Object> placeholders = new HashMap <String, Object> ();
			placeholders.put("name", player.getName());
			placeholders.put("displayName", player.getDisplayName());
			placeholders.put("remainingPlayers", remainingPlayers);
			ArenaUtils.broadcastMessage(this, "listener.join", placeholders);
			ArenaUtils.sendMessage(this, "listener.join_player", player, null);
		} 
		
		// Only a waiting arena switches its signs to the full layout.
		if(players.size() >= arenaConfiguration.getMaxPlayers()) {
			if(gameState.equals(GameState.WAITING)) {
				arenaConfiguration.changeAnimation(fullAnimation);
			}
		}
		SkyPlayerPostJoinArenaEvent postJoinEvent = new SkyPlayerPostJoinArenaEvent(this, player);
		Bukkit.getPluginManager().callEvent(postJoinEvent);
	}
	
	public void handleQuit(Player player) {
		// Repeat calls for a player who has already left do nothing, which lets endGame and
		// handleDeath both call this.
		if(!players.containsKey(player)) {
			return;
		}
		SkyPlayerLeaveArenaEvent event = new SkyPlayerLeaveArenaEvent(this, player);
		Bukkit.getPluginManager().callEvent(event);
		if(!PluginSettings.USE_BUNGEECORD) {
			// Without BungeeCord, the player's saved state is restored. An offline player's
			// SkyPlayer is first cached by UUID string.
			if(!player.isOnline()) {
				plugin.getSkyPlayerCache().put(player.getUniqueId().toString(), players.get(player));
			}
			
			players.get(player).restorePlayer();
		}
		
		SkyPlayer skyPlayer = players.get(player);
		// During a game, the leaver's sidebar line is replaced by a red copy of the name that
		// keeps the kill score. The name is cut to 13 characters, so with the two-character colour
		// code the entry is at most 15.
		if(!gameState.equals(GameState.WAITING)) {
			int score = skyPlayer.getScore().getScore();
			scoreboard.resetScores(skyPlayer.getScore().getEntry());
			String name = player.getName();
			if(name.length() > 13) {
				name = name.substring(0, 13);
			}
			objective.getScore(ChatColor.RED + name).setScore(score);
		} else {
			scoreboard.resetScores(skyPlayer.getScore().getEntry());
		}
		// Marks the spawn free so getFirstSpawn can hand it out again. A player who got no spawn
		// frees none.
		if(skyPlayer.getSpawnLocation() != null) {
			arenaConfiguration.getSpawns().put(skyPlayer.getSpawnLocation(), false);
		}
		players.remove(player);
		int remainingPlayers = players.size();
		Map <String, Object> placeholders = new HashMap <String, Object> ();
		placeholders.put("name", player.getName());
		placeholders.put("displayName", player.getDisplayName());
		placeholders.put("remainingPlayers", remainingPlayers);
		ArenaUtils.broadcastMessage(this, "listener.quit", placeholders);
		// When one player or none is left, the leaver gets the lose reward and the game ends.
		// endGame sets END first, so its own handleQuit calls don't start it again.
		if(gameState.equals(GameState.STARTED)) {
			if(players.size() <= 1) {
				if(EconomyManager.USE_ECONOMY) {
					double reward = plugin.getEconomyManager().getLoseReward();
					plugin.getEconomyManager().getEconomy().depositPlayer(player, reward);
				}
				endGame(true);
			}
		}
		// Drops the full layout once a slot opens while waiting.
		if(players.size() < arenaConfiguration.getMaxPlayers()) {
			if(gameState.equals(GameState.WAITING)) {
				arenaConfiguration.changeAnimation(waitingAnimation);
			}
		}
	}
	
	public void handleDeath(Player player) {
		Player killer = player.getKiller();
		// The kill counts before the dead player leaves, since the last death ends the game and
		// empties the arena. It counts only for a killer who is still a player of this arena.
		SkyPlayer skyKiller = killer != null && assists.containsKey(player) ? players.get(killer) : null;
		if(skyKiller != null) {
			skyKiller.getScore().setScore(skyKiller.getScore().getScore()+1);
		}
		// The death notice goes out before handleQuit, because under BungeeCord the kick is the
		// only message the player gets.
		if(PluginSettings.USE_BUNGEECORD) {
			if(killer == null) {
				player.kickPlayer(plugin.getLanguageManager().getString("player.died"));
			} else {
				player.kickPlayer(plugin.getLanguageManager().getString("player.killed")
						.replaceAll("%killerName%", killer.getName())
						.replaceAll("%killerDisplayName%", killer.getDisplayName()));
			}
		} else {
			if(killer == null) {
				ArenaUtils.sendMessage(this, "player.died", player, null);
			} else {
				Map <String, Object> placeholders = new HashMap <String, Object> ();
				placeholders.put("killerName", killer.getName());
				placeholders.put("killerDisplayName", killer.getDisplayName());
				ArenaUtils.sendMessage(this, "player.killed", player, placeholders);
			}
		}
		// This can end the game. Without BungeeCord, reloadArena then clears assists, so the
		// branch below falls to the plain death broadcast with zero players left.
		handleQuit(player);
		if(assists.containsKey(player)) {
			Map <Player, Double> assistsOfPlayer = assists.get(player);
			double maxDamage = 0.0D;
			// Every hitter except the killer gets an assist message and a SkyDeathAssistEvent.
			for (Player assist : assistsOfPlayer.keySet()) {
				if(killer != null) {
					if(assist == killer) {
						continue;
					}
				}
				double damage = assistsOfPlayer.get(assist);
				if(damage > maxDamage) {
					maxDamage = damage;
				}
				
				Map <String, Object> placeholders = new HashMap <String, Object> ();
				placeholders.put("name", player.getName());
				placeholders.put("displayName", player.getDisplayName());
				placeholders.put("remainingPlayers", players.size());
				
				ArenaUtils.sendMessage(this, "kill.assist", assist, placeholders);
				SkyDeathAssistEvent deathAssistEvent = new SkyDeathAssistEvent(this, player, assist, damage);
				Bukkit.getPluginManager().callEvent(deathAssistEvent);
			}
			if(killer != null) {
				Map <String, Object> placeholders = new HashMap <String, Object> ();
				placeholders.put("name", player.getName());
				placeholders.put("displayName", player.getDisplayName());
				placeholders.put("killerName", killer.getName());
				placeholders.put("killerDisplayName", killer.getDisplayName());
				placeholders.put("remainingPlayers", players.size());
				ArenaUtils.sendMessage(this, "kill.killed", killer, placeholders);
				ArenaUtils.broadcastMessage(this, "kill.killed_broadcast", placeholders);
			} else {
				Map <String, Object> placeholders = new HashMap <String, Object> ();
				placeholders.put("name", player.getName());
				placeholders.put("displayName", player.getDisplayName());
				placeholders.put("remainingPlayers", players.size());
				ArenaUtils.broadcastMessage(this, "kill.died", placeholders);
			}
		} else {
			Map <String, Object> placeholders = new HashMap <String, Object> ();
			placeholders.put("name", player.getName());
			placeholders.put("displayName", player.getDisplayName());
			placeholders.put("remainingPlayers", players.size());
			ArenaUtils.broadcastMessage(this, "kill.died", placeholders);
		}
		
		// Listeners get an empty map when the victim was never hit by a player.
		Map <Player, Double> assistsOfPlayer = new HashMap <Player, Double> ();
		if(assists.containsKey(player)) {
			assistsOfPlayer = assists.get(player);
		}
		SkyPlayerDeathEvent deathEvent = new SkyPlayerDeathEvent(this, player, killer, assistsOfPlayer);
		Bukkit.getPluginManager().callEvent(deathEvent);
	}
	
	/**
	 * Later hits overwrite earlier ones. Hits of 3 and then 5 from one hitter store 5, not 8.
	 * Entries are only dropped by reloadArena.
	 */
	public void handleDamage(Player hurt, Player hitter, double dmg) {
		Map <Player, Double> assistsOfPlayer = new HashMap<Player, Double> ();
		if(assists.containsKey(hurt)) {
			assistsOfPlayer = assists.get(hurt);
		}
		assistsOfPlayer.put(hitter, dmg);
		assists.put(hurt, assistsOfPlayer);
	}
	
	public void startGame() {
		arenaConfiguration.changeAnimation(startedAnimation);
		gameState = GameState.STARTED;
		for(Player player : players.keySet()) {
			player.teleport(players.get(player).getSpawnLocation());
			// Clears the block under each spawn, or the one two below when the first is already
			// air. For a spawn at y=65 it checks y=64 and then y=63. The snapshot is saved first
			// so that endGame can put it back.
			Block block = player.getLocation().subtract(0, 1, 0).getBlock();
			if(block.getType().equals(Material.AIR)) {
				block = block.getLocation().subtract(0, 1, 0).getBlock();
			}
			blocksToRestore.add(block.getState());
			block.setType(Material.AIR);
			player.getInventory().clear();
			player.getInventory().setHelmet(null);
			player.getInventory().setChestplate(null);
			player.getInventory().setLeggings(null);
			player.getInventory().setBoots(null);
			player.updateInventory();
			player.setHealth(20.0);
			player.setFoodLevel(20);
			player.setFlying(false);
			player.setGameMode(GameMode.SURVIVAL);
		}
		SkyGameStartEvent gameStartEvent = new SkyGameStartEvent(this);
		Bukkit.getPluginManager().callEvent(gameStartEvent);
		ArenaUtils.broadcastMessage(this, "game.start");
	}
	
	public void endGame(boolean restart) {
		gameState = GameState.END;
		Player winner = null;
		int score = 0;
		// A single survivor wins. Otherwise the highest kill score above 0 wins, and the first of
		// equal scores in map order is kept. If every score is 0, there is no winner.
		if(players.size() == 1) {
			winner = (Player) players.keySet().toArray()[0];
		} 
		if(winner == null) {
			for (SkyPlayer player : players.values()) {
				Player bukkitPlayer = player.getPlayer();
				if(player.getScore().getScore() > score) {
					score = player.getScore().getScore();
					winner = bukkitPlayer;
				}
			}
		}
		SkyGameEndEvent gameEndEvent = new SkyGameEndEvent(this, winner);
		Bukkit.getPluginManager().callEvent(gameEndEvent);
		// Every player still in the arena is paid, with the win reward for the winner and the lose
		// reward for the rest.
		if(EconomyManager.USE_ECONOMY) {
			for (SkyPlayer player : players.values()) {
				Player bukkitPlayer = player.getPlayer();
				double reward = plugin.getEconomyManager().getLoseReward();
				if(bukkitPlayer == winner) {
					reward = plugin.getEconomyManager().getWinReward();
				}
				plugin.getEconomyManager().getEconomy().depositPlayer(bukkitPlayer, reward);
			}
		}
		// Iterate over a copy, since handleQuit removes players from the map
		Map<Player, SkyPlayer> playersCopy = new HashMap <Player, SkyPlayer> (players);
		if(winner != null) {
			for(SkyPlayer skyPlayer : playersCopy.values()) {
				Player player = skyPlayer.getPlayer(); 
				if(PluginSettings.USE_BUNGEECORD) {
					player.kickPlayer(plugin.getLanguageManager().getString("kick.gameEnd")
							.replaceAll("%winnerName%", winner.getName())
							.replaceAll("%winnerDisplayName%", winner.getDisplayName()));
				} else {
					Map <String, Object> placeholders = new HashMap <String, Object> ();
					placeholders.put("winnerName", winner.getName());
					placeholders.put("winnerDisplayName", winner.getDisplayName());
					ArenaUtils.sendMessage(this, "kick.gameEnd", player, placeholders);
				}
				handleQuit(player);
			}
		} else {
			for(SkyPlayer skyPlayer : playersCopy.values()) {
				Player player = skyPlayer.getPlayer(); 
				if(PluginSettings.USE_BUNGEECORD) {
					player.kickPlayer(plugin.getLanguageManager().getString("kick.gameEndAlternative"));
				} else {
					ArenaUtils.sendMessage(this, "kick.gameEndAlternative", player, null);
				}
				handleQuit(player);
			}
		}
		
		// Placed blocks are cleared before the snapshots are replayed, so that water or lava under
		// a placed block comes back.
		for(BlockState state : blocksToRemove) {
			state.getBlock().setType(Material.AIR);
		}
		
		for(BlockState state : blocksToRestore) {
			Block block = state.getBlock();
			block.setType(state.getType());
			block.setData(state.getRawData());
			// Forces the saved state, so the restored block is not left at the bare type and data
			// set above.
			state.update(true);
			System.out.println("Restore " + state.getType().name() + ".");
		}
		
		ArenaUtils.broadcastMessage(this, "game.end");
		// Without BungeeCord the arena resets at once, so the END state lasts only for this call.
		if(restart) {
			if (PluginSettings.USE_BUNGEECORD)
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "restart");
			else {
				reloadArena();
			}
		}
	}
	
	/**
	 * Spawn flags are not touched here. They have already been freed by the handleQuit calls in
	 * endGame. The last game's sidebar entries, red names included, are cleared.
	 */
	public void reloadArena() {
		gameState = GameState.WAITING;
		timeUntilStart = 10;
		timeUntilStartExperience = 0.99F;
		timeUntilEnd = 300;
		
		players.clear();
		blocksToRestore.clear();
		blocksToRemove.clear();
		filledChests.clear();
		assists.clear();
		// Every entry is reset, including the red names that handleQuit left behind.
		for(String entry : scoreboard.getEntries()) {
			scoreboard.resetScores(entry);
		}

		// Same world reset as in the constructor: time set to 0 and dropped items removed.
		if(arenaConfiguration.getSpawns().size() > 0) {
			World world = ((Location) arenaConfiguration.getSpawns().keySet().toArray()[0]).getWorld();
		    world.setTime(0);
		    for (Entity entity : world.getEntities()) {
		        if (entity instanceof Item) {
		            entity.remove();
		        }
		    }
		}
		arenaConfiguration.changeAnimation(waitingAnimation);
	}
	
	/**
	 * Claims the first free spawn in map order by setting its flag to true, and returns null when
	 * all spawns are taken. handleQuit frees it again.
	 */
	public Location getFirstSpawn() {
		for(Location loc : arenaConfiguration.getSpawns().keySet()) {
			if(arenaConfiguration.getSpawns().get(loc) == false) {
				arenaConfiguration.getSpawns().put(loc, true);
				return loc;
			}
		}
		return null;
	}
	
	public void run() {
		// An arena with no spawns never counts down or ends.
		if(arenaConfiguration.getSpawns().size() == 0) {
			return;
		}
		if(gameState.equals(GameState.WAITING)) {
			// The countdown runs only while the minimum number of players is present. If players
			// drop below it, the countdown pauses and is not reset.
			if(players.size() >= arenaConfiguration.getMinPlayers()) {
				timeUntilStart--;
				// Multiplies by t/(t+1), which keeps the bar at 0.099 times the seconds left: 0.99
				// becomes 0.891 at 9 and 0.792 at 8, and reaches 0 at 0.
				timeUntilStartExperience -= timeUntilStartExperience / (timeUntilStart + 1);
				if(PluginSettings.VISUALIZE_START_TIMER) {
					for(Player player : players.keySet()) {
						player.setLevel(timeUntilStart);
						player.setExp(timeUntilStartExperience);
					}
				}
				// Chimes once each second for the last five seconds.
				if((timeUntilStart > 0) && (timeUntilStart < 6)) {
					Map <String, Object> placeholders = new HashMap <String, Object> ();
					placeholders.put("time", timeUntilStart);
					ArenaUtils.broadcastMessage(this, "game.toStart", placeholders);
					for(Player player : players.keySet()) {
						player.playSound(player.getLocation(), Sound.NOTE_PLING, 1, 1);
					}
				}
				String header = PluginSettings.SCOREBOARD_TITLE + ChatColor.GRAY + " " + ArenaUtils.convertTime(timeUntilStart);
				// A title plus timer over 32 characters falls back to the grey timer alone.
				if(header.length() > 32) {
					header = ChatColor.GRAY + ArenaUtils.convertTime(timeUntilStart);
				}
				objective.setDisplayName(header);
				// timeUntilStart stays at 0 after the start until reloadArena resets it to 10.
				if(timeUntilStart == 0) {
					startGame();
				}
			}
		} else if(gameState.equals(GameState.STARTED)) {
			// The game ends after 300 seconds if it has not already ended through quits or deaths.
			timeUntilEnd--;
			String header = PluginSettings.SCOREBOARD_TITLE + ChatColor.GRAY + " " + ArenaUtils.convertTime(timeUntilEnd);
			if(header.length() > 32) {
				header = ChatColor.GRAY + ArenaUtils.convertTime(timeUntilEnd);
			}
			objective.setDisplayName(header);
			if(timeUntilEnd == 0) {
				endGame(true);
			}
		} else if(gameState.equals(GameState.END)) {
			String header = PluginSettings.SCOREBOARD_TITLE + ChatColor.GRAY + " " + plugin.getLanguageManager().getString("scoreboard.end");
			if(header.length() > 32) {
				header = ChatColor.GRAY + plugin.getLanguageManager().getString("scoreboard.end");
			}
			objective.setDisplayName(header);
		}
	}
	
	public void placeBlock(BlockState state, BlockState replaced) {
		// Still water or lava that is covered by a placed block is kept for restoration.
		if(replaced.getType().equals(Material.STATIONARY_WATER)
				|| replaced.getType().equals(Material.STATIONARY_LAVA)) {
			blocksToRestore.add(replaced);
		}
		blocksToRemove.add(state);
	}
	
	public void breakBlock(BlockState state) {
		// A block placed this round only leaves the removal list. Any other broken block is saved
		// for restoration.
		if(blocksToRemove.contains(state)) {
			blocksToRemove.remove(state);
		} else {
			blocksToRestore.add(state);
		}
	}
  
  	public void fillChest(Block block) {
		// Refilling is skipped for a chest already filled this round, and also when no items are
		// configured.
		if(filledChests.contains(block.getLocation())) {
			return;
		}
		if(arenaConfiguration.getChestItems().size() == 0) {
			plugin.getLogger().warning("[ARENA " + arenaID + "] Chest items are not configured!");
			return;
		}
		Chest chest = (Chest) block.getState();
		chest.getBlockInventory().clear();
		filledChests.add(block.getLocation());
		Random random = new Random();
		// Draws getChestItemsCount items at random, repeats allowed, into the 27 slots of one
		// chest. If a slot is taken, one more random slot is used without a check, so it can
		// replace an item already there.
		for(int i = 0; i < arenaConfiguration.getChestItemsCount(); i++) {
			ItemStack item = arenaConfiguration.getChestItems().get(random.nextInt(arenaConfiguration.getChestItems().size()));
			int slot = random.nextInt(27);
			if(chest.getBlockInventory().getItem(slot) == null) {
				chest.getBlockInventory().setItem(slot, item);
			} else {
				slot = random.nextInt(27);
				chest.getBlockInventory().setItem(slot, item);
			}
		}
		chest.update();
		// A cancelled fill event empties the chest again, although it stays marked as filled.
		SkyChestFillEvent skyEvent = new SkyChestFillEvent(this);
		Bukkit.getPluginManager().callEvent(skyEvent);
		if(skyEvent.isCancelled()) {
			chest.getBlockInventory().clear();
		}
	}
	
	public void addSign(Sign sign) {
		arenaConfiguration.addSign(sign, true);
	}
	
	public void removeSign(Sign sign) {
		// Stops the animation task that the configuration stores for this sign.
		if(arenaConfiguration.getSignLocations().containsKey(sign.getLocation())) {
			plugin.getServer().getScheduler().cancelTask(
					arenaConfiguration.getSigns().get(sign));
		}
	}
	
	public void updateSigns() {
	}
	
	public int getArenaID() {
		return arenaID;
	}
	
	public SkyWars getPlugin() {
		return plugin;
	}
	
	public boolean isInitialized() {
		return isInitialized;
	}
	
	/**
	 * Returns the live map, so changes made by the caller change the arena.
	 */
	public Map <Player, SkyPlayer> getPlayers() {
		return players;
	}
	
	public ArenaConfiguration getArenaConfiguration() {
		return arenaConfiguration;
	}
	
	public Scoreboard getScoreboard() {
		return scoreboard;
	}
	
	public Objective getObjective() {
		return objective;
	}
	
	public GameState getGameState() {
		return gameState;
	}
	
	public void setDisabled(boolean disabled) {
		this.isDisabled = disabled;
	}
	
	public int getTimeUntilEnd() {
		return timeUntilEnd;
	}
	
	public int getTimeUntilStart() {
		return timeUntilStart;
	}
	
	public boolean isDisabled() {
		return isDisabled;
	}
	
	public String getRequiredPermission() {
		return requiredPermission;
	}
	
	public SignAnimation getWaitingAnimation() {
		return waitingAnimation;
	}
	
	public SignAnimation getStartedAnimation() {
		return startedAnimation;
	}
	
	public SignAnimation getDisabledAnimation() {
		return disabledAnimation;
	}
	public SignAnimation getFullAnimation() {
		return fullAnimation;
	}
}
