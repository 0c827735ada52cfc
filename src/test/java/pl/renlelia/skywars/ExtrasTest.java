/*
 * Tests of what the plugin shows to the outside: Bukkit events seen by another listener, the chest
 * menu, Vault economy payouts, BungeeCord mode, item serialization to YAML and the minute-second
 * time format. Most tests boot a server through the SkyWarsTestCase helpers, drive players with
 * commands, hits and clicks, and check messages, game state and balances. The item and time tests
 * run without a server and call the utility methods directly.
 */
package pl.renlelia.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.events.SkyArenaPreLoadEvent;
import pl.renlelia.skywars.events.SkyDeathAssistEvent;
import pl.renlelia.skywars.events.SkyEvent;
import pl.renlelia.skywars.events.SkyGameEndEvent;
import pl.renlelia.skywars.utils.ArenaUtils;
import pl.renlelia.skywars.utils.ItemGUI;
import pl.renlelia.skywars.utils.ItemUtils;

/** Events for other plug-ins, the menu, economy and BungeeCord mode, and the item and time formats. */
public class ExtrasTest extends SkyWarsTestCase {

	@Test
	public void economyPaysWinAndLoseRewards() throws Exception {
		// Economy is switched on with a win reward of 100 and a lose reward of 10; the balances
		// below are compared against exactly these amounts.
		start("economy.yml", "economy:\n  enabled: true\n  winReward: 100.0\n  loseReward: 10.0\n");
		Economy economy = (Economy) server.getPluginManager().getPlugin("Vault");
		Arena arena = arena(2, 4, 2);
		Player[] p = players("Alice", "Bob");
		game(arena, p);
		// The arguments are victim, attacker, damage: Alice deals Bob 20, which kills him and ends
		// the two-player game, so Alice is paid 100 and Bob 10.
		server.hit(p[1], p[0], 20);
		assertEquals(100, economy.getBalance(p[0]), 0);
		assertEquals(10, economy.getBalance(p[1]), 0);
	}

	@Test
	public void bungeeModeRunsArenaZeroForEveryone() throws Exception {
		// Arena 0 gets two spawns, and BungeeCord mode a minimum of two players; admin, already
		// online, is expected on the main arena right after enable.
		boot("config.yml", "bungeeMode:\n  enabled: true\n  minPlayers: 2\n",
				"arenas/arena_0.yml", "game:\n  spawns: ['1,world,10.0,65.0,0.0,0.0,0.0', '2,world,20.0,65.0,0.0,0.0,0.0']\n");
		enable();
		Arena arena = plugin.getArenaManager().getMainArena();
		assertTrue(arena.getPlayers().containsKey(admin));
		cmd(admin, "sw create Other 2 4");
		assertTrue(told(admin, "This command is not available in BungeeCord mode!"));
		admin.teleport(new org.bukkit.Location(world, 30, 65, 0));
		// In this mode addspawn takes no arena id: the spawn goes to the main arena, raising its
		// count from two to three.
		cmd(admin, "sw addspawn");
		assertEquals(3, arena.getArenaConfiguration().getSpawns().size());
		// Alice is the second player and so reaches the minimum; 200 ticks are enough for the
		// countdown to start the game.
		Player alice = server.join("Alice");
		server.tick(200);
		assertEquals(Arena.GameState.STARTED, arena.getGameState());
		// A player arriving after the start is refused, so the test expects join to return no
		// player.
		assertNull(server.join("Late"));
		// Alice's death kicks her with the kill message, the winner is kicked with the win
		// message, and the server is expected to stop once its only game is over.
		server.die(alice, admin);
		assertTrue(told(alice, "Kicked: You were killed by Admin!"));
		assertTrue(told(admin, "Kicked: Admin has won the game!"));
		assertTrue(server.isStopped());
	}

	/**
	 * Listener that records each Sky event in firing order, can cancel arena loading on demand,
	 * and reads the winner's score while the game-end event is handled. Registering for SkyEvent
	 * works because SkyEvent owns a static HandlerList that subclasses such as
	 * SkyPlayerLeaveArenaEvent inherit.
	 */
	public static class Recorder implements Listener {
		List<SkyEvent> events = new ArrayList<>();
		boolean cancelLoad;
		int winnerScore;

