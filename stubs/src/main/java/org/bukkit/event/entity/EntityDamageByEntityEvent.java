package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

// Stand-in for the Bukkit API: only what the plugin calls.
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, DamageCause cause) {
        super(cause);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
