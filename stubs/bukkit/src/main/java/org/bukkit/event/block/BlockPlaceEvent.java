/*
 * Holds no block placed against, item in hand or build flag, unlike Bukkit's event.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** Stand-in for Bukkit's block place event: the placed block and the state it replaced. */
public class BlockPlaceEvent extends Event implements Cancellable {
	private final Block placed;
	private final BlockState replaced;
	private final Player player;

	public BlockPlaceEvent(Block placed, BlockState replaced, Player player) {
		this.placed = placed;
		this.replaced = replaced;
		this.player = player;
	}

	public Block getBlockPlaced() {
		return placed;
	}

	public BlockState getBlockReplacedState() {
		return replaced;
	}

	public Player getPlayer() {
		return player;
	}
}
