package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/** Stand-in for a Bukkit block: type and data byte, plus the lines of a sign and the 27 slots of a chest. */
public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	final String[] lines = {"", "", "", ""};
	final Inventory inventory = new Inventory(27, "Chest");

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	/** A new type starts with blank sign lines and an empty chest. */
	public void setType(Material type) {
		if (type != this.type) {
			java.util.Arrays.fill(lines, "");
			inventory.clear();
		}
		this.type = type;
		this.data = 0;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	public BlockState getState() {
		if (type == Material.SIGN_POST || type == Material.WALL_SIGN) return new Sign(this);
		if (type == Material.CHEST) return new Chest(this);
		return new BlockState(this);
	}
}
