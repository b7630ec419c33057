package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

// Stand-in for the Bukkit API: only what the plugin calls.
public interface Player extends LivingEntity, CommandSender {
    String getDisplayName();

    World getWorld();

    boolean performCommand(String command);

    Player getKiller();

    ItemStack getItemInHand();
}
