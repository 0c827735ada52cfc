package org.bukkit.scoreboard;

/** Stand-in for Bukkit's scoreboard manager: it makes new scoreboards. */
public class ScoreboardManager {
	public Scoreboard getNewScoreboard() {
		return new Scoreboard();
	}
}
