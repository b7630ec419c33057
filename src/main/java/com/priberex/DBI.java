package com.priberex;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The player data: each player's counters under Players.NAME, kept in players.yml in the plugin's
 * data folder.
 */
public class DBI
{
  private static FileConfiguration config;

  /**
   * Read from its file on first use.
   */
  public static FileConfiguration getConfig()
  {
    if (config == null)
      config = YamlConfiguration.loadConfiguration(Config.file("players.yml"));
    return config;
  }

  public static void saveConfig()
  {
    Config.save(getConfig(), "players.yml");
  }

  /**
   * Keeps the counters that are added as defaults written out on each save.
   */
  public static void addOptionsForConfig()
  {
    getConfig().options().copyDefaults(true);
  }
}
