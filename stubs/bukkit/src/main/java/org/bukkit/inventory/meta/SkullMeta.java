package org.bukkit.inventory.meta;

/** Stand-in for Bukkit's skull meta: the owner's name. */
public class SkullMeta extends ItemMeta {
	private String owner;

	public boolean hasOwner() {
		return owner != null;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
