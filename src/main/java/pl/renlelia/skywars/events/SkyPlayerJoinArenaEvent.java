/*
 * Arena join event that a listener can veto by calling disallow with a message, and the outcome is
 * read back through isDisallowed and getDisallowMessage.
 */
package pl.renlelia.skywars.events;

import org.bukkit.entity.Player;

import pl.renlelia.skywars.arena.Arena;

public class SkyPlayerJoinArenaEvent extends SkyEvent {
    private Player player;
    private boolean disallowed = false;
    /**
     * Stays empty until disallow runs, and a later call overwrites an earlier message.
     */
    private String disallowMessage = "";
    public SkyPlayerJoinArenaEvent(Arena arena, Player player) {
        super(arena);
        this.player = player;
    }

    /**
     * Nothing in this class resets disallowed to false once it is set.
     */
    public void disallow(String message) {
        this.disallowed = true;
        this.disallowMessage = message;
    }

    public boolean isDisallowed() {
        return disallowed;
    }

    public String getDisallowMessage() {
        return disallowMessage;
    }

    public Player getPlayer() {
        return player;
    }
}
