/*
 * Forwards quits to an arena, which is always the main arena in BungeeCord mode and otherwise the
 * player's arena if one is found. Whenever an arena handles the quit, the quit message is cleared.
 */
package pl.renlelia.skywars.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class PlayerQuitListener implements Listener {
    private SkyWars plugin;

    public PlayerQuitListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        if(PluginSettings.USE_BUNGEECORD) {
            plugin.getArenaManager().getMainArena().handleQuit(player);
            event.setQuitMessage(null);
        } else {
            // A player on no arena quits with the normal message and no arena call.
            Arena arena = plugin.getArenaManager().isOnArena(player);
            if (arena != null) {
                arena.handleQuit(player);
                event.setQuitMessage(null);
            }
        }
    }
}
