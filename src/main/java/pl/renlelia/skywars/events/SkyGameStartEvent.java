/*
 * Arena event with no fields beyond the arena itself.
 */
package pl.renlelia.skywars.events;

import pl.renlelia.skywars.arena.Arena;

public class SkyGameStartEvent extends SkyEvent {
  public SkyGameStartEvent(Arena arena){
    super(arena);
  }

}
