/*
 * Writes a plain-text snapshot of the running plugin's settings for a player, reading each value
 * from the shared Main.plugin instance, and the one instance from getCommand serves every call.
 * Each run replaces any earlier debug.txt, and an IOException from opening the file is reported to
 * the player in red rather than thrown.
 */
package com.priberex;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * /sa debug: writes the debug paste, the plugin's name, version and current settings, to debug.txt
 * in the plugin's data folder and tells the player where it is.
 */
public class DebugCommand
{
  private static final DebugCommand command = new DebugCommand();

  public static DebugCommand getCommand()
  {
    return command;
  }

  public void execDebugCommand(Player player, String[] args, Command cmd)
  {
    Main plugin = Main.plugin;
    PluginDescriptionFile pdfFile = plugin.getDescription();
    File paste = new File(plugin.getDataFolder(), "debug.txt");
    try {
      // Opening the writer empties any earlier paste; a data folder that is missing or not
      // writable throws here, so nothing is written and the player gets the red message instead.
      PrintWriter out = new PrintWriter(paste, "UTF-8");
      out.println(pdfFile.getName() + " v" + pdfFile.getVersion());
      out.println("Running: " + plugin.isRunning());
      out.println("Interval: " + plugin.interval);
      out.println("Random: " + plugin.isRandom());
      out.println("Prefix: " + plugin.prefix);
      out.println("EnableMOTD: " + plugin.isMotdEnabled());
      out.println("Messages: " + plugin.msgAmount());
      out.println("MOTD lines: " + plugin.motd.size());
      out.close();
      player.sendMessage(ChatColor.GREEN + "[StormAnnounce] Debug paste written to " + paste.getPath());
    } catch (IOException e) {
      player.sendMessage(ChatColor.RED + "[StormAnnounce] Could not write the debug paste: " + e.getMessage());
    }
  }
}
