/*
 * In BungeeCord mode, logins are refused unless the main arena is WAITING, and each joining player
 * is handed to that arena with no join message. Otherwise, a player whose UUID string has a cached
 * entry gets that entry restored, and the entry is then removed.
 */
package pl.renlelia.skywars.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class PlayerJoinListener implements Listener {
    private SkyWars plugin;
    public PlayerJoinListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        if(PluginSettings.USE_BUNGEECORD) {
            // Login fires before join, so in any state other than WAITING the player is kicked
            // before handleJoin could run.
            if (!plugin.getArenaManager().getMainArena().getGameState().equals(Arena.GameState.WAITING)) {
                event.disallow(PlayerLoginEvent.Result.KICK_OTHER, plugin.getLanguageManager().getString("kick.started"));
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if(PluginSettings.USE_BUNGEECORD) {
            plugin.getArenaManager().getMainArena().handleJoin(player);
            event.setJoinMessage(null);
        } else {
            String uuid = player.getUniqueId().toString();
            // Removing the entry right after restoring it means each cached entry is restored at
            // most once.
            if(plugin.getSkyPlayerCache().containsKey(uuid)) {
                plugin.getSkyPlayerCache().get(uuid).restorePlayer();
                plugin.getSkyPlayerCache().remove(uuid);
            }
        }
    }
}
