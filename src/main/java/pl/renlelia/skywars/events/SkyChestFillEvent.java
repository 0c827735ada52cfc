/*
 * Cancellable arena event whose flag starts false and keeps the value from the most recent
 * setCancelled call for the firing code to check.
 */
package pl.renlelia.skywars.events;

import org.bukkit.event.Cancellable;

import pl.renlelia.skywars.arena.Arena;

public class SkyChestFillEvent extends SkyEvent implements Cancellable {
    private boolean isCancelled = false;

    public SkyChestFillEvent(Arena arena) {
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
