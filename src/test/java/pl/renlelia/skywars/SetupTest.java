/*
 * Tests of the arena set-up commands (addspawn, removespawn, setlobby, setitems) and of the arena
 * and first-free signs. Each command is checked twice, on the arena's YAML file and on the loaded
 * arena, and signs are followed through writing, animation, breaking, a restart and joining by
 * click. Arenas come from the SkyWarsTestCase helpers; positions are world coordinates.
 */
package pl.renlelia.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

import pl.renlelia.skywars.arena.Arena;

/** Arena set-up commands and signs. */
public class SetupTest extends SkyWarsTestCase {

	/**
	 * Text of one sign line with colour codes removed.
	 */
	private String line(Block block, int index) {
		return ((Sign) block.getState()).getLine(index).replaceAll("\u00a7.", "");
	}

	@Test
	public void addSpawnThenRemoveSpawnChangesFileAndGame() throws Exception {
		start();
		Arena arena = arena(2, 4, 1);
		int id = arena.getArenaID();
		// The arena starts with a single spawn, #1 at (10, 65, 0).
		assertEquals(Arrays.asList("1,world,10.0,65.0,0.0,0.0,0.0"), yaml("arenas/arena_" + id + ".yml").getStringList("game.spawns"));
		// removespawn only removes a spawn within 5 blocks of the sender, and the admin's starting
		// spot has none.
		cmd(admin, "sw removespawn " + id);
		assertTrue(told(admin, "No spawn found within 5 blocks!"));
		// At (11, 65, 1), about 1.4 blocks from #1, the spawn leaves both the file and the game.
		admin.teleport(new Location(world, 11, 65, 1));
		cmd(admin, "sw removespawn " + id);
		assertTrue(told(admin, "Spawn #1 has been removed."));
		assertTrue(yaml("arenas/arena_" + id + ".yml").getStringList("game.spawns").isEmpty());
		assertTrue(arena.getArenaConfiguration().getSpawns().isEmpty());
		// Ids stay unique after a removal: the spawn added after #1 goes is #3, not a second #2.
		cmd(admin, "sw addspawn " + id);
		admin.teleport(new Location(world, 20, 65, 0));
		cmd(admin, "sw addspawn " + id);
		admin.teleport(new Location(world, 11, 65, 1));
		cmd(admin, "sw removespawn " + id);
		admin.teleport(new Location(world, 30, 65, 0));
		// Only #2, at (20, 65, 0), remains now; the spawn added at (30, 65, 0) becomes #3, so the
		// next removal reports #2 and the file keeps just #3.
		cmd(admin, "sw addspawn " + id);
		admin.teleport(new Location(world, 20, 65, 0));
		cmd(admin, "sw removespawn " + id);
		assertTrue(told(admin, "Spawn #2 has been removed."));
		assertEquals(Arrays.asList("3,world,30.0,65.0,0.0,0.0,0.0"), yaml("arenas/arena_" + id + ".yml").getStringList("game.spawns"));
		// The arena id must parse as a number before anything is looked up.
		cmd(admin, "sw removespawn x");
		assertTrue(told(admin, "The arena id must be a number!"));
	}

