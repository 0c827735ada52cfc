/*
 * Cancellable event carrying an arena; the flag starts false and holds whatever the last
 * setCancelled call stored, for the firing code to read.
 */
package pl.renlelia.skywars.events;

import org.bukkit.event.Cancellable;

import pl.renlelia.skywars.arena.Arena;

public class SkyArenaPreLoadEvent extends SkyEvent implements Cancellable {
    private boolean isCancelled = false;

    public SkyArenaPreLoadEvent(Arena arena) {
        super(arena);
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.isCancelled = cancel;
    }
}
