package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Bukkit's scoreboard: its objectives, each with entries and scores. */
public class Scoreboard {
	private final List<Objective> objectives = new ArrayList<>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		objectives.add(objective);
		return objective;
	}

	public void resetScores(String entry) {
		for (Objective objective : objectives) objective.getScores().remove(entry);
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives) if (objective.getDisplaySlot() == slot) return objective;
		return null;
	}
}
