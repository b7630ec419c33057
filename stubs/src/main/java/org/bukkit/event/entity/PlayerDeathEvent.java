/*
 * Unlike Bukkit's, this event extends no other event class.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

// Stand-in for the Bukkit API: only what the plugin calls.
public class PlayerDeathEvent {
    private final Player player;
    private String deathMessage;

    public PlayerDeathEvent(Player player, String deathMessage) {
        this.player = player;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public String getDeathMessage() {
        return deathMessage;
    }

    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }
}
