/*
 * Handles player join, quit, death and chat events and turns them into broadcasts or private
 * messages. The constructor registers the listener with the server, so each handler then runs when
 * its event fires. The handlers read their switches and texts from plugin.getConfig(), and the
 * chat handler also keeps a running count and a chat log through Config. On join the listener
 * sends the MOTD, may check a remote version file, and may replace the join message; on quit it
 * may replace the quit message. On death it replaces the server's death message with a config text
 * picked by the killer or by the cause.
 */
package com.priberex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;

public class MainPlayerListener implements Listener {

	public ArrayList<String> knockknock1 = new ArrayList<String>();
	public ArrayList<String> knockknock2 = new ArrayList<String>();
	public ArrayList<String> haspermission = new ArrayList<String>();
	/**
	 * Shared plugin instance; its fields and config supply the switches and message texts the
	 * handlers read.
	 */
	public Main plugin;

	/**
	 * Writes to the server logger named "Minecraft"; only the update-check notice uses it here.
	 */
	Logger logger = Logger.getLogger("Minecraft");

	/**
	 * Registering here means building the listener is what turns its handlers on; a second
	 * instance would register them again, and each event would then be handled twice.
	 */
	public MainPlayerListener(Main instance) {
		this.plugin = instance;
		plugin.getServer()
				.getPluginManager()
				.registerEvents(this, plugin);
	}

	/**
	 * Runs four steps in order on each join: the MOTD, the update check, the fixed-name greeting
	 * and the custom join message. Each step has its own guard, so any of them can run without the
	 * others.
	 */
	@EventHandler
	public void onPlayerLogin(final PlayerJoinEvent login) {

		// Each MOTD line goes through plugin.parseMsg with the joining player, in list order; an
		// empty list sends nothing.
		if (plugin.motdEnabled) {
			Player player = login.getPlayer();
			int lines = plugin.motd.size();
			for (int i = 0; i < lines; i++) {
				player.sendMessage(plugin.parseMsg(plugin.motd.get(i), player));
			}
		}

		// The remote file is read inside the handler, so join handling waits on the network. Each
		// line of the file is compared on its own and produces its own messages.
		if (plugin.getConfig().getBoolean("CheckUpdates")) {
			try {
				logger.info("[StormAnnounce] Checking for updates.....");
				URL url = new URL("http://updates.example/SAV.txt");
				BufferedReader in = new BufferedReader(new InputStreamReader(
						url.openStream()));

				String string;
				while ((string = in.readLine()) != null) {
					int currentVersion = 14;
					// Dots are removed and the rest is read as an integer: "1.5" becomes 15, which
					// beats 14; "1.4" becomes 14, which counts as up to date. A line that is not a
					// number throws NumberFormatException, which is told as a bad read.
					int newestVersion = Integer.parseInt(string.replace(".", ""));
					// Only a strictly larger number counts as newer. An equal or smaller number
					// leads to the up-to-date messages, which show a fixed version text rather
					// than the one read.
					if (currentVersion < newestVersion) {
						// A newer line sends two messages, and the second ends with the line as
						// read, e.g. " v1.5".
						login.getPlayer().sendMessage(ChatColor.BLACK + "["
								+ ChatColor.GREEN + "StormAnnounce"
								+ ChatColor.BLACK + "]"
								+ ChatColor.LIGHT_PURPLE
								+ " Checking for plugin updates....");
						login.getPlayer()
								.sendMessage(
										ChatColor.BLACK
												+ "["
												+ ChatColor.GREEN
												+ "StormAnnounce"
												+ ChatColor.BLACK
												+ "]"
												+ ChatColor.LIGHT_PURPLE
												+ " [WARNING] There is a newer version of this plugin ready for download!"
												+ " v" + string);
					} else {
						login.getPlayer().sendMessage(ChatColor.BLACK + "["
								+ ChatColor.GREEN + "StormAnnounce"
								+ ChatColor.BLACK + "]" + ChatColor.LIGHT_PURPLE
								+ " Checking for plugin updates....");
						login.getPlayer().sendMessage(
								ChatColor.BLACK + "[" + ChatColor.GREEN
								+ "StormAnnounce" + ChatColor.BLACK + "]"
								+ ChatColor.LIGHT_PURPLE
								+ " The plugin is up to date!");
						login.getPlayer().sendMessage(
								ChatColor.BLACK + "[" + ChatColor.GREEN
								+ "StormAnnounce" + ChatColor.BLACK + "]"
								+ ChatColor.LIGHT_PURPLE + " Version: 1.4");
					}

				}
				in.close();
			} catch (MalformedURLException e) {
				// MalformedURLException is caught before the multi-catch because it is a subclass
				// of IOException; placed after it, this clause would not compile.
				login.getPlayer().sendMessage(ChatColor.BLACK + "["
						+ ChatColor.GREEN + "StormAnnounce" + ChatColor.BLACK
						+ "]" + ChatColor.LIGHT_PURPLE
						+ " [WARNING] Invalid URL!");
			} catch (IOException | NumberFormatException e) {
				// A failed network read and a line that is not a number both end here, so the
				// player sees the same warning for either.
				login.getPlayer().sendMessage(ChatColor.BLACK + "["
						+ ChatColor.GREEN + "StormAnnounce" + ChatColor.BLACK
						+ "]" + ChatColor.LIGHT_PURPLE
						+ " [WARNING] Bad read!");
			}

		}

		// Greeting for one fixed player name, shown only while the named plugin is not enabled.
		// Three lines go to everyone, and that player alone is told the version from the plugin's
		// description file.
		if (login.getPlayer().getName().equalsIgnoreCase("SampleDevName") && (!Bukkit.getServer().getPluginManager().isPluginEnabled("StormCraft"))) {
			Bukkit.getServer().broadcastMessage(
					ChatColor.GREEN
							+ "----------------------------------------------------");
			Bukkit.getServer().broadcastMessage(
					ChatColor.BLACK + "[" + ChatColor.GOLD + "SA"
							+ ChatColor.BLACK + "] " + ChatColor.GREEN
							+ "SampleDevName" + ChatColor.AQUA
							+ " a Storm Announce developer has joined the game");
			Bukkit.getServer().broadcastMessage(
					ChatColor.GREEN
							+ "----------------------------------------------------");
			PluginDescriptionFile pdfFile = plugin.getDescription();
			login.getPlayer().sendMessage(
					ChatColor.GREEN + "This server runs StormAnnounce V "
							+ pdfFile.getVersion());
		}

		// The fixed name from the step above is left out here, so that player keeps the server's
		// normal join message.
		if (plugin.getConfig().getBoolean("EnableCustomLoginMsg") && (!login.getPlayer().getName().equalsIgnoreCase("SampleDevName"))) {

			// Clearing the join message stops the server's own line, so only the broadcast below
			// appears: the tag, the display name, a space, then the CustomLoginMsg text, with no
			// &-code conversion.
			login.setJoinMessage(null);
			Bukkit.getServer()
					.broadcastMessage(
							ChatColor.BLACK
									+ "["
									+ ChatColor.LIGHT_PURPLE
									+ "StormAnnounce"
									+ ChatColor.BLACK
									+ "] "
									+ ChatColor.GOLD
									+ login.getPlayer().getDisplayName()
									+ ChatColor.GOLD
									+ " "
									+ plugin.getConfig().getString(
											"CustomLoginMsg"));
		}
	}

