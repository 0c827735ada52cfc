package org.bukkit;

/** Stand-in for Bukkit's materials: those the plug-in names and a handful to play with, looked up by name. */
public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, WOOD, GLASS, WATER, STATIONARY_WATER, LAVA, STATIONARY_LAVA, CHEST, SIGN_POST,
	WALL_SIGN, SIGN, DIAMOND_SWORD, IRON_SWORD, BOW, ARROW, APPLE, GOLDEN_APPLE, IRON_CHESTPLATE, SKULL_ITEM, WRITTEN_BOOK,
	POTION;

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (RuntimeException ex) {
			return null;
		}
	}
}
