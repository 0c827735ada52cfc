package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for Bukkit's scoreboard: its objectives, each with entries and scores. */
public class Scoreboard {
	private final List<Objective> objectives = new ArrayList<>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	/** A copy of the entries of every objective, so entries can be reset while it is iterated. */
	public Set<String> getEntries() {
		Set<String> entries = new HashSet<>();
		for (Objective objective : objectives) entries.addAll(objective.getScores().keySet());
		return entries;
	}

	public void resetScores(String entry) {
		for (Objective objective : objectives) objective.getScores().remove(entry);
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives) if (objective.getDisplaySlot() == slot) return objective;
		return null;
	}
}
