/*
 * setContents drops extra entries, where Bukkit throws for an array longer than the inventory.
 */
package org.bukkit.inventory;

import java.util.Arrays;

/** Stand-in for a Bukkit inventory: numbered slots that hold item stacks or nothing. */
public class Inventory {
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.items = new ItemStack[size];
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void clear() {
		Arrays.fill(items, null);
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		clear();
		System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int slot = 0; slot < items.length; slot++) if (items[slot] != null) text.append(" ").append(slot).append("=").append(items[slot]);
		return text.length() == 0 ? " (empty)" : text.toString();
	}
}
