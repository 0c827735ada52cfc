/*
 * Passes player deaths to an arena, which is always the main arena in BungeeCord mode and
 * otherwise the arena the player is on, if there is one. Whenever an arena handles the death, the
 * vanilla death message is cleared.
 */
package pl.renlelia.skywars.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class PlayerDeathListener implements Listener {
    private SkyWars plugin;
    public PlayerDeathListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        if(PluginSettings.USE_BUNGEECORD) {
            plugin.getArenaManager().getMainArena().handleDeath(player);
            // A null death message means no death message is broadcast.
            event.setDeathMessage(null);
        } else {
            Arena arena = plugin.getArenaManager().isOnArena(player);
            if (arena != null) {
                arena.handleDeath(player);
                event.setDeathMessage(null);
            }
        }
    }
}
