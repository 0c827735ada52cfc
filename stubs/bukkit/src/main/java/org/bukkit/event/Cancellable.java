package org.bukkit.event;

/** Stand-in for Bukkit's cancellable events. */
public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancelled);
}
