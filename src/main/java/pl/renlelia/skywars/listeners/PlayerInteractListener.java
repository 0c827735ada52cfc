/*
 * Routes right-clicks on blocks to arena signs and chests. A player the arena lookup finds on no
 * arena who clicks a sign may join through it: a first-free sign is re-pointed first, then each
 * loaded arena is offered the sign in turn. A player on an arena whose game has started gets the
 * clicked chest filled by that arena.
 */
package pl.renlelia.skywars.listeners;

import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class PlayerInteractListener implements Listener {
    private SkyWars plugin;

    public PlayerInteractListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block pass this point, so getClickedBlock below has a block to
        // return.
        if (!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
        Player player = event.getPlayer();
        BlockState blockState = event.getClickedBlock().getState();
        // In BungeeCord mode everyone is on the main arena, so signs join no one there.
        Arena arena = PluginSettings.USE_BUNGEECORD ? plugin.getArenaManager().getMainArena() : plugin.getArenaManager().isOnArena(player);
        if (arena == null && blockState instanceof Sign) {
            // A first-free sign is pointed at a free arena again before the arenas are asked.
            if (plugin.getFirstFreeSigns().containsKey(blockState.getLocation())) plugin.addFirstFreeSign((Sign) blockState, false);
            // The loop ends at the first arena that accepts the player, so a sign matching several
            // arenas joins only the first one in the map's iteration order.
            for (Arena a : plugin.getArenaManager().getArenas().values())
                if (a.joinThroughSign(player, (Sign) blockState)) return;
        } else if (arena != null && blockState instanceof Chest && arena.getGameState().equals(Arena.GameState.STARTED)) {
            // A chest clicked while the arena is waiting or in any other state is left alone,
            // which is why chests clicked before the countdown ends stay empty.
            arena.fillChest(event.getClickedBlock());
        }
    }
}
