package org.bukkit;

// Stand-in for the Bukkit API, only what the plugin calls: the items a player can hold in the console's `hold` line.
public enum Material {
    AIR, BOW, DIAMOND_SWORD, IRON_SWORD, STONE_SWORD, WOOD_SWORD, GOLD_SWORD, STONE, DIRT
}