		@EventHandler
		public void on(SkyEvent event) {
			events.add(event);
			if (event instanceof SkyArenaPreLoadEvent) ((SkyArenaPreLoadEvent) event).setCancelled(cancelLoad);
			// The winner's score is read inside the handler, while the winner is still a key of
			// the arena's player map.
			if (event instanceof SkyGameEndEvent) winnerScore = event.getArena().getPlayers().get(((SkyGameEndEvent) event).getWinner()).getScore().getScore();
		}

		String names() {
			StringBuilder names = new StringBuilder();
			// Every "Sky" is removed from the simple name, so SkyGameEndEvent reads GameEndEvent;
			// the trailing space is trimmed afterwards.
			for (SkyEvent event : events) names.append(event.getClass().getSimpleName().replace("Sky", "")).append(" ");
			return names.toString().trim();
		}
	}

	@Test
	public void eventsReachOtherPlugins() throws Exception {
		start();
		Recorder recorder = new Recorder();
		server.getPluginManager().registerEvents(recorder, plugin);
		// With cancelLoad set, the new arena's pre-load event is cancelled and the create command
		// leaves no arena behind.
		recorder.cancelLoad = true;
		cmd(admin, "sw create Never 2 4");
		assertTrue(plugin.getArenaManager().getArenas().isEmpty());
		recorder.cancelLoad = false;
		Arena arena = arena(2, 4, 3);
		block(15, 64, 0).setType(Material.CHEST);
		admin.getInventory().setItem(0, new ItemStack(Material.APPLE, 1));
		cmd(admin, "sw setitems " + arena.getArenaID());
		Player[] p = players("Alice", "Bob");
		game(arena, p);
		server.click(p[0], block(15, 64, 0));
		server.hit(p[1], p[0], 5);
		// The first pre-load is the cancelled one for "Never"; only the second is followed by a
		// post-load.
		assertTrue(recorder.names(), recorder.names().startsWith("ArenaPreLoadEvent ArenaPreLoadEvent ArenaPostLoadEvent"));
		// The recording ends with the game start and the chest fill, so the non-lethal hit for 5
		// adds no event.
		assertTrue(recorder.names(), recorder.names().endsWith("GameStartEvent ChestFillEvent"));
		recorder.events.clear();
		// Bob's second hit brings his damage to 20 and kills him; the expected order puts the game
		// end between two leave events and the death event last.
		server.hit(p[1], p[0], 15);
		assertEquals("PlayerLeaveArenaEvent GameEndEvent PlayerLeaveArenaEvent PlayerDeathEvent", recorder.names());
		assertSame(p[0], ((SkyGameEndEvent) recorder.events.get(1)).getWinner());
		assertSame(arena, recorder.events.get(1).getArena());
		// Alice's single kill is her whole score at the moment the game ends.
		assertEquals(1, recorder.winnerScore);
		server.tick(1);
		recorder.events.clear();
		Player carl = server.join("Carl");
		game(arena, p[0], p[1], carl);
		// Alice hits Carl for 1 and Carl hits Bob for 3 before Alice kills Bob, so Carl's 3 is the
		// one assist on Bob's death.
		server.hit(carl, p[0], 1);
		server.hit(p[1], carl, 3);
		server.hit(p[1], p[0], 20);
		assertTrue(recorder.names().startsWith("PlayerJoinArenaEvent PlayerPostJoinArenaEvent PlayerJoinArenaEvent PlayerPostJoinArenaEvent PlayerJoinArenaEvent PlayerPostJoinArenaEvent GameStartEvent PlayerLeaveArenaEvent DeathAssistEvent PlayerDeathEvent"));
		// The assist event carries the assister's damage to the dead player, 3.0, not the 1 Alice
		// dealt Carl.
		assertEquals(3.0, ((SkyDeathAssistEvent) recorder.events.stream().filter(e -> e instanceof SkyDeathAssistEvent).findFirst().get()).getDamage(), 0);
	}