	@EventHandler
	public void onLogout(final PlayerQuitEvent logout) {
		// Follows the join pattern: the server's quit line is cleared and replaced by the display
		// name plus CustomLogoutMsg, and no name is left out.
		if (plugin.getConfig().getBoolean("EnableCustomLogoutMsg")) {
			logout.setQuitMessage(null);

			Bukkit.getServer()
					.broadcastMessage(
							ChatColor.BLACK
									+ "["
									+ ChatColor.LIGHT_PURPLE
									+ "StormAnnounce"
									+ ChatColor.BLACK
									+ "] "
									+ ChatColor.GOLD
									+ logout.getPlayer().getDisplayName()
									+ ChatColor.GOLD
									+ " "
									+ plugin.getConfig().getString("CustomLogoutMsg"));
		}

	}
	
	/**
	 * Swaps the server's death message for one read from config, chosen by what killed the player.
	 * Every message replaces %killed% and turns each "&" plus hex digit into the colour sign that
	 * ChatColor uses, keeping the digit.
	 */
	@EventHandler
	public void death(final PlayerDeathEvent e) {
		// The setting defaults to true, so the server's own death message is cleared unless this
		// is set to false, or the server knows no last damage cause.
		if (plugin.getConfig().getBoolean("DeathMsgs.Enabled", true) && e.getEntity().getLastDamageCause() != null) {
			e.setDeathMessage(null);
			Player p = e.getEntity();
			EntityDamageEvent damageEvent = p.getLastDamageCause();
			// A death caused by an entity is sorted by the damager; any other death goes to the
			// cause-name chain further down. In the entity chain the first matching test wins, so
			// order matters where types overlap.
			if (damageEvent instanceof EntityDamageByEntityEvent) {
				Entity damager = ((EntityDamageByEntityEvent) damageEvent)
						.getDamager();
				if (plugin.getConfig().getBoolean("DeathMsgs.Enabled")) {
					if (damager instanceof Zombie) {

						// Types are told apart by getType().toString(), the entity type's enum
						// name. A zombie named neither PIG_ZOMBIE nor ZOMBIE still gets the Zombie
						// text, with its type name appended in parentheses.
						if (damager.getType().toString().equals("PIG_ZOMBIE")) {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Mobs.PigZombie")
													.replace("%killed%",
															p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2"));

						} else if (damager.getType().toString().equals("ZOMBIE")) {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Mobs.Zombie")
													.replace("%killed%",
															p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2"));
						} else {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Mobs.Zombie")
													.replace("%killed%",
															p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2")
													+ "("
													+ damager.getType()
															.toString() + ")");
						}
					} else if (damager.getType().toString().equals("PRIMED_TNT")) {
						// A primed-TNT damager shares the Tnt text with the BLOCK_EXPLOSION cause
						// below.
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Blocks.Tnt")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager.getType().toString().equals("FIREBALL")) {
						// A fireball entity gets the Ghast text; a small fireball gets the Blaze
						// text further down.
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Ghast")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof PigZombie) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.PigZombie")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager.getType().toString().equals("ARROW") && ((Projectile) damager).getShooter() != null) {
						// An arrow is judged by its shooter; one with none, as from a dispenser, gets
						// the fixed text at the end. A shooter that is neither a skeleton nor a
						// player produces no broadcast.
						Projectile arrow = (Projectile) damager;
						if (arrow.getShooter().getType().toString()
								.equals("SKELETON")) {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Mobs.Skeleton")
													.replace("%killed%",
															p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2"));

						} else if (arrow.getShooter().getType().toString()
								.equals("PLAYER")) {
							// The weapon is always "bow" here, and %killer% comes from the
							// victim's recorded killer, not from the arrow's shooter.
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Player")
													.replace("%weapon%", "bow")
													.replace("%killer%", p
															.getKiller()
															.getName())
													.replace("%killed%",
															p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2"));

						}

					} else if (damager instanceof Skeleton) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Skeleton")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Creeper) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Creeper")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Ghast) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Ghast")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Blaze) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Blaze")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager.getType().toString().equals("SMALL_FIREBALL")) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Blaze")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Slime) {	
						// Magma cubes are matched here by type name, because MagmaCube extends
						// Slime in Bukkit and enters this branch. Any other type name gets the
						// Slime text with that name in parentheses.
						if (damager.getType().toString()
								.equals("MAGMA_CUBE")) {
							plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Mobs.MagmaCube")
											.replace("%killed%",
													p.getName())
											.replaceAll(
													"(&([a-f0-9]))",
													"\u00A7$2"));
						
						
						}else if (damager.getType().toString().equals("SLIME")) {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Mobs.Slime")
													.replace("%killed%",
															p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2"));
						} else {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Mobs.Slime")
													.replace("%killed%",
															p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2")
													+ "("
													+ damager.getType()
															.toString() + ")");
						}

					} else if (damager instanceof MagmaCube) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.MagmaCube")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Wolf) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Wolf")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Spider && !(damager instanceof CaveSpider)) {
						// The CaveSpider exclusion is needed because CaveSpider extends Spider;
						// without it, cave spiders would get the Spider text instead of their own.
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Spider")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof CaveSpider) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.CaveSpider")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Silverfish) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Silverfish")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Enderman) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.Enderman")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof EnderDragon) {
						plugin.getServer()
								.broadcastMessage(
										plugin.getConfig()
												.getString(
														"DeathMsgs.Messages.Mobs.EnderDragon")
												.replace("%killed%", p.getName())
												.replaceAll("(&([a-f0-9]))",
														"\u00A7$2"));

					} else if (damager instanceof Player) {
						// The weapon name comes from the killer's held item type. AIR becomes
						// "hand"; anything else is lower-cased with underscores turned to spaces,
						// so DIAMOND_SWORD gives "diamond sword". %weapon%, %killer% and %killed%
						// are filled in before colour codes are converted.
						if (p.getKiller().getItemInHand().getType().toString()
								.toLowerCase().equals("air")) {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Player")
													.replace("%weapon%", "hand")
													.replace("%killer%", p.getKiller().getName()).replace("%killed%", p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2"));
						} else {
							plugin.getServer()
									.broadcastMessage(
											plugin.getConfig()
													.getString(
															"DeathMsgs.Messages.Player")
													.replace(
															"%weapon%",
															p.getKiller()
																	.getItemInHand()
																	.getType()
																	.toString()
																	.toLowerCase()
																	.replace("_",
																			" "))
													.replace("%killer%", p.getKiller().getName()).replace("%killed%", p.getName())
													.replaceAll(
															"(&([a-f0-9]))",
															"\u00A7$2"));
						}
					} else {
						// A damager that matches none of the tests above gets a fixed text, not
						// taken from config, that names the entity type, e.g. "N Perished because
						// of SOME_TYPE.".
						plugin.getServer().broadcastMessage(p.getName() + " Perished because of " + damager.getType().toString() + ".");
					}

				}

			} else {
				// Without a damaging entity, the death is matched on the cause's enum name, with
				// each name mapped to one config key. CONTACT uses the Cactus key and FIRE_TICK
				// uses the Fire_From_Lava key.
				if (damageEvent.getCause().toString().equals("CONTACT")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Blocks.Cactus")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString()
						.equals("BLOCK_EXPLOSION")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Blocks.Tnt")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("DROWNING")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Drown")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("FALL")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Fall")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("FIRE")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Fire")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString()
						.equals("SUFFOCATION")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Suffocation")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("VOID")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Void")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString()
						.equals("STARVATION")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Syarvation")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("SUICIDE")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Suicide")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("MAGIC")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Potion")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("POISON")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Poison")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("LIGHTNING")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Lightening")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("LAVA")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Lava")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else if (damageEvent.getCause().toString().equals("FIRE_TICK")) {
					plugin.getServer()
							.broadcastMessage(
									plugin.getConfig()
											.getString(
													"DeathMsgs.Messages.Other.Fire_From_Lava")
											.replace("%killed%", p.getName())
											.replaceAll("(&([a-f0-9]))", "\u00A7$2"));
				} else {

					// A cause that is not listed gets a fixed text with the raw cause name, e.g.
					// cause X gives "N Died! (Cause:(X))".
					plugin.getServer().broadcastMessage(
							p.getName() + " Died! (Cause:("
									+ damageEvent.getCause().toString() + "))");
				}
			}
		}
	}


	/**
	 * This event can fire on threads other than the main one. The method is synchronized so that
	 * the read, increment and save of ChatCount cannot interleave when two chat messages reach
	 * this listener at once.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public synchronized void PlayerChat(final AsyncPlayerChatEvent event) {

		// Every chat message bumps ChatCount and saves, whether or not logging is on; e.g. a
		// stored 41 becomes 42.
		int chatCount = Config.getConfig().getInt("ChatCount");
		int newChatCount = chatCount + 1;

		Config.getConfig().set("ChatCount", newChatCount);
		// With copyDefaults(true), defaults added to this configuration are included when it is
		// saved, and the log entry below is added as a default.
		Config.getConfig().options().copyDefaults(true);
		Config.saveConfig();

		// A missing ChatLoggerEnabled setting counts as true.
		if (plugin.getConfig().getBoolean("ChatLoggerEnabled", true)) {

			// Each message is stored under its count as the key, so with the count at 42, the key
			// "[42]" holds "name> message".
			Config.getConfig().addDefault("[" + newChatCount + "]",
					event.getPlayer().getName() + "> " + event.getMessage());

			Config.saveConfig();

		}

		if (plugin.getConfig().getBoolean("AdminSupportChannel")) {
			
			// A message starting with "@" is a support request. It goes to every holder of
			// announce.support, is echoed to the sender, and is cancelled so it never reaches
			// normal chat; the "@" stays in the text shown.
			if (event.getMessage().startsWith("@")){
			Bukkit.getServer()
					.broadcast(
							ChatColor.GREEN
									+ "[HELP]"
									+ ChatColor.AQUA
									+ "<"
									+ event.getPlayer().getDisplayName()
									+ ChatColor.AQUA
									+ "> "
									+ ChatColor.GOLD
									+ event.getMessage(),
							"announce.support");
			
			event.getPlayer().sendMessage(ChatColor.GREEN
					+ "[HELP]"
					+ ChatColor.AQUA
					+ "<"
					+ event.getPlayer().getDisplayName()
					+ ChatColor.AQUA
					+ "> "
					+ ChatColor.GOLD
					+ event.getMessage());
			event.setCancelled(true);
			}

		}
	}
}
