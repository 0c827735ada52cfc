/*
 * Handles placed blocks the same way as breaks. The main arena decides in BungeeCord mode, and
 * otherwise the placer's arena does. During STARTED, the arena receives both the new block state
 * and the state it replaced. A placement by a player on no arena is left untouched.
 */
package pl.renlelia.skywars.listeners;

import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class BlockPlaceListener implements Listener {
    private SkyWars plugin;
    public BlockPlaceListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        // This is the state after placement; it is paired below with getBlockReplacedState, which
        // gives what stood there before.
        BlockState blockPlaced = event.getBlockPlaced().getState();
        // As with breaking, placing is cancelled outside STARTED once the arena has spawns.
        if(PluginSettings.USE_BUNGEECORD) {
            if (!plugin.getArenaManager().getMainArena().getGameState().equals(Arena.GameState.STARTED)) {
                if(plugin.getArenaManager().getMainArena().getArenaConfiguration().getSpawns().size() == 0) return;
                event.setCancelled(true);
            } else plugin.getArenaManager().getMainArena().placeBlock(blockPlaced, event.getBlockReplacedState());
        } else {
            // Null means the player is on no arena, and the event then passes through unchanged.
            Arena arena = plugin.getArenaManager().isOnArena(player);
            if (arena != null) {
                if (!arena.getGameState().equals(Arena.GameState.STARTED)) {
                    if(arena.getArenaConfiguration().getSpawns().size() == 0) return;
                    event.setCancelled(true);
                } else arena.placeBlock(blockPlaced, event.getBlockReplacedState());
            }
        }
    }
}
