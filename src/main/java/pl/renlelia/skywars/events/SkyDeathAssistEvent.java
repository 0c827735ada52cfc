/*
 * Arena event naming a killed player, a second player, and a damage amount, each fixed at
 * construction and exposed only through getters.
 */
package pl.renlelia.skywars.events;

import org.bukkit.entity.Player;

import pl.renlelia.skywars.arena.Arena;

public class SkyDeathAssistEvent extends SkyEvent {
  private Player killed, player;
  /**
   * Stored as passed in, and no range is checked here.
   */
  private double damage;

  public SkyDeathAssistEvent(Arena arena, Player killed, Player player, double damage){
    super(arena);
    this.killed = killed;
    this.player = player;
    this.damage = damage;
  }

  public Player getKilledPlayer() {
    return killed;
  }

  public Player getPlayer() {
    return player;
  }

  public double getDamage() {
    return damage;
  }
}
