/*
 * Snapshot of type and data; update writes both back unless the block's type changed and force is
 * off.
 */
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;

/** Stand-in for Bukkit's block state: a snapshot of one block's type and data, equal for the same block, type and data. */
public class BlockState {
	protected final Block block;
	private final Material type;
	private final byte data;

	public BlockState(Block block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}

	public Block getBlock() {
		return block;
	}

	public Location getLocation() {
		return block.getLocation();
	}

	public Material getType() {
		return type;
	}

	public byte getRawData() {
		return data;
	}

	public boolean update() {
		return update(false);
	}

	public boolean update(boolean force) {
		if (!force && block.getType() != type) return false;
		block.setType(type);
		block.setData(data);
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BlockState)) return false;
		BlockState o = (BlockState) obj;
		return block == o.block && type == o.type && data == o.data;
	}

	@Override
	public int hashCode() {
		return Objects.hash(block, type, data);
	}
}