	@Test
	public void setLobbyStoresLocationAndJoinGoesThere() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		admin.teleport(new Location(world, 3.5, 70, -2.5, 90, 10));
		// The lobby is saved with the sender's yaw of 90, and a join then teleports to exactly
		// this spot.
		cmd(admin, "sw setlobby " + arena.getArenaID());
		assertEquals(90.0, yaml("arenas/arena_" + arena.getArenaID() + ".yml").getDouble("lobby.yaw"), 0);
		cmd(admin, "sw setlobby 5");
		assertTrue(told(admin, "This arena does not exist!"));
		Player alice = players("Alice")[0];
		join(arena, alice);
		assertEquals(new Location(world, 3.5, 70, -2.5, 90, 10), alice.getLocation());
	}

	@Test
	public void setItemsAppendsInventoryToFileAndArena() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		ItemStack sword = new ItemStack(Material.DIAMOND_SWORD, 1);
		sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 2);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("Blade");
		meta.setLore(Arrays.asList("sharp"));
		sword.setItemMeta(meta);
		admin.getInventory().setItem(0, sword);
		admin.getInventory().setItem(5, new ItemStack(Material.APPLE, 5));
		// Running setitems twice appends the two stacks again instead of replacing them: four
		// items in the file and in the arena, item-3 holding the second sword.
		cmd(admin, "sw setitems " + arena.getArenaID());
		cmd(admin, "sw setitems " + arena.getArenaID());
		assertTrue(told(admin, "Chest items have been set."));
		String file = "arenas/arena_" + arena.getArenaID() + ".yml";
		assertEquals(4, yaml(file).getInt("chests.items-amount"));
		// An enchantment is stored as its name and level separated by a comma.
		assertEquals(Arrays.asList("DAMAGE_ALL,2"), yaml(file).getStringList("chests.items.item-3.enchantments"));
		assertEquals(4, arena.getArenaConfiguration().getChestItems().size());
		ItemStack first = arena.getArenaConfiguration().getChestItems().get(0);
		assertEquals(Integer.valueOf(2), first.getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertEquals("Blade", first.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("sharp"), first.getItemMeta().getLore());
	}

	@Test
	public void arenaSignIsSavedAnimatedAndComesBackAtStart() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		Block sign = block(0, 64, 5);
		// A [SKY WARS] sign naming an unknown arena id is refused.
		server.writeSign(admin, sign, new String[] {"[SKY WARS]", "12", "", ""});
		assertTrue(told(admin, "Arena with this id was not found!"));
		server.writeSign(admin, sign, new String[] {"[SKY WARS]", String.valueOf(arena.getArenaID()), "", ""});
		String file = "arenas/arena_" + arena.getArenaID() + ".yml";
		// A saved sign is its world name followed by x, y and z.
		assertEquals(Arrays.asList("world,0.0,64.0,5.0"), yaml(file).getStringList("signs"));
		server.tick(1);
		// One tick later the sign shows the name, the state and 0 of 4 players; after that its
		// third line switches every 20 ticks between the countdown and Waiting.
		assertEquals("Sky Waiting 0/4", line(sign, 1) + " " + line(sign, 2) + " " + line(sign, 3));
		server.tick(20);
		assertEquals("00:10", line(sign, 2));
		server.tick(20);
		assertEquals("Waiting", line(sign, 2));
		server.stop();

		boot();
		// After a restart the saved location, made a sign post again, shows the arena once more.
		block(0, 64, 5).setType(Material.SIGN_POST);
		enable();
		server.tick(1);
		assertEquals("Waiting", line(block(0, 64, 5), 2));
		Player player = players("Alice")[0];
		server.writeSign(player, block(0, 64, 6), new String[] {"[SKY WARS]", String.valueOf(arena.getArenaID()), "", ""});
		// Alice's sign with the same header is not saved, so the file still lists one sign.
		assertEquals(1, yaml(file).getStringList("signs").size());
	}

	@Test
	public void breakingSignsStopsAnimationAndDropsFirstFreeSign() throws Exception {
		boot("config.yml", "firstFreeSigns: ['world,3.0,64.0,5.0']\n");
		block(3, 64, 5).setType(Material.SIGN_POST);
		enable();
		Arena arena = arena(2, 4, 2);
		join(arena);
		Block sign = block(0, 64, arena.getArenaID());
		server.tick(1);
		server.breakBlock(admin, sign);
		sign.setType(Material.SIGN_POST);
		server.tick(60);
		// Once the arena sign is broken and a blank post put back, 60 ticks leave it blank: the
		// animation no longer writes there.
		assertEquals("", line(sign, 0));
		server.breakBlock(admin, block(3, 64, 5));
		// Breaking the first-free sign removes it from the config list.
		assertEquals(Collections.emptyList(), yaml("config.yml").getStringList("firstFreeSigns"));
	}

	@Test
	public void firstFreeSignJoinsAWaitingArenaWithRoom() throws Exception {
		// Arena 0, without spawns, comes first of the arenas.
		boot("config.yml", "arenas:\n  toLoad: ['0']\nfirstFreeSigns: ['world,3.0,64.0,5.0']\n");
		block(3, 64, 5).setType(Material.SIGN_POST);
		enable();
		arena(2, 2, 2);
		arena(2, 2, 2);
		Player[] p = players("Alice", "Bob", "Carl");
		server.click(p[0], block(3, 64, 5));
		server.click(p[1], block(3, 64, 5));
		Arena first = plugin.getArenaManager().isOnArena(p[0]);
		// Alice and Bob land on the same arena, which then fills and starts.
		assertSame(first, plugin.getArenaManager().isOnArena(p[1]));
		server.tick(200);
		assertEquals(Arena.GameState.STARTED, first.getGameState());
		server.click(p[2], block(3, 64, 5));
		// With that arena started, Carl is sent to a different arena that is still waiting.
		assertNotSame(first, plugin.getArenaManager().isOnArena(p[2]));
		assertEquals(Arena.GameState.WAITING, plugin.getArenaManager().isOnArena(p[2]).getGameState());
	}
}
