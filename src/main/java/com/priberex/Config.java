package com.priberex;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The chat log: ChatCount and the numbered chat lines, kept in chatlog.yml in the plugin's data
 * folder.
 */
public class Config
{
  private static FileConfiguration config;

  /**
   * Read from its file on first use.
   */
  public static FileConfiguration getConfig()
  {
    if (config == null)
      config = YamlConfiguration.loadConfiguration(file("chatlog.yml"));
    return config;
  }

  public static void saveConfig()
  {
    save(getConfig(), "chatlog.yml");
  }

  public static void addOptionsForConfig()
  {
    getConfig().addDefault("ChatCount", 0);
  }

  static File file(String name)
  {
    return new File(Main.plugin.getDataFolder(), name);
  }

  static void save(FileConfiguration config, String name)
  {
    try {
      config.save(file(name));
    } catch (IOException e) {
      Main.plugin.log.log(Level.SEVERE, "[StormAnnounce] Could not save " + name, e);
    }
  }
}
