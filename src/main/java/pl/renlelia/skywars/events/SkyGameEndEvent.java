/*
 * Arena event that reports a winning player, stored once at construction and read through
 * getWinner.
 */
package pl.renlelia.skywars.events;

import org.bukkit.entity.Player;

import pl.renlelia.skywars.arena.Arena;

public class SkyGameEndEvent extends SkyEvent {
  private Player winner;
  public SkyGameEndEvent(Arena arena, Player winner){
    super(arena);
    this.winner = winner;
  }

  public Player getWinner() {
    return winner;
  }
}
