package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;

/** Stand-in for Bukkit's potion meta: its custom effects. */
public class PotionMeta extends ItemMeta {
	private List<PotionEffect> effects = new ArrayList<>();

	public boolean hasCustomEffects() {
		return !effects.isEmpty();
	}

	public List<PotionEffect> getCustomEffects() {
		return new ArrayList<>(effects);
	}

	/**
	 * Always appends and ignores overwrite, where Bukkit keeps one effect a type.
	 */
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		effects = new ArrayList<>(effects);
		effects.add(effect);
		return true;
	}
}
