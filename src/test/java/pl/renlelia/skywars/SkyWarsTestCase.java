package pl.renlelia.skywars;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.managers.EconomyManager;

/**
 * The shared setup: a stand-in server in a temporary folder, with SkyWars (from target/classes)
 * and the Vault stand-in loaded from their plugin.yml and enabled, as the console does.
 */
public abstract class SkyWarsTestCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected World world;
	protected SkyWars plugin;
	protected Player admin;

	/** A new server on the same folder; files are written under plugins/SkyWars as path, text pairs. */
	protected void boot(String... files) throws Exception {
		EconomyManager.USE_ECONOMY = false;
		server = new Server(folder.getRoot());
		world = server.createWorld("world");
		for (int i = 0; i < files.length; i += 2) {
			File file = data(files[i]);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
	}

	protected void enable() throws Exception {
		server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().loadPlugin(new File(Economy.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		server.getPluginManager().enablePlugins();
		plugin = (SkyWars) server.getPluginManager().getPlugin("SkyWars");
		admin = server.join("Admin");
		admin.setOp(true);
	}

	protected void start(String... files) throws Exception {
		boot(files);
		enable();
	}

	protected File data(String path) {
		return new File(folder.getRoot(), "plugins/SkyWars/" + path);
	}

	protected YamlConfiguration yaml(String path) throws Exception {
		YamlConfiguration config = new YamlConfiguration();
		config.load(data(path));
		return config;
	}

	protected void cmd(Player player, String line) {
		server.dispatchCommand(player == null ? server.getConsoleSender() : player, line);
	}

	protected Block block(int x, int y, int z) {
		return world.getBlockAt(x, y, z);
	}

	/** Creates an arena by command and adds a spawn above stone at x = 10, 20, ... for each spawn. */
	protected Arena arena(int min, int max, int spawns) {
		cmd(admin, "sw create Sky " + min + " " + max);
		String id = plugin.getConfig().getStringList("arenas.toLoad").get(plugin.getConfig().getStringList("arenas.toLoad").size() - 1);
		for (int i = 1; i <= spawns; i++) {
			block(10 * i, 64, 0).setType(Material.STONE);
			admin.teleport(new Location(world, 10 * i, 65, 0));
			cmd(admin, "sw addspawn " + id);
		}
		admin.teleport(new Location(world, 0.5, 64, 0.5));
		return plugin.getArenaManager().getArenas().get(Integer.parseInt(id));
	}

	/** The players join through the arena's sign at 0 64 <id>, written by the admin if missing. */
	protected void join(Arena arena, Player... players) {
		Block sign = block(0, 64, arena.getArenaID());
		if (sign.getType() != Material.SIGN_POST) server.writeSign(admin, sign, new String[] {"[SKY WARS]", String.valueOf(arena.getArenaID()), "", ""});
		for (Player player : players) server.click(player, sign);
	}

	/** The players join and the countdown runs out, so the game has started. */
	protected void game(Arena arena, Player... players) {
		join(arena, players);
		server.tick(200);
	}

	protected Player[] players(String... names) {
		Player[] players = new Player[names.length];
		for (int i = 0; i < names.length; i++) players[i] = server.join(names[i]);
		return players;
	}

	protected boolean told(Player player, String text) {
		for (String message : player.getMessages()) if (message.contains(text)) return true;
		return false;
	}
}
