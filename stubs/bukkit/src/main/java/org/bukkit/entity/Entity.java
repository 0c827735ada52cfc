package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for a Bukkit entity: something at a location in a world. */
public class Entity {
	protected Location location;

	public Entity(Location location) {
		this.location = location.clone();
	}

	public Location getLocation() {
		return location.clone();
	}

	public void remove() {
		location.getWorld().removeEntity(this);
	}
}
