/*
 * Event naming a player once they have joined an arena; the tests see it fired right after that
 * player's PlayerJoinArenaEvent.
 */
package pl.renlelia.skywars.events;

import org.bukkit.entity.Player;

import pl.renlelia.skywars.arena.Arena;

public class SkyPlayerPostJoinArenaEvent extends SkyEvent {
    private Player player;

    public SkyPlayerPostJoinArenaEvent(Arena arena, Player player) {
        super(arena);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
