/*
 * Routes block breaks to an arena, which is always the main arena in BungeeCord mode and otherwise
 * the arena the breaking player is on. Before the game is STARTED, a break is cancelled unless
 * that arena has no spawns yet. During STARTED, the block's state is passed to the arena. Outside
 * any arena, a broken sign is first offered to the plugin and then removed from every arena's sign
 * list.
 */
package pl.renlelia.skywars.listeners;

import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class BlockBreakListener implements Listener {
    private SkyWars plugin;

    public BlockBreakListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // The state is captured while the event is still pending, so it describes the block before
        // it is removed.
        BlockState blockState = event.getBlock().getState();
        if (PluginSettings.USE_BUNGEECORD) {
            if (!plugin.getArenaManager().getMainArena().getGameState().equals(Arena.GameState.STARTED)) {
                // When there are zero spawns the method returns without cancelling, so the break
                // goes through.
                if (plugin.getArenaManager().getMainArena().getArenaConfiguration().getSpawns().size() == 0)
                    return;
                event.setCancelled(true);
            } else plugin.getArenaManager().getMainArena().breakBlock(blockState);
        } else {
            Arena arena = plugin.getArenaManager().isOnArena(player);
            if (arena != null) {
                if (!arena.getGameState().equals(Arena.GameState.STARTED)) {
                    if (arena.getArenaConfiguration().getSpawns().size() == 0) return;
                    event.setCancelled(true);
                } else arena.breakBlock(blockState);
            } else {
                if (blockState instanceof Sign) {
                    // When breakSign returns false, the sign is removed from each arena; when it
                    // returns true, nothing more is done.
                    if(!plugin.breakSign((Sign) blockState)) {
                        for (Arena a : plugin.getArenaManager().getArenas().values())
                            a.removeSign((Sign) blockState);
                    } else return;
                }
            }
        }
    }
}
