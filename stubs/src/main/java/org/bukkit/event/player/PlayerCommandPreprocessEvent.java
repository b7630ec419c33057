package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in for the Bukkit API: only what the plugin calls.
public class PlayerCommandPreprocessEvent extends PlayerEvent {
    public PlayerCommandPreprocessEvent(Player player) {
        super(player);
    }
}
