/*
 * Bukkit plugin that repeatedly broadcasts configured chat messages and runs configured console
 * commands through a scheduled MainThread. onEnable stores the instance in a static field, writes
 * defaults for the Config and DBI helpers, copies a default config.yml if none exists, loads
 * settings into fields, wires the listener and the command executors with this instance, and
 * starts the schedule. The prefix, message list, interval, random flag and login messages are
 * shared state read by those collaborators; saveConfiguration writes them back and
 * reloadConfiguration reads them again. reloadConfiguration has to run before setSchedule because
 * the interval sets the task period.
 */
package com.priberex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin
{
  /**
   * Set in onEnable, so it is null until the plugin has been enabled.
   */
  public static Main plugin;
  private MainThread thread;
  protected boolean enabled = true;
  protected int running = 1;
  public long interval;
  public List<String> msgs;
  protected boolean random;
  public ArrayList<String> stormbot = new ArrayList<String>();

  public Random rng = new Random();
  protected String prefix;
  public List<String> motd;
  public boolean motdEnabled;
  public ConvertConfig convert = new ConvertConfig(this);

  public HashMap<String, Boolean> lock = new HashMap<String, Boolean>();

  public Main()
  {
    // MainThread gets this instance before onEnable, when msgs and interval have not been loaded
    // yet.
    this.thread = new MainThread(this);
  }

  Logger log = Logger.getLogger("Minecraft");

  public void onDisable()
  {
    PluginDescriptionFile pdfFile = getDescription();
    this.log.info("----------------------------------------------------");
    this.log.info("[" + pdfFile.getName() + "]" + " | " + "is now being disabled...");
    this.log.info("[" + pdfFile.getName() + "]" + " | " + "Version " + pdfFile.getVersion() + " is now disabled.");
    this.log.info("----------------------------------------------------");
  }

  public void onEnable()
  {
    plugin = this;
    PluginDescriptionFile pdfFile = getDescription();
    this.log.info("----------------------------------------------------");
    this.log.info("[" + pdfFile.getName() + "]" + " | " + "is now being enabled...");

    getConfig();

    Config.getConfig().options().copyDefaults(true);Config.addOptionsForConfig();Config.saveConfig();

    DBI.getConfig().options().copyDefaults(true);DBI.addOptionsForConfig();DBI.saveConfig();

    // Writes the bundled config.yml only when the data folder has none, so user edits are kept.
    grabConfig();
    this.log.info("[" + pdfFile.getName() + "]" + " | " + "loading configuration files...");

    this.log.info("[" + pdfFile.getName() + "]" + " | " + "starting threads...");

    // Must come before setSchedule, which reads interval.
    reloadConfiguration();

    new MainPlayerListener(this);

    new PlayerDataInterface(this);

    // Both commands use the MainCommandHandler class, each with its own instance.
    getCommand("sa").setExecutor(new MainCommandHandler(this));
    getCommand("motd").setExecutor(new MainCommandHandler(this));


    setSchedule();

    this.log.info("[" + pdfFile.getName() + "]" + " | Version " + pdfFile.getVersion() + " is now enabled.");
    this.log.info("----------------------------------------------------");
  }

  public void grabConfig()
  {
    if (!new File(getDataFolder(), "config.yml").exists())
      saveDefaultConfig();
  }

  public void setSchedule()
  {
    BukkitScheduler scheduler = getServer().getScheduler();
    // Cancelling every task of this plugin first means calling setSchedule again replaces the
    // repeating task rather than adding a second one.
    scheduler.cancelTasks(this);
    // Delay and period are in ticks at 20 per second: the first run is after 40 ticks (2 s), and
    // Interval 20 gives 400 ticks, one announcement every 20 s.
    scheduler.scheduleSyncRepeatingTask(this, this.thread, 40L, this.interval * 20L);
  }

  public void saveConfiguration()
  {
    getConfig().set("Prefix", this.prefix);
    getConfig().set("Messages", this.msgs);
    getConfig().set("Interval", this.interval);
    getConfig().set("Random", this.random);
    getConfig().set("LoginMessage", this.motd);
    getConfig().set("EnableMOTD", this.motdEnabled);
    saveConfig();
  }

  public void reloadConfiguration()
  {
    reloadConfig();
    this.prefix = getConfig().getString("Prefix");
    // A missing Interval key falls back to 20 seconds and a missing Random key to true.
    this.interval = getConfig().getInt("Interval", 20);
    this.random = getConfig().getBoolean("Random", true);
    this.msgs = getConfig().getStringList("Messages");
    this.motd = getConfig().getStringList("LoginMessage");
    this.motdEnabled = getConfig().getBoolean("EnableMOTD");
  }

  public void rmvMsg(int number) {
    getConfig().set("Messages", null);
    // The int argument removes by 0-based position, so 0 drops the first message.
    this.msgs.remove(number);
    getConfig().set("Messages", this.msgs);
    saveConfig();
  }

  public void announce() {
    // Runs MainThread's work at once on the calling thread, outside the scheduler.
    this.thread.run();
  }
  public void announce(int index) {
    // The index is 0-based into msgs, as loaded from the Messages list.
    announce(this.msgs.get(index));
  }

  // Each "%nl"-separated part is sent on its own; parts starting with "/" run as console commands
  public void announce(String line) {
    // For "Hi%nl/say x", "Hi" is broadcast and "say x" is dispatched as a console command; chat
    // parts are skipped while nobody is online, but commands still run.
    String[] messages = line.split("%nl");
    for (String message : messages) {
      if (message.startsWith("/")) {
        getServer().dispatchCommand(getServer().getConsoleSender(), message.substring(1));
      } else if (getServer().getOnlinePlayers().length > 0)
      {
        // The colored prefix, a white reset and a space go before the message, and the whole line
        // is color-converted again so "&" codes inside the message work too.
        String messageToSend = MainColors.changeColors(String.format("%s%s", getPrefix(this.prefix) + ChatColor.WHITE + " ", message));
        getServer().broadcastMessage(messageToSend);
      }
    }
  }

  public boolean isMotdEnabled()
  {
    return this.motdEnabled;
  }

  public boolean isRandom()
  {
    return this.random;
  }

  public int msgAmount() {
    return this.msgs.size();
  }
  public boolean isRunning() {
    // Reports the enabled flag, which starts as true.
    return this.enabled;
  }
  public String getPrefix(String prefix) {
    return MainColors.changeColors(prefix);
  }
  public String parseMsg(String message, Player player) {
    String playerName = player.getName();
    String newMessage = message;
    // For player Alex in world "world" with 3 of 20 online, "Hi %p in %w (%op/%mp)" becomes "Hi
    // Alex in world (3/20)".
    newMessage = newMessage.replaceAll("%p", playerName);
    newMessage = newMessage.replaceAll("%w", player.getWorld().getName());
    newMessage = newMessage.replaceAll("%op", String.valueOf(getServer().getOnlinePlayers().length));
    newMessage = newMessage.replaceAll("%mp", String.valueOf(getServer().getMaxPlayers()));
    newMessage = MainColors.changeColors(newMessage);
    return newMessage;
  }
}
