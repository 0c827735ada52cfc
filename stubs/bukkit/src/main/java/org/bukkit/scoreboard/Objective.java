/*
 * Stores entry scores in insertion order, exposed through getScores, which Bukkit's Objective
 * lacks.
 */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Bukkit's objective: a title, a slot and the scores of its entries. */
public class Objective {
	private String displayName;
	private DisplaySlot displaySlot;
	private final Map<String, Integer> scores = new LinkedHashMap<>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return displaySlot;
	}

	public void setDisplaySlot(DisplaySlot displaySlot) {
		this.displaySlot = displaySlot;
	}

	public Score getScore(String entry) {
		return new Score(this, entry);
	}

	public Map<String, Integer> getScores() {
		return scores;
	}
}
