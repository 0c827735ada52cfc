package pl.renlelia.skywars.listeners;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

import pl.renlelia.skywars.SkyWars;

public class SignChangeListener implements Listener {
    private SkyWars plugin;

    public SignChangeListener(SkyWars plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onSignChange(final SignChangeEvent event) {
        Player player = event.getPlayer();
        // Players without this permission can still write the sign; it just isn't registered.
        if(!player.hasPermission("skywars.createsign")) return;
        // Signs whose second line is exactly this placeholder text are left unregistered.
        if(event.getLine(0).equals("[SKY WARS]") && !event.getLine(1).equals("FREE_TODO_WILL_BE_IN_FUTURE_UPDATE")) {
            // The second line must hold the arena number, which is the key into the arena map; any
            // other text reads as -1, which no arena has.
            int arenaId = NumberUtils.toInt(event.getLine(1), -1);
            if (plugin.getArenaManager().getArenas().containsKey(arenaId)) {
                plugin.getArenaManager().getArenas().get(arenaId).addSign((Sign) event.getBlock().getState());
            } else player.sendMessage(plugin.getLanguageManager().getString("sign.arenaNotFound"));
        }
    }

}
