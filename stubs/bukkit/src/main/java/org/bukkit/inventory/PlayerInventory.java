package org.bukkit.inventory;

import java.util.Arrays;

/** Stand-in for a player's inventory: 36 slots and four armour slots (boots, leggings, chestplate, helmet). */
public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36, "Player");
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] contents) {
		System.arraycopy(contents, 0, armor, 0, 4);
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}

	@Override
	public String toString() {
		return super.toString() + ", armour " + Arrays.toString(armor);
	}
}
