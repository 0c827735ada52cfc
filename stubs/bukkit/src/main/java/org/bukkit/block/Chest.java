package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's chest state: its inventory is the block's live one. */
public class Chest extends BlockState {
	public Chest(Block block) {
		super(block);
	}

	public Inventory getBlockInventory() {
		return block.inventory;
	}
}
