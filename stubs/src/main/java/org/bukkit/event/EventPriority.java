package org.bukkit.event;

// Stand-in for the Bukkit API, only what the plugin calls: handlers run in this order.
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
