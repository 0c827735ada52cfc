/*
 * Saves a player's own state when they join an arena and gives them a score entry on the arena
 * scoreboard. The constructor records inventory, armor, level, exp, location and scoreboard, and
 * restorePlayer writes them back and teleports the player to the saved location.
 */
package pl.renlelia.skywars.arena;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class SkyPlayer {
    
    private Arena arena;
    private Player player;
    private Location spawnLocation;
    
    private ItemStack[] originalInventory, originalArmor;
    private int originalLevel;
    private float originalExp;
    private Location originalLocation;
    private Scoreboard previousScoreboard;
    private Score score;
    
    public SkyPlayer(Arena arena, Player player) {
        this.arena = arena;
        this.player = player;
        
        originalInventory = player.getInventory().getContents();
        originalArmor = player.getInventory().getArmorContents();
        originalLevel = player.getLevel();
        originalExp = player.getExp();
        originalLocation = player.getLocation();
        previousScoreboard = player.getScoreboard();
        
        // Scoreboard entry uses at most the first 13 characters of the name
        String name = player.getName().length() > 13 ? player.getName().substring(0, 13) : player.getName();
        // Both the red and the green entry for the name are cleared, so a leftover entry in either
        // color does not show beside the new green one at 0.
        arena.getScoreboard().resetScores(ChatColor.RED+name);
        arena.getScoreboard().resetScores(ChatColor.GREEN+name);
        this.score = arena.getObjective().getScore(ChatColor.GREEN+name);
        score.setScore(0);
    }
    
    public void restorePlayer() {
        player.getInventory().setContents(originalInventory);
        player.getInventory().setArmorContents(originalArmor);
        player.setLevel(originalLevel);
        player.setExp(originalExp);
        // A player with no recorded scoreboard gets a fresh one from the scoreboard manager, so
        // setScoreboard always receives a value.
        if (previousScoreboard == null) previousScoreboard = arena.getPlugin().getServer().getScoreboardManager().getNewScoreboard();
        player.setScoreboard(previousScoreboard);
        // The teleport comes last, after inventory, experience and scoreboard have been restored.
        player.teleport(originalLocation);
    }
    
    public Player getPlayer() {
        return player;
    }
    
    public void setSpawnLocation(Location loc) {
        this.spawnLocation = loc;
    }
    
    public Location getSpawnLocation() {
        return spawnLocation;
    }
    
    public Score getScore() {
        return score;
    }
}
