package org.bukkit.scoreboard;

/** Stand-in for Bukkit's score: one entry's value on an objective. */
public class Score {
	private final Objective objective;
	private final String entry;

	public Score(Objective objective, String entry) {
		this.objective = objective;
		this.entry = entry;
	}

	public String getEntry() {
		return entry;
	}

	public int getScore() {
		return objective.getScores().getOrDefault(entry, 0);
	}

	public void setScore(int score) {
		objective.getScores().put(entry, score);
	}
}
