/*
 * Tests of one game's course: joining and leaving with the player's state saved and restored,
 * refused joins, the countdown and its pause below the minimum, chest filling, block protection
 * and restore, kills with assists, the time-out, quitting mid-game and the sidebar title. Each
 * test starts a server, builds arenas with the SkyWarsTestCase helpers and drives players through
 * ticks, commands, hits and clicks. The two private helpers strip colour codes and empty slots, so
 * assertions compare plain text and real items.
 */
package pl.renlelia.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.events.SkyChestFillEvent;
import pl.renlelia.skywars.events.SkyPlayerDeathEvent;
import pl.renlelia.skywars.events.SkyPlayerJoinArenaEvent;

/** Joining, the countdown, chests, blocks, combat, the end, quitting, the sidebar. */
public class GameTest extends SkyWarsTestCase {

	/**
	 * Each section sign and the character after it are removed, so a coloured title compares as
	 * plain text.
	 */
	private String title(Arena arena) {
		return arena.getObjective().getDisplayName().replaceAll("\u00a7.", "");
	}

	/**
	 * Contents of the chest at (x, 64, 0) without its empty slots, which come back as null; an
	 * empty chest gives an empty list.
	 */
	private List<ItemStack> chest(int x) {
		List<ItemStack> items = new ArrayList<>(Arrays.asList(((Chest) block(x, 64, 0).getState()).getBlockInventory().getContents()));
		items.removeIf(item -> item == null);
		return items;
	}

	@Test
	public void joinSnapshotsAndPreparesThePlayerAndLeaveRestores() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		Player alice = players("Alice")[0];
		alice.getInventory().setItem(0, new ItemStack(Material.APPLE, 3));
		alice.setGameMode(GameMode.CREATIVE);
		alice.setHealth(5);
		alice.setFoodLevel(3);
		alice.setLevel(7);
		alice.teleport(new Location(world, 30, 70, 30));
		// Joining clears the inventory and resets game mode, health and food, while leaving must
		// give back the apple, level 7 and the location set above.
		join(arena, alice);
		assertNull(alice.getInventory().getItem(0));
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertEquals(20, alice.getHealth(), 0);
		assertEquals(20, alice.getFoodLevel());
		assertSame(arena.getScoreboard(), alice.getScoreboard());
		assertTrue(arena.getArenaConfiguration().getSpawns().containsKey(alice.getLocation()));
		assertTrue(told(alice, "You have joined the arena!"));
		assertTrue(told(alice, "Alice has joined the arena. (-1)"));

