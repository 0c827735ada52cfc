package pl.renlelia.skywars.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

import pl.renlelia.skywars.arena.Arena;

/**
 * Base of every SkyWars event: the arena it happened on, and the handler list Bukkit asks for.
 */
public abstract class SkyEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private Arena arena;

    public SkyEvent(Arena arena) {
        this.arena = arena;
    }

    public Arena getArena() {
        return arena;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
