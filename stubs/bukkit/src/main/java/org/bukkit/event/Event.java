package org.bukkit.event;

/** Stand-in for Bukkit's event base; the cancel flag serves the stand-in events that are Cancellable. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
