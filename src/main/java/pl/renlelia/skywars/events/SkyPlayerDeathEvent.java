/*
 * Arena event for a death that holds the dead player, the killer and a map from players to Double
 * values, all set at construction.
 */
package pl.renlelia.skywars.events;

import java.util.Map;

import org.bukkit.entity.Player;

import pl.renlelia.skywars.arena.Arena;

public class SkyPlayerDeathEvent extends SkyEvent {
  private Player player, killer;
  /**
   * The map reference is stored as given and returned as is, so changes made through either side
   * are shared.
   */
  private Map<Player, Double> assists;

  public SkyPlayerDeathEvent(Arena arena, Player player, Player killer, Map<Player, Double> assists) {
    super(arena);
    this.player = player;
    this.killer = killer;
    this.assists = assists;
  }

  public Player getPlayer() {
    return player;
  }

  public Player getKiller() {
    return killer;
  }

  public Map<Player, Double> getAssists() {
    return assists;
  }
}
