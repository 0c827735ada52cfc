package org.bukkit.configuration.file;

/** Stand-in for Bukkit's YAML configuration; the work is in FileConfiguration. */
public class YamlConfiguration extends FileConfiguration {
}
