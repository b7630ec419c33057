package org.bukkit.entity;

// Stand-in for the Bukkit API: only what the plugin calls.
public interface EnderDragon extends LivingEntity {
}
