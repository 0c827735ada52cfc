/*
 * Passes player-on-player damage to the victim's arena so the arena can track who helped in a
 * kill. The hit reaches Arena.handleDamage with the event's damage amount only when the target and
 * the damager are both players and both are keys of that arena's player map.
 */
package pl.renlelia.skywars.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import pl.renlelia.skywars.SkyWars;
import pl.renlelia.skywars.arena.Arena;
import pl.renlelia.skywars.utils.PluginSettings;

public class EntityDamageByEntityListener implements Listener {
    private SkyWars plugin;

    public EntityDamageByEntityListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // The damager must itself be a Player, so a hit from an arrow or other projectile, whose
        // damager is the projectile entity, is ignored here.
        if (!(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player)) return;
        Player hurt = (Player) event.getEntity();
        Player hitter = (Player) event.getDamager();
        // Only hits between players of the same arena are tracked as assists.
        Arena arena = PluginSettings.USE_BUNGEECORD ? plugin.getArenaManager().getMainArena() : plugin.getArenaManager().isOnArena(hurt);
        if (arena != null && arena.getPlayers().containsKey(hurt) && arena.getPlayers().containsKey(hitter))
            arena.handleDamage(hurt, hitter, event.getDamage());
    }
}
