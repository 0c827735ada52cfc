package org.bukkit.scoreboard;

/** Stand-in for Bukkit's display slots. */
public enum DisplaySlot {
	SIDEBAR
}
