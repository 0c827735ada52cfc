/*
 * Restores the non-air blocks and sign lines saved in world.yml, hands plugins/ to the plugin
 * manager, then runs one action per input line, the second word naming the player for most
 * actions, until stop or end of input; it then stops the server and writes every non-air block
 * back to world.yml.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/**
 * Stand-in server's console, the start: creates the world "world" in the current folder (its blocks
 * and sign lines are kept in world.yml between runs), loads and enables every jar in plugins/, then
 * runs one action a line from standard input (see README).
 */
public class Console {
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		World world = server.createWorld("world");
		File saved = new File("world.yml");
		YamlConfiguration blocks = new YamlConfiguration();
		if (saved.exists()) blocks.load(saved);
		for (String key : blocks.getKeys(false)) {
			Block block = block(world, key.split(" "), 0);
			block.setType(Material.valueOf(blocks.getString(key + ".type")));
			if (block.getState() instanceof Sign) {
				Sign sign = (Sign) block.getState();
				for (int i = 0; i < 4; i++) sign.setLine(i, blocks.getStringList(key + ".lines").get(i));
				sign.update();
			}
		}
		server.getPluginManager().loadPlugins(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while (!server.isStopped() && (line = in.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			try {
				run(server, world, line.trim());
			} catch (Exception ex) {
				System.out.println("Error: " + ex);
			}
		}
		server.stop();
		blocks = new YamlConfiguration();
		for (Block block : world.getBlocks()) {
			if (block.getType() == Material.AIR) continue;
			Location location = block.getLocation();
			String key = (int) location.getX() + " " + (int) location.getY() + " " + (int) location.getZ();
			blocks.set(key + ".type", block.getType().name());
			if (block.getState() instanceof Sign) blocks.set(key + ".lines", Arrays.asList(((Sign) block.getState()).getLines()));
		}
		blocks.save(saved);
	}

	private static void run(Server server, World world, String line) {
		String[] a = line.split(" +");
		Player player = a.length > 1 ? server.getPlayer(a[1]) : null;
		switch (a[0]) {
		case "join": server.join(a[1]); break;
		case "quit": server.quit(player); break;
		case "op": player.setOp(true); break;
		case "tp":
			player.teleport(new Location(world, d(a[2]), d(a[3]), d(a[4]), a.length > 6 ? (float) d(a[5]) : 0, a.length > 6 ? (float) d(a[6]) : 0));
			break;
		case "give":
			ItemStack stack = new ItemStack(Material.valueOf(a[2]), a.length > 3 && !a[3].contains(":") ? Integer.parseInt(a[3]) : 1);
			for (int i = 3; i < a.length; i++) {
				if (a[i].contains(":")) stack.addUnsafeEnchantment(Enchantment.getByName(a[i].split(":")[0]), Integer.parseInt(a[i].split(":")[1]));
			}
			for (int slot = 0; slot < 36; slot++) {
				if (player.getInventory().getItem(slot) == null) {
					player.getInventory().setItem(slot, stack);
					break;
				}
			}
			break;
		case "cmd": server.dispatchCommand(a[1].equals("console") ? server.getConsoleSender() : player, line.split(" +", 3)[2]); break;
		case "setblock": block(world, a, 1).setType(Material.valueOf(a[4])); break;
		// Everything after the five leading words is the sign text split on |; the -1 limit keeps
		// trailing blanks, so a|b|| still gives four lines.
		case "sign": server.writeSign(player, block(world, a, 2), line.split(" +", 6)[5].split("\\|", -1)); break;
		case "click": server.click(player, block(world, a, 2)); break;
		case "place": server.place(player, block(world, a, 2), Material.valueOf(a[5])); break;
		case "break": server.breakBlock(player, block(world, a, 2)); break;
		case "hit": server.hit(player, server.getPlayer(a[2]), d(a[3])); break;
		case "die": server.die(player, a.length > 2 ? server.getPlayer(a[2]) : null); break;
		case "tick": server.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1); break;
		case "look":
			BlockState state = block(world, a, 1).getState();
			System.out.println(state.getType() + (state instanceof Sign ? " " + ChatColor.stripColor(String.join(" | ", ((Sign) state).getLines())) : "")
					+ (state instanceof Chest ? ((Chest) state).getBlockInventory() : ""));
			break;
		case "inv": System.out.println(player); break;
		case "board":
			Objective objective = player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
			System.out.println(objective == null ? "no sidebar" : ChatColor.stripColor(objective.getDisplayName() + " " + objective.getScores()));
			break;
		case "stop": server.stop(); break;
		default: System.out.println("Unknown action: " + a[0]);
		}
	}

	private static double d(String number) {
		return Double.parseDouble(number);
	}

	private static Block block(World world, String[] a, int from) {
		return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}
}
