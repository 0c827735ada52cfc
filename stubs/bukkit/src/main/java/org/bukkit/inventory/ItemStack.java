package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.MaterialData;

/** Stand-in for Bukkit's item stack: material, amount, durability, data, meta and enchantments. */
public class ItemStack {
	private final Material type;
	private int amount;
	private short durability;
	private MaterialData data;
	private ItemMeta meta;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		this.data = new MaterialData(type, (byte) 0);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public MaterialData getData() {
		return data;
	}

	public void setData(MaterialData data) {
		this.data = data;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy: changes count once set back with setItemMeta. */
	public ItemMeta getItemMeta() {
		if (meta != null) return meta.clone();
		// Only skulls, written books and potions get a special meta here; Bukkit has more kinds
		// and returns null for AIR.
		if (type == Material.SKULL_ITEM) return new SkullMeta();
		if (type == Material.WRITTEN_BOOK) return new BookMeta();
		if (type == Material.POTION) return new PotionMeta();
		return new ItemMeta();
	}

	/**
	 * Always true, where Bukkit returns false when the meta does not suit the material.
	 */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new LinkedHashMap<>(enchantments);
	}

	public void addUnsafeEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	@Override
	public String toString() {
		return type + "x" + amount + (enchantments.isEmpty() ? "" : enchantments.toString()) + (meta == null ? "" : meta.toString());
	}
}