	@Test
	public void itemGuiCancelsClicksHandsTheSlotToItsHandlerAndCloses() throws Exception {
		start();
		Player alice = players("Alice")[0];
		ItemGUI gui = new ItemGUI(plugin, "Menu");
		List<ItemGUI.ItemGUIClickEvent> clicks = new ArrayList<>();
		gui.setItem(3, new ItemStack(Material.APPLE, 1), clicks::add);
		gui.showTo(alice);
		// Slot 5 of the menu holds nothing: the click is still cancelled, and no handler runs.
		InventoryClickEvent empty = new InventoryClickEvent(alice, alice.getOpenInventory(), 5);
		server.getPluginManager().callEvent(empty);
		assertTrue(empty.isCancelled());
		assertTrue(clicks.isEmpty());
		assertEquals(54, alice.getOpenInventory().getSize());
		// Raw slot 84 lies past the 54 menu slots and the 27 storage slots, at hotbar index 3; a
		// click in the player's own inventory stays uncancelled and skips the handler, even though
		// index 3 matches the menu item.
		InventoryClickEvent own = new InventoryClickEvent(alice, alice.getOpenInventory(), 54 + 27 + 3);
		server.getPluginManager().callEvent(own);
		assertFalse(own.isCancelled());
		assertTrue(clicks.isEmpty());
		// Slot 3 holds the apple, so the click is cancelled, the handler receives the item and the
		// player, and the menu is closed.
		InventoryClickEvent click = new InventoryClickEvent(alice, alice.getOpenInventory(), 3);
		server.getPluginManager().callEvent(click);
		assertTrue(click.isCancelled());
		assertEquals(Material.APPLE, clicks.get(0).getItem().getType());
		assertSame(alice, clicks.get(0).getPlayer());
		assertNull(alice.getOpenInventory());
	}

	@Test
	public void itemsSurviveTheFileRoundTrip() throws Exception {
		ItemStack sword = new ItemStack(Material.IRON_SWORD, 1);
		sword.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 7);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("Blade");
		meta.setLore(Arrays.asList("one", "two"));
		sword.setItemMeta(meta);
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1);
		skull.setDurability((short) 3);
		SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
		skullMeta.setOwner("Alice");
		skull.setItemMeta(skullMeta);
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK, 1);
		BookMeta bookMeta = (BookMeta) book.getItemMeta();
		bookMeta.setAuthor("Bob");
		bookMeta.setTitle("Story");
		bookMeta.setPages(Arrays.asList("page 1", "page 2"));
		book.setItemMeta(bookMeta);
		ItemStack potion = new ItemStack(Material.POTION, 2);
		PotionMeta potionMeta = (PotionMeta) potion.getItemMeta();
		potionMeta.addCustomEffect(new PotionEffect(PotionEffectType.SPEED, 600, 1), true);
		potion.setItemMeta(potionMeta);

		File file = folder.newFile("items.yml");
		YamlConfiguration config = new YamlConfiguration();
		// All four stacks go under the one path chests.items and into the file; a fresh
		// configuration then loads that file, so the checks see only what was written.
		for (ItemStack stack : Arrays.asList(sword, skull, book, potion)) ItemUtils.serializeItemStack(stack, config, file, "chests.items");
		config = new YamlConfiguration();
		config.load(file);
		List<ItemStack> items = ItemUtils.unserializeItems(config, "chests.items");

		assertEquals(Integer.valueOf(7), items.get(0).getEnchantments().get(Enchantment.DAMAGE_ALL));
		assertEquals("Blade", items.get(0).getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("one", "two"), items.get(0).getItemMeta().getLore());
		assertEquals(3, items.get(1).getDurability());
		assertEquals("Alice", ((SkullMeta) items.get(1).getItemMeta()).getOwner());
		BookMeta readBook = (BookMeta) items.get(2).getItemMeta();
		assertEquals("Bob Story [page 1, page 2]", readBook.getAuthor() + " " + readBook.getTitle() + " " + readBook.getPages());
		PotionEffect effect = ((PotionMeta) items.get(3).getItemMeta()).getCustomEffects().get(0);
		// The potion keeps its effect type, its 600-tick duration, amplifier 1 and a stack size of
		// 2.
		assertEquals("SPEED 600 1 2", effect.getType().getName() + " " + effect.getDuration() + " " + effect.getAmplifier() + " " + items.get(3).getAmount());
	}

	@Test
	public void convertTimeFormatsMinutesAndSeconds() {
		// Seconds are split into two-digit minutes and seconds: 125 gives 2 and 5, "02:05"; 3600
		// gives "60:00", so minutes are never carried into hours.
		assertEquals("00:00", ArenaUtils.convertTime(0));
		assertEquals("02:05", ArenaUtils.convertTime(125));
		assertEquals("60:00", ArenaUtils.convertTime(3600));
	}
}
