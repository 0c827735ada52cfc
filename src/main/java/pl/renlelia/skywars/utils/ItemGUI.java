/*
 * Runs a six-row (54-slot) chest menu. Each slot can have a click callback. The object registers
 * itself as an event listener when built, then checks every inventory click against its own
 * inventory. A click inside the menu is cancelled, so items cannot be taken. If the slot has a
 * handler, the handler runs and the menu closes.
 */
package pl.renlelia.skywars.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import pl.renlelia.skywars.SkyWars;

public class ItemGUI implements Listener {

	private SkyWars plugin;
	/**
	 * Keyed by slot index; calling setItem again on a slot replaces both its item and its handler.
	 */
	private Map<Integer, ItemGUIClickEventHandler> items = new HashMap<>();
	private Inventory inventory;

	public ItemGUI(SkyWars plugin, String title) {
		this.plugin = plugin;
		this.inventory = plugin.getServer().createInventory(null, 6 * 9, title);
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	public void setItem(int slot, ItemStack stack, ItemGUIClickEventHandler handler) {
		this.items.put(slot, handler);

		inventory.setItem(slot, stack);
	}

	@EventHandler
	public void handle(InventoryClickEvent event) {
		if (event.getInventory().equals(inventory)) {
			// The raw slot counts across the open view, so clicks in the player's own inventory,
			// below the menu, are left alone.
			if (event.getRawSlot() >= inventory.getSize() || event.getRawSlot() < 0)
				return;

			event.setCancelled(true);

			// getSlot is safe to use as the key here, because the raw-slot check above already
			// limits the click to menu slots.
			ItemGUIClickEventHandler handler = items.get(event.getSlot());

			// Slots without a registered handler are just blocked
			if (handler == null)
				return;

			Player player = (Player) event.getWhoClicked();

			handler.handle(new ItemGUIClickEvent(event.getCurrentItem(), player));

			// Closed after the handler returns, so a handler that opens another inventory will see
			// it closed by this line.
			player.closeInventory();
		}
	}

	public void showTo(Player player) {
		player.openInventory(inventory);
	}

	public class ItemGUIClickEvent {

		private ItemStack item;
		private Player player;

		public ItemGUIClickEvent(ItemStack item, Player player) {
			this.item = item;
			this.player = player;
		}

		public ItemStack getItem() {
			return item;
		}

		public Player getPlayer() {
			return player;
		}

	}

	public interface ItemGUIClickEventHandler {
		public void handle(ItemGUIClickEvent event);
	}

}
