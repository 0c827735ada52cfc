package org.bukkit.event;

/** Stand-in for Bukkit's handler list; the stand-in PluginManager keeps the handlers itself. */
public class HandlerList {
}
