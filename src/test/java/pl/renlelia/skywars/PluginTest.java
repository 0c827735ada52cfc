/*
 * Tests of start-up and shutdown, the /sw command and its error messages, arena creation and the
 * language file. Start-up is checked on the files it writes: user values kept, bundled defaults
 * merged in, listed arenas loaded, and broken arena files left untouched. Each test starts a
 * server through the SkyWarsTestCase helpers, runs commands as the admin, the console or a player,
 * and compares messages and stored YAML.
 */
package pl.renlelia.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Test;

import pl.renlelia.skywars.arena.Arena;

/** Enable, /sw and its errors, createarena, language. */
public class PluginTest extends SkyWarsTestCase {

	@Test
	public void enableMergesBundledFilesKeepsUserValuesAndLoadsListedArenas() throws Exception {
		// Before enabling, the user writes a config, a language file and two arena files: arena 8
		// does not parse, and arena 9 has a sign in a world named nether.
		start("config.yml", "settings:\n  chatPrefix: '&cMine'\narenas:\n  toLoad: ['7', '8', '9']\nfirstFreeSigns: ['nether,3.0,64.0,5.0']\n",
				"langs/en_US.yml", "cmd:\n  left: '&aBye %arenaName%'\n",
				"arenas/arena_8.yml", "settings: [\n", "arenas/arena_9.yml", "signs: ['nether,0.0,64.0,5.0']\n");
		// User values survive while defaults fill the gaps: the prefix and leave message stay, and
		// the language, animation speed, economy switch and kick message come from the bundled
		// files.
		YamlConfiguration config = yaml("config.yml");
		assertEquals("&cMine", config.getString("settings.chatPrefix"));
		assertEquals("en_US", config.getString("settings.language"));
		assertEquals(20, config.getInt("signLayouts.waiting.animation.speed"));
		assertFalse(yaml("economy.yml").getBoolean("economy.enabled"));
		assertEquals("&aBye %arenaName%", yaml("langs/en_US.yml").getString("cmd.left"));
		assertTrue(yaml("langs/en_US.yml").contains("kick.started"));
		// Arena 7 has no file, so one is written with the name Undefined and the arena is still
		// loaded.
		assertEquals("Undefined", yaml("arenas/arena_7.yml").getString("settings.name"));
		assertTrue(plugin.getArenaManager().getArenas().get(7).isInitialized());
		// A file that does not parse is neither loaded nor overwritten; signs of an unloaded world are kept.
		assertFalse(plugin.getArenaManager().getArenas().containsKey(8));
		assertEquals("settings: [\n", new String(Files.readAllBytes(data("arenas/arena_8.yml").toPath()), StandardCharsets.UTF_8));
		assertTrue(plugin.getArenaManager().getArenas().get(9).isInitialized());
		assertEquals(Arrays.asList("nether,0.0,64.0,5.0"), yaml("arenas/arena_9.yml").getStringList("signs"));
		assertTrue(plugin.isEnabled());

		// The bare /sw answers with the help, three messages in all.
		cmd(admin, "sw");
		assertTrue(told(admin, "SkyWars Minigame"));
		assertEquals(3, admin.getMessages().size());
	}

	@Test
	public void disableEndsRunningGamesAndRestoresPlayers() throws Exception {
		start();
		Arena arena = arena(2, 4, 2);
		Player[] p = players("Alice", "Bob");
		game(arena, p);
		assertEquals(Arena.GameState.STARTED, arena.getGameState());
		// Stopping the server ends the running game with no winner, moves Alice back to x 0.5 and
		// empties the arena.
		server.stop();
		assertEquals(0.5, p[0].getLocation().getX(), 0);
		assertTrue(told(p[1], "ended with no winner"));
		assertTrue(arena.getPlayers().isEmpty());
	}

	@Test
	public void commandErrors() throws Exception {
		start();
		cmd(admin, "sw foo");
		cmd(admin, "sw addspawn");
		cmd(admin, "sw addspawn abc");
		cmd(admin, "sw addspawn 123");
		cmd(admin, "sw create A x 4");
		cmd(admin, "sw createarena A 2 x");
		// One message per bad command, in order: unknown subcommand, addspawn with no id, a
		// non-numeric id, an unknown id, then bad min players for create and bad max players for
		// createarena.
		assertEquals(Arrays.asList("Command not found.", "Correct usage: /sw addspawn <arena id>", "The arena id must be a number!",
				"This arena does not exist!", "Min. players must be a number!", "Max. players must be a number!"), admin.getMessages());
		// None of the failed creates reached the load list.
		assertTrue(plugin.getConfig().getStringList("arenas.toLoad").isEmpty());
	}

	@Test
	public void consoleMayNotRunPlayerCommands() throws Exception {
		start();
		cmd(null, "sw leave");
		cmd(null, "sw create Console 2 4");
		// Start-up leaves no arenas, so the one counted here comes from the console's create,
		// while its leave, a player-only command, is refused.
		assertEquals(1, plugin.getArenaManager().getArenas().size());
	}

	@Test
	public void createArenaWritesFileAndLoadList() throws Exception {
		start();
		cmd(admin, "sw create Sky 3 6");
		// The new id is taken from the load list, where create records it.
		String id = plugin.getConfig().getStringList("arenas.toLoad").get(0);
		assertEquals("Arena Sky has been created with id " + id + ".", admin.getMessages().get(0));
		YamlConfiguration file = yaml("arenas/arena_" + id + ".yml");
		assertEquals("Sky", file.getString("settings.name"));
		assertEquals(3, file.getInt("settings.minPlayers"));
		assertEquals(6, file.getInt("settings.maxPlayers"));
		// The saved config, the arena file and the loaded arena all carry the new values.
		assertEquals(Arrays.asList(id), yaml("config.yml").getStringList("arenas.toLoad"));
		assertEquals(6, plugin.getArenaManager().getArenas().get(Integer.parseInt(id)).getArenaConfiguration().getMaxPlayers());
	}

	@Test
	public void languageFileGivesColouredListsWithPlaceholders() throws Exception {
		start("langs/en_US.yml", "listener:\n  join: ['&cHello %name%', 'Need %remainingPlayers%']\n");
		Arena arena = arena(2, 4, 2);
		Player alice = players("Alice")[0];
		join(arena, alice);
		// A list entry sends each line as its own message with the prefix, without the colour
		// code, and with %name% filled in.
		assertTrue(alice.getMessages().contains("[SkyWars] Hello Alice"));
		assertTrue(alice.getMessages().contains("[SkyWars] Need -1"));
	}

	@Test
	public void missingLanguageFileDisablesThePlugin() throws Exception {
		// The language names a file that does not exist: the plugin disables itself instead of
		// creating it, and /sw becomes an unknown command.
		start("config.yml", "settings:\n  language: xx_XX\n");
		assertFalse(plugin.isEnabled());
		assertFalse(data("langs/xx_XX.yml").exists());
		cmd(admin, "sw");
		assertEquals("Unknown command. Type \"/help\" for help.", admin.getMessages().get(0));
	}
}
