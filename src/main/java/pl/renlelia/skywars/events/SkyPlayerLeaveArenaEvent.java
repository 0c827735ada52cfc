/*
 * Event naming the player who leaves an arena; the arena and the handler list it shares come from
 * SkyEvent.
 */
package pl.renlelia.skywars.events;

import org.bukkit.entity.Player;

import pl.renlelia.skywars.arena.Arena;

public class SkyPlayerLeaveArenaEvent extends SkyEvent {
    private Player player;

    public SkyPlayerLeaveArenaEvent(Arena arena, Player player) {
        super(arena);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
