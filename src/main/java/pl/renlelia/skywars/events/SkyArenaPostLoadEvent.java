/*
 * Event carrying an arena, with no extra data or cancellation.
 */
package pl.renlelia.skywars.events;

import pl.renlelia.skywars.arena.Arena;

public class SkyArenaPostLoadEvent extends SkyEvent {
  public SkyArenaPostLoadEvent(Arena arena){
    super(arena);
  }
}
