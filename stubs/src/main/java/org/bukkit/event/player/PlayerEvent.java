package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in for the Bukkit API, only what the plugin calls: an event that a player caused.
public class PlayerEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
