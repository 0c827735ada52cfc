/*
 * Holds five effect types, each self-registered by name for getByName; Bukkit defines many more.
 */
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Bukkit's potion effect types: a handful, looked up by name. */
public class PotionEffectType {
	private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
	public static final PotionEffectType HEAL = new PotionEffectType("HEAL");
	public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");
	public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType("INCREASE_DAMAGE");
	public static final PotionEffectType POISON = new PotionEffectType("POISON");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public String getName() {
		return name;
	}

	public static PotionEffectType getByName(String name) {
		return BY_NAME.get(name);
	}
}
