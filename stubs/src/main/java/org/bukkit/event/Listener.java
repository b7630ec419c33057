package org.bukkit.event;

// Stand-in for the Bukkit API: only what the plugin calls.
public interface Listener {
}
