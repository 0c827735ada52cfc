package org.bukkit.material;

import org.bukkit.Material;

/** Stand-in for Bukkit's material data: a material and its data byte. */
public class MaterialData {
	private final byte data;

	public MaterialData(Material type, byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
