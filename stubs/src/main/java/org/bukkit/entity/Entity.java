package org.bukkit.entity;

import org.bukkit.event.entity.EntityDamageEvent;

// Stand-in for the Bukkit API: only what the plugin calls.
public interface Entity {
    EntityType getType();

    void remove();

    EntityDamageEvent getLastDamageCause();
}
