package org.bukkit;

// Stand-in for the Bukkit API: only what the plugin calls.
public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}
