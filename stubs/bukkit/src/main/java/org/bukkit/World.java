/*
 * Blocks are made on first lookup and kept, so getBlocks includes every coordinate ever asked for,
 * air included.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a Bukkit world: blocks (all air until set), dropped items and the time of day. */
public class World {
	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private long time;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(this, x, y, z));
	}

	public Collection<Block> getBlocks() {
		return blocks.values();
	}

	public List<Entity> getEntities() {
		return new ArrayList<>(entities);
	}

	public Item dropItem(Location location, ItemStack stack) {
		Item item = new Item(location, stack);
		entities.add(item);
		return item;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public void setTime(long time) {
		this.time = time;
	}
}