		cmd(alice, "sw leave");
		assertTrue(told(alice, "You have left the arena Sky."));
		assertEquals(Material.APPLE, alice.getInventory().getItem(0).getType());
		assertEquals(7, alice.getLevel());
		// The player returns to the exact spot held before joining, not to a lobby.
		assertEquals(new Location(world, 30, 70, 30), alice.getLocation());
		assertTrue(arena.getPlayers().isEmpty());
	}

	@Test
	public void joinRefusedWhenFullStartedOrDisallowed() throws Exception {
		start();
		Arena arena = arena(2, 2, 2);
		Player[] p = players("Alice", "Bob", "Carl", "Dave");
		// With two players already in this arena, Carl's join is refused as full.
		join(arena, p[0], p[1], p[2]);
		assertTrue(told(p[2], "This arena is full!"));
		// After 200 ticks the game has started, so the same join is refused for that reason
		// instead.
		server.tick(200);
		join(arena, p[2]);
		assertTrue(told(p[2], "The game has already started!"));
		Arena other = arena(2, 4, 2);
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onJoin(SkyPlayerJoinArenaEvent event) {
				// Any join to any arena is disallowed; the reason reaches the player after a tick,
				// and the arena stays empty.
				event.disallow("Not today");
			}
		}, plugin);
		join(other, p[3]);
		server.tick(1);
		assertTrue(told(p[3], "Not today"));
		assertTrue(other.getPlayers().isEmpty());
	}

	@Test
	public void countdownStartsTheGameOnTheSpawns() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		Player[] p = players("Alice", "Bob");
		join(arena, p);
		// After 101 ticks, level and title both show 4 seconds left; announcements begin at 5 with
		// a pling sound, and 6 was never announced.
		server.tick(101);
		assertEquals(4, p[0].getLevel());
		assertEquals(0.396, p[0].getExp(), 0.001);
		assertEquals("SkyWars 00:04", title(arena));
		assertTrue(told(p[1], "The game starts in 5..."));
		assertTrue(told(p[1], "Sound NOTE_PLING"));
		assertFalse(told(p[1], "The game starts in 6..."));
		// 80 more ticks end the countdown: players stand at y 65, and the blocks at y 64 under
		// both spawns are gone.
		server.tick(80);
		assertEquals(Arena.GameState.STARTED, arena.getGameState());
		assertTrue(told(p[0], "The game has started!"));
		assertEquals(65, p[0].getLocation().getY(), 0);
		assertEquals(Material.AIR, block(10, 64, 0).getType());
		assertEquals(Material.AIR, block(20, 64, 0).getType());
		// The arena sign shows "Started" only one tick after the start.
		server.tick(1);
		assertTrue(((org.bukkit.block.Sign) block(0, 64, arena.getArenaID()).getState()).getLine(2).contains("Started"));
		// From here the title counts the game time down, reading 04:59 one second after the start.
		server.tick(20);
		assertEquals("SkyWars 04:59", title(arena));
	}

	@Test
	public void countdownPausesBelowTheMinimum() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		Player[] p = players("Alice", "Bob");
		join(arena, p[0]);
		// Alone, Alice sees the count held at 10 through 60 ticks.
		server.tick(60);
		assertEquals(10, arena.getTimeUntilStart());
		join(arena, p[1]);
		// With Bob in, 60 ticks take the count from 10 to 7; after he leaves, 100 ticks alone keep
		// it at 7, paused rather than reset.
		server.tick(60);
		cmd(p[1], "sw leave");
		server.tick(100);
		assertEquals(7, arena.getTimeUntilStart());
		join(arena, p[1]);
		// Back at two players, the count resumes at one second per 20 ticks, 7 to 6.
		server.tick(20);
		assertEquals(6, arena.getTimeUntilStart());
	}

	@Test
	public void chestsAreFilledOncePerGameAndCancelEmpties() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		admin.getInventory().setItem(0, new ItemStack(Material.APPLE, 2));
		cmd(admin, "sw setitems " + arena.getArenaID());
		block(15, 64, 0).setType(Material.CHEST);
		block(16, 64, 0).setType(Material.CHEST);
		Player[] p = players("Alice", "Bob");
		join(arena, p);
		// Before the game starts, a click fills nothing.
		server.click(p[0], block(15, 64, 0));
		assertTrue(chest(15).isEmpty());
		server.tick(200);
		// Once the game is on, the first click fills the chest from the set items; once emptied, a
		// second click leaves it empty, so each chest is filled once per game.
		server.click(p[0], block(15, 64, 0));
		assertEquals(Material.APPLE, chest(15).get(0).getType());
		((Chest) block(15, 64, 0).getState()).getBlockInventory().clear();
		server.click(p[1], block(15, 64, 0));
		assertTrue(chest(15).isEmpty());
		// A listener cancelling the fill event keeps the untouched chest at x 16 empty.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onFill(SkyChestFillEvent event) {
				event.setCancelled(true);
			}
		}, plugin);
		server.click(p[1], block(16, 64, 0));
		assertTrue(chest(16).isEmpty());
	}

	@Test
	public void blocksAreProtectedWhileWaitingAndRestoredAfterTheGame() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		Player[] p = players("Alice", "Bob");
		join(arena, p);
		block(5, 64, 5).setType(Material.STONE);
		// While waiting, block changes are undone or refused: the stone stays and the glass never
		// appears.
		server.breakBlock(p[0], block(5, 64, 5));
		assertEquals(Material.STONE, block(5, 64, 5).getType());
		server.place(p[1], block(9, 64, 9), Material.GLASS);
		assertEquals(Material.AIR, block(9, 64, 9).getType());
		block(6, 64, 6).setType(Material.STATIONARY_WATER);
		server.tick(200);
		// During the game the stone is broken, cobblestone replaces the water, and glass is placed
		// at 7 and placed then broken at 8.
		server.breakBlock(p[0], block(5, 64, 5));
		server.place(p[0], block(6, 64, 6), Material.COBBLESTONE);
		server.place(p[1], block(7, 64, 7), Material.GLASS);
		server.place(p[1], block(8, 64, 8), Material.GLASS);
		server.breakBlock(p[1], block(8, 64, 8));
		// Bob's death ends the game; each block changed while it ran is restored, including the
		// stone at (10, 64, 0) that the start had removed under a spawn.
		server.hit(p[1], p[0], 20);
		assertEquals(Arena.GameState.WAITING, arena.getGameState());
		assertEquals(Material.STONE, block(5, 64, 5).getType());
		assertEquals(Material.STATIONARY_WATER, block(6, 64, 6).getType());
		assertEquals(Material.AIR, block(7, 64, 7).getType());
		assertEquals(Material.AIR, block(8, 64, 8).getType());
		assertEquals(Material.STONE, block(10, 64, 0).getType());
	}

	@Test
	public void deathsTrackAssistsScoreTheKillerAndRestoreTheDead() throws Exception {
		start();
		Arena arena = arena(2, 4, 3);
		Player[] p = players("Alice", "Bob", "Carl");
		p[2].getInventory().setItem(0, new ItemStack(Material.APPLE, 1));
		game(arena, p);
		// Bob hits Carl for 4 before Alice kills him, so Bob gets the assist message, Alice the
		// kill, and two of three players remain.
		server.hit(p[2], p[1], 4);
		server.hit(p[2], p[0], 20);
		assertTrue(told(p[2], "You were killed by Alice!"));
		assertTrue(told(p[1], "You assisted in killing Carl."));
		assertTrue(told(p[0], "You killed Carl!"));
		assertTrue(told(p[1], "Carl was killed by Alice. (2 left)"));
		// Alice's sidebar line, with the green colour code, scores her one kill.
		assertEquals(Integer.valueOf(1), arena.getObjective().getScores().get("\u00a7aAlice"));
		// The dead player gets his inventory back and is moved to (0.5, 64, 0.5) while the game
		// goes on.
		assertEquals(Material.APPLE, p[2].getInventory().getItem(0).getType());
		assertEquals(new Location(world, 0.5, 64, 0.5), p[2].getLocation());
		// A death with no killer gives the plain message, and the one player left wins.
		server.die(p[1], null);
		assertTrue(told(p[1], "You died!"));
		assertTrue(told(p[0], "Alice has won the game!"));
	}

	@Test
	public void onlyAPlayerWithASpawnFreesOneAndADeathWhoseKillerLeftIsStillHeard() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		Player[] p = players("Alice", "Bob", "Carl");
		game(arena, p);
		// Three players shared this arena; after Bob's death ends the game, both Carl and Bob must
		// rejoin onto spawns.
		server.hit(p[1], p[0], 20);
		server.tick(40);
		assertEquals(Arena.GameState.WAITING, arena.getGameState());
		join(arena, p[2], p[1]);
		assertTrue(arena.getArenaConfiguration().getSpawns().containsKey(p[2].getLocation()));
		assertTrue(arena.getArenaConfiguration().getSpawns().containsKey(p[1].getLocation()));

		final List<Player> dead = new ArrayList<>();
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void onDeath(SkyPlayerDeathEvent event) {
				dead.add(event.getPlayer());
			}
		}, plugin);
		Player[] q = players("Dave", "Eve", "Finn", "Gus");
		game(arena(2, 4, 4), q);
		server.hit(q[1], q[0], 5);
		// Dave hits Eve, then leaves; when Eve later dies to Dave, who is no longer in the arena,
		// the death event is still fired for her.
		cmd(q[0], "sw leave");
		server.die(q[1], q[0]);
		assertEquals(Arrays.asList(q[1]), dead);
	}

	@Test
	public void timeOutGivesTheBestScoreOrNoWinner() throws Exception {
		start();
		Arena arena = arena(2, 4, 3);
		Player[] p = players("Alice", "Bob", "Carl");
		game(arena, p);
		// Bob kills Carl and so is the only player with a score.
		server.hit(p[2], p[1], 20);
		// The game lasts 300 seconds; at the time-out the best score, Bob's, wins.
		server.tick(300 * 20);
		assertTrue(told(p[0], "Bob has won the game!"));
		assertEquals(Arena.GameState.WAITING, arena.getGameState());
		// A second game with no kills times out with no winner.
		game(arena, p[0], p[1]);
		server.tick(300 * 20);
		assertTrue(told(p[0], "The game has ended with no winner."));
	}

	@Test
	public void quittingDuringAGameKeepsARedNameEndsTheGameAndRestoresOnRejoin() throws Exception {
		start();
		Arena arena = arena(2, 4, 3);
		Player[] p = players("Alice", "Bob", "Carl");
		p[2].getInventory().setItem(0, new ItemStack(Material.APPLE, 1));
		game(arena, p);
		// Carl's quit turns his line red at score 0 and removes the green one, and with two
		// players left the game goes on.
		server.quit(p[2]);
		assertEquals(Integer.valueOf(0), arena.getObjective().getScores().get("\u00a7cCarl"));
		assertFalse(arena.getObjective().getScores().containsKey("\u00a7aCarl"));
		assertEquals(Arena.GameState.STARTED, arena.getGameState());
		// Bob's quit leaves Alice alone, so she wins and the sidebar is cleared.
		server.quit(p[1]);
		assertTrue(told(p[0], "Alice has won the game!"));
		assertTrue(arena.getObjective().getScores().isEmpty());
		// Carl's inventory, cleared here, comes back when he joins again, so his saved state
		// outlives the quit.
		p[2].getInventory().clear();
		server.join("Carl");
		assertEquals(Material.APPLE, p[2].getInventory().getItem(0).getType());
	}

	@Test
	public void sidebarDropsATitleThatWouldPass32Characters() throws Exception {
		start("config.yml", "settings:\n  scoreboardTitle: '&bA very long SkyWars title'\n");
		Arena arena = arena(2, 4, 2);
		join(arena, players("Alice", "Bob"));
		// After one tick the title is only the time, 00:09, because adding the configured text
		// would pass 32 characters.
		server.tick(1);
		assertEquals("00:09", title(arena));
	}
}
