/*
 * Runs the sa and motd commands of an announcement plugin and branches first on whether the sender
 * is a player. Console senders get their replies through plugin.log, or System.out in two places.
 * A player needs op or the announce.admin permission, and any other player reaches the final
 * return with no reply. Every branch reads or changes state kept on the shared Main instance: the
 * msgs and motd lists, interval, prefix, random, the running/enabled pair, motdEnabled and the
 * config. Subcommands are matched by argument count in separate blocks that are not exclusive, so
 * a two-argument command passes through both the length == 2 block and the length >= 2 block.
 */
package com.priberex;

import java.util.LinkedHashSet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.FallingSand;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Command executor for the sa and motd labels. It holds no state of its own and works only through
 * the plugin it is given.
 */
public class MainCommandHandler implements CommandExecutor {

	/**
	 * Shared plugin instance. Its public fields and config are read and written directly, so any
	 * change made here is seen by the scheduler and the join handling that use the same fields.
	 */
	private Main plugin;

	public MainCommandHandler(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Returns true on nearly every path. False is returned only from the single-argument catch-all
	 * branches of sa, which Bukkit answers by showing the command's usage text.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Player stays null for the console and any other non-player sender, and that null selects
		// the console branch below.
		Player player = null;
		if(sender instanceof Player) {
			player = (Player) sender;
		}
		// The description is read once here so every help header can show the plugin version.
		PluginDescriptionFile pdfFile = this.plugin.getDescription();
		// Console branch. Each path either returns early or reaches the return true at its end.
		if(player == null) {
			if(cmd.getLabel().equalsIgnoreCase("sa")){
				// With no arguments the console gets the help sheet. Nothing returns here, but
				// every later sa block needs at least one argument, so control drops to the final
				// return.
				if(args.length == 0){

					plugin.log.info("[StormAnnounce v." + pdfFile.getVersion() + " Command Sheet]");
					plugin.log.info("INFO: <arguments> are optional.");
					plugin.log.info("sa toggle - Toggles message sending on/off");
					plugin.log.info("sa reload - Reloads the config after changes are made.");
					plugin.log.info("sa interval <interval> - Changes delay in seconds between messages.");
					plugin.log.info("sa prefix <prefix> - Changes prefix infront of messages.");
					plugin.log.info("sa random <true/false> - Changes order of messages.");
					plugin.log.info("sa list <page> - Lists all the messages and their IDs.");
					plugin.log.info("sa add <Message to add> - Adds a message to the list.");
					plugin.log.info("sa remove <MessageID#> - Remove an announcement");
					plugin.log.info("sa motd - Display the MOTD");
					plugin.log.info("INFO: To get the index/ID #s you must view the list");
				}
				if(args.length == 1) {
					// The VoteLink value is read from the config on every call, so an edited and
					// reloaded link shows up without a restart.
					if(args[0].equalsIgnoreCase("vote")) {
						plugin.log.info(ChatColor.GREEN + "----------------------------------------------------");
						plugin.log.info(ChatColor.GREEN + "To vote for the server please click this link: " + ChatColor.RED + plugin.getConfig().getString("VoteLink"));
						plugin.log.info(ChatColor.GREEN + "----------------------------------------------------");
						return true;
					}
				}
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("debug")) {
						System.out.println("Please use this command IN-GAME only :D");
						return true;
					}
				}
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("toggle")){
						// Only running == 1 counts as on, and any other value is treated as off
						// and switched on. Both running and enabled are updated together so the
						// two fields never disagree after a toggle. The console toggle broadcasts
						// to all players, while the player toggle tells only the sender.
						if(plugin.running == 1){
							plugin.enabled = false;
							plugin.running  = 0;
							plugin.log.info("[StormAnnounce]: /sa " + "toggle");
							plugin.getServer().broadcastMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Announcements have been disabled!");
							plugin.log.info("[StormAnnounce] Announcements are now disabled!");
						}else{
							plugin.enabled = true;
							plugin.running  = 1;
							plugin.log.info("[StormAnnounce]: /sa " + "toggle");
							plugin.getServer().broadcastMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Announcements have been enabled!");
							plugin.log.info("[StormAnnounce] Announcements have been enabled!");
						}
						return true;
					}else if(args[0].equalsIgnoreCase("motd")){
						plugin.log.info("[StormAnnounce] MOTD Edit Commands");
						plugin.log.info("[StormAnnounce] /motd add <Message> - Adds a new line at the bottom of the MOTD");
						plugin.log.info("[StormAnnounce] /motd alter <Line #> <Message> - Sets a specific lines message");
						plugin.log.info("[StormAnnounce] /motd list - Display the MOTD");
						plugin.log.info("[StormAnnounce] /motd remove (Line) - Will remove a line from the MOTD.");
						plugin.log.info("[StormAnnounce] /motd toggle - Will toggle the display of MOTD on player logins.");
						return true;
					}
					if (args[0].equalsIgnoreCase("reload")) {
						plugin.reloadConfiguration();
						plugin.log.info("[StormAnnounce]: /sa reload");
						plugin.log.info("[StormAnnounce] Succesfully reloaded config.");
						return true;
					}else if (args[0].equalsIgnoreCase("interval")) {
						plugin.log.info("[StormAnnounce]: /sa interval");
						plugin.log.info("[StormAnnounce] Interval is currently set to: " + plugin.interval + " secounds.");	
						return true;
					}else if (args[0].equalsIgnoreCase("prefix")) {
						plugin.log.info("[StormAnnounce]: /sa prefix");
						plugin.log.info("[StormAnnounce] Prefix: " + plugin.prefix);	
						return true;
					}else if (args[0].equalsIgnoreCase("random")) {
						plugin.log.info("[StormAnnounce]: /sa random");
						plugin.log.info("[StormAnnounce] Random messages is currently set to: " + plugin.random);	
						return true;
					}else if(args[0].equalsIgnoreCase("list")){
						plugin.log.info("[StormAnnounce] List of Messages:");
						for(int i = 0; i < plugin.msgs.size(); i++){
							plugin.log.info((i+1) + ": " + plugin.msgs.get(i));
						}
						plugin.log.info("Type /sa to get more help");
					}

					// Catch-all for a single argument that no branch above returned on. The words
					// list, end and start get through silently. A number is parsed: 2 returns true
					// with no output, and any other number, for example "/sa 3", logs a syntax
					// error and returns false. A non-number throws NumberFormatException, which is
					// caught, and also gives a syntax error and false.
					if(!(args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("end") || args[0].equalsIgnoreCase("start") || args[0].equalsIgnoreCase("random") || args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("interval") || args[0].equalsIgnoreCase("prefix"))){
						try{
							if(Integer.parseInt(args[0]) == 2){
								return true;
							}
						}catch(NumberFormatException ex){
							plugin.log.info("[StormAnnounce] Syntax Error!");
							return false;
						}
						plugin.log.info("[StormAnnounce] Syntax Error!");

						return false;
					}
				}

				// Two-argument settings. The prefix value can only be one word: "/sa prefix a b"
				// has three arguments, matches no branch and changes nothing.
				if(args.length == 2){
					if(args[0].equalsIgnoreCase("interval")){
						try{
							// Assignment happens only after parseInt succeeds, so bad input such
							// as "/sa interval ten" leaves the old interval in place.
							plugin.interval = Integer.parseInt(args[1]);
							plugin.getConfig().set("Interval", plugin.interval);
							plugin.saveConfig();
							// setSchedule runs after the new interval is stored and saved, so the
							// rescheduled task sees the new delay.
							plugin.setSchedule();
							plugin.log.info("[StormAnnounce]: /sa interval" + plugin.interval);
							plugin.log.info("[StormAnnounce] Interval is now: " + plugin.interval + " secounds");
						} catch(NumberFormatException e){
							plugin.log.info("[StormAnnounce] Enter a VALID number in seconds please");
						}
						return true;
					}else if (args[0].equalsIgnoreCase("prefix")) {
						plugin.prefix = args[1];
						plugin.getConfig().set("Prefix", plugin.prefix);
						plugin.saveConfig();
						plugin.log.info("[StormAnnounce]: /sa prefix " + plugin.prefix);
						plugin.log.info("[StormAnnounce] Prefix: '" + plugin.prefix + "'");	
						return true;
					}else if (args[0].equalsIgnoreCase("random")) {
						// Only true or false, in any letter case, are acted on. Any other value
						// changes nothing and prints nothing. This branch does not return, so it
						// falls through into the length >= 2 block, where it matches neither add
						// nor remove.
						if(args[1].equalsIgnoreCase("true")){
							plugin.random = true;
							plugin.saveConfiguration();
							plugin.reloadConfiguration();
							plugin.log.info("[StormAnnounce]: /sa random true");
							plugin.log.info("[StormAnnounce] Message order set to random.");
						}
						if(args[1].equalsIgnoreCase("false")){
							plugin.random = false;
							plugin.saveConfiguration();
							plugin.reloadConfiguration();
							plugin.log.info("[StormAnnounce]: /sa random false");
							plugin.log.info("[StormAnnounce] Message order set to sequential.");
						}
					}
				}
				// Shared by every command with two or more arguments. Only add and remove act
				// here.
				if(args.length >= 2){
					String currentMsg = "";
					if(args[0].equalsIgnoreCase("add")){
						// Every argument from index 1 onward is joined with single spaces, so "/sa
						// add Hello big world" stores "Hello big world". Runs of spaces typed by
						// the user are not kept.
						currentMsg += args[1];
						for(int i = 2; i < args.length; i++){
							currentMsg += " " + args[i];
						}
						plugin.msgs.add(currentMsg);
						// saveConfiguration runs before reloadConfiguration, and each list edit in
						// this class uses that same order.
						plugin.saveConfiguration();
						plugin.reloadConfiguration();
						plugin.log.info("[StormAnnounce]: /sa add " + currentMsg);
						plugin.log.info("[StormAnnounce] Message added to list.");
					}

					if(args[0].equalsIgnoreCase("remove"))
					{
						// Message IDs are 1-based, as printed by list (i+1), so ID 3 removes index
						// 2. An ID below 1, or equal to size + 1 or higher, is refused, leaving the
						// list unchanged.
						if(Integer.parseInt(args[1]) - 1 >= plugin.msgs.size() || Integer.parseInt(args[1]) < 1){
							plugin.log.info("[StormAnnounce]: /sa remove " + args[1]);
							plugin.log.info("[StormAnnounce] Message #" + args[1] + " could not be removed. As there is only " + plugin.msgs.size() + " messages");
							return true;
						}else{
							// rmvMsg receives the 0-based index. Only the range is checked above,
							// so a non-numeric ID throws NumberFormatException out of this method.
							plugin.rmvMsg(Integer.parseInt(args[1]) - 1);
							plugin.log.info("[StormAnnounce]: /sa remove " + args[1]);
							plugin.log.info("[StormAnnounce] Message #" + args[1] + " removed.");
						}
					}
				}
			}
			// Checked separately after the sa block. The two labels differ, so at most one of them
			// runs for a given call.
			if(cmd.getLabel().equalsIgnoreCase("motd")){					
				if(args.length == 0){
					plugin.log.info("[StormAnnounce ] Type: '/sa motd' to see a list of arguments.");
				}
				else if(args.length == 1){
					// Only a whitelisted word is accepted on its own. Of those, just toggle and
					// list act here. remove, add, send, alter and view are accepted but do nothing
					// with one argument and reach the final return.
					if(!(args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("send") || args[0].equalsIgnoreCase("alter") || args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("view") || args[0].equalsIgnoreCase("toggle"))){
						plugin.log.info("[StormAnnounce] Syntax error, please try again!");
						return true;
					}
					if(args[0].equalsIgnoreCase("toggle")){
						// The current flag is read from EnableMOTD, and its inverse is written to
						// both the config and motdEnabled.
						boolean enabled = plugin.getConfig().getBoolean("EnableMOTD");
						if(enabled){
							plugin.log.info("[StormAnnounce] Disabled MOTD");
							plugin.getConfig().set("EnableMOTD", false);
						}else{
							plugin.log.info("[StormAnnounce] Enabled MOTD");
							plugin.getConfig().set("EnableMOTD", true);
						}
						// The flag is written to the config and to motdEnabled, which the join
						// handler and saveConfiguration read.
						plugin.motdEnabled = !enabled;
						plugin.saveConfig();
						return true;
					}
					if(args[0].equalsIgnoreCase("list")){
						// Console listing shows the raw stored lines, with no paging and no
						// placeholder parsing.
						int lines = plugin.motd.size();
						plugin.log.info("[StormAnnounce] Message of the day:");
						for(int i = 0; i < lines; i++){
							plugin.log.info( plugin.motd.get(i));
						}
						return true;
					}
				}else if(args[0].equalsIgnoreCase("alter")){
					int size = plugin.motd.size();
					int index = Integer.parseInt(args[1]) -1;		
					if(args.length <= 2){
						plugin.log.info("[StormAnnounce] Proper syntax: /motd alter <Line #> <Message>");
						return true;
					} else if(args.length > 2){
						if(index < size && index >= 0){
							// The new text is joined from argument 2 onward. "/motd alter 2
							// Welcome back" turns index 1 into "Welcome back", as long as the MOTD
							// has at least two lines.
							String msg = "";
							msg += args[2];
							for(int i = 3; i < args.length; i++) {
								msg += " " + args[i];
							}
							plugin.motd.set(index, msg);
							plugin.saveConfiguration();
							plugin.reloadConfiguration();
							plugin.log.info("[StormAnnounce] Line #" + args[1] + " Successfully updated.");
							plugin.log.info("[StormAnnounce] Message: " + msg);
							return true;
						}else{
							plugin.log.info("[StormAnnounce] Line #" + args[1] + " is non existant. Provide a valid Line # Please to continue.");
							return true;
						}
					}
				}else if(args[0].equalsIgnoreCase("add")){
					if(args.length <= 1){
						plugin.log.info("[StormAnnounce] syntax: /motd add <Message>");
						return true;
					}
					// Text is built the same way as sa add, from argument 1 onward with single
					// spaces.
					String currentMsg = "";
					currentMsg += args[1];
					for(int i = 2; i < args.length; i++){
						currentMsg += " " + args[i];
					}
					plugin.motd.add(currentMsg);
					plugin.saveConfiguration();
					plugin.reloadConfiguration();
					plugin.log.info("[StormAnnounce] Added message sucessfully");
					plugin.log.info("[StormAnnounce] Message: " + currentMsg);
					return true;
				}else if(args[0].equalsIgnoreCase("remove")){
					if(args.length <= 1){
						plugin.log.info("[StormAnnounce] Proper syntax: /motd remove <Line #>");
						return true;
					}else if(Integer.parseInt(args[1]) -1 >= plugin.motd.size() || Integer.parseInt(args[1]) < 1){
						plugin.log.info("[StormAnnounce] MOTD Line #" + args[1] + " could not be removed. As there is only " + plugin.motd.size() + " lines.");
						return true;
					}else{
						// The LoginMessage key is cleared first and then written again from the
						// shortened list. It is saved with saveConfig and then reloaded.
						plugin.getConfig().set("LoginMessage", null);
						plugin.motd.remove(Integer.parseInt(args[1]) -1);
						plugin.getConfig().set("LoginMessage", plugin.motd);
						plugin.saveConfig();
						plugin.reloadConfiguration();
						plugin.log.info("[StormAnnounce] MOTD Line #" + args[1] + " successfully removed.");
						return true;
					}
				}else{
					// Any other first argument given together with more arguments lands here. This
					// message uses the Prefix config value, not the prefix field.
					System.out.println(plugin.getConfig().getString("Prefix") + "This command may only be used in game, sorry!");
				}
			}
			return true;
		}else if (player.isOp() || player.hasPermission("announce.admin")){
			if (cmd.getLabel().equalsIgnoreCase("sa")) {
				if (args.length == 0){
					// Page 1 of the in-game help. It does not return, but with no arguments none
					// of the later blocks match.
					player.sendMessage(ChatColor.GREEN + "[StormAnnounce v." + pdfFile.getVersion() + "] Page 1");
					player.sendMessage(ChatColor.GOLD + "INFO: "+ ChatColor.GREEN +"<arguments>"+ ChatColor.GOLD + " are optional.");
					player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa toggle "+ ChatColor.GOLD + "to toggle message sending on/off.");
					player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa reload "+ ChatColor.GOLD + "to reload the config after changes are made");
					player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa interval <interval> "+ ChatColor.GOLD + "to change delay between messages.");
					player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa prefix <prefix> "+ ChatColor.GOLD + "to change prefix before messages.");
					player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa random <true/false> "+ ChatColor.GOLD + "to change order of messages.");
					player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa <2/3>"+ ChatColor.GOLD + " to see the other commands.");
				}
				if (args.length == 1){
					if(args[0].equalsIgnoreCase("debug")){
						// Debug output is handed to the DebugCommand instance along with the
						// original arguments.
						DebugCommand.getCommand().execDebugCommand(player, args, cmd);
						return true;
					}
					// Vote also needs announce.vote. Without it "vote" falls through to the
					// catch-all below, where parseInt fails, so the player sees "You typed
					// something wrong" and the method returns false.
					if(args[0].equalsIgnoreCase("vote") && player.hasPermission("announce.vote")) {
						player.sendMessage(ChatColor.GREEN + "----------------------------------------------------");
						player.sendMessage(ChatColor.GREEN + "To vote for the server please click this link: " + ChatColor.RED + plugin.getConfig().getString("VoteLink"));
						player.sendMessage(ChatColor.GREEN + "----------------------------------------------------");
						return true;
					}
					if(args[0].equalsIgnoreCase("toggle")){
						if(plugin.running == 1){
							plugin.enabled = false;
							plugin.running  = 0;
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Messages Disabled");
							plugin.log.info("[StormAnnounce] Messages have been disabled by: " + player.getName());
						}else{
							plugin.enabled = true;
							plugin.running  = 1;
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Messages Enabled");
							plugin.log.info("[StormAnnounce] Messages have been enabled by: " + player.getName());

						}
						return true;
					}
					if(args[0].equalsIgnoreCase("motd")){
						player.sendMessage(ChatColor.GREEN + "[StormAnnounce v" + this.plugin.getDescription().getVersion() + "] Motd Commands:");
						player.sendMessage(ChatColor.GREEN + "| /motd add <message> - " + ChatColor.GOLD +"Adds a new msg to the bottom of the MOTD.");
						player.sendMessage(ChatColor.GREEN + "| /motd remove <Line #> - " + ChatColor.GOLD +"Removes a single line from the MOTD.");
						player.sendMessage(ChatColor.GREEN + "| /motd list - " + ChatColor.GOLD +"Displays all lines of the MOTD (No Color)."); 
						player.sendMessage(ChatColor.GREEN + "| /motd view - " + ChatColor.GOLD +"Displays current MOTD (With Color).");
						player.sendMessage(ChatColor.GREEN + "| /motd toggle - " + ChatColor.GOLD +"Toggles the display of MOTD on logins."); 
						player.sendMessage(ChatColor.GREEN + "| /motd alter <Line #> <Message> - " + ChatColor.GOLD + "Changes an existing line to a new message.");
						return true;
					}
					if(args[0].equalsIgnoreCase("donator")){
						player.sendMessage(ChatColor.GREEN + "[StormAnnounce v" + this.plugin.getDescription().getVersion() + "] Donors:");
						return true;
					}
					// Page numbers are matched as text here. Only "2" and "3" reach these pages,
					// and "1" reaches the catch-all below.
					if(args[0].equalsIgnoreCase("2")){

						player.sendMessage(ChatColor.GREEN + "[StormAnnounce v." + pdfFile.getVersion() + "] Page 2");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa list <page> "+ ChatColor.GOLD + "To see a list of messages and their IDs.");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN + "/sa add <Message> "+ ChatColor.GOLD + "To add a message.");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa remove <Message Index> "+ ChatColor.GOLD + "To remove a message from the list.");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN + "/sa motd "+ ChatColor.GOLD + "To see commands related to the MOTD.");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN + "/sa donator "+ ChatColor.GOLD + "To view the list of those who have donated to the project.");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa <1/3>"+ ChatColor.GOLD + " to see the other commands.");
						return true;
					}
					if(args[0].equalsIgnoreCase("3")){
						player.sendMessage(ChatColor.GREEN + "[StormAnnounce v." + pdfFile.getVersion() + "] Page 3");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa debug " + ChatColor.GOLD + "Create a debug paste");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa reducelag " + ChatColor.GOLD + "Remove all entities!");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa vote " + ChatColor.GOLD + "Vote for the server!");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa profile <playername> " + ChatColor.GOLD + "Retrieve a players logged information.");
						player.sendMessage(ChatColor.GOLD + "| " + ChatColor.GREEN +"/sa <1/2>"+ ChatColor.GOLD + " to see the other commands.");
						return true;
					}
					if(args[0].equalsIgnoreCase("reload")) {
						plugin.reloadConfiguration();
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Config successfully reloaded.");
						plugin.log.info("[StormAnnounce] Succesfully reloaded by: " + player.getName());
						return true;
					}else if (args[0].equalsIgnoreCase("interval")) {
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " The delay between messages is currently: " + plugin.interval + " seconds.");
						plugin.log.info("[StormAnnounce] Delay displayed to: " + player.getName());	
						return true;
					}else if (args[0].equalsIgnoreCase("prefix")) {
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " The prefix is currently: " + plugin.prefix);
						plugin.log.info("[StormAnnounce] Prefix displayed to: " + player.getName());	
						return true;
					}else if (args[0].equalsIgnoreCase("reducelag")) {
						// Entities are gathered from every world the server reports before any of
						// them is removed. The insertion-ordered set then drives the removal loop.
						LinkedHashSet<Entity> entites = new LinkedHashSet<Entity>();
						World[] worlds = Bukkit.getServer().getWorlds().toArray(new World[0]);
						for(World world : worlds){
							for(Entity e : world.getEntities()) {
								// These checks overlap. Arrow, Snowball and Fireball are also
								// Projectile, and Monster is also Creature. The set holds an entity
								// that matches several checks once, so "removed" counts distinct
								// entities. Players match none of these types and are never collected.
								if(e instanceof Item)            entites.add(e);
								if(e instanceof ExperienceOrb)  entites.add(e);       
								if(e instanceof Projectile)     entites.add(e);          
								if(e instanceof FallingSand)    entites.add(e);
								if(e instanceof TNTPrimed)         entites.add(e);           
								if(e instanceof Arrow)             entites.add(e);           
								if(e instanceof Snowball)       entites.add(e);     
								if(e instanceof Fireball)       entites.add(e);     
								if(e instanceof Animals)    entites.add(e);
								if(e instanceof Creature)    entites.add(e);
								if(e instanceof EnderSignal)    entites.add(e);
								if(e instanceof Monster)    entites.add(e);
							}
						}
						// Each collected entity is removed once, so removed ends equal to the
						// set's size, and that number is broadcast to all players.
						int removed =0;
						for(Entity entity : entites){
							entity.remove();
							removed++;
						}
						String message = "Cleared " + removed + " random entities!";
						Bukkit.getServer().broadcastMessage(ChatColor.AQUA + "[RL] " + ChatColor.GREEN+ message);
						entites.clear();
						return true;
					}else if (args[0].equalsIgnoreCase("random")) {
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Random messages is currently set to: " + plugin.random);
						plugin.log.info("[StormAnnounce] Message order displayed to: " + player.getName());		
						return true;
					}else if(args[0].equalsIgnoreCase("list")){
						player.sendMessage(ChatColor.GREEN + "[StormAnnounce] v." + pdfFile.getVersion());
						player.sendMessage(ChatColor.GOLD + "List of Messages and ID's Page 1:");
						int size = plugin.msgs.size();
						if(size < 5){
							for(int i = 0; i < size; i++) {
								player.sendMessage((i+1) + ": " + ChatColor.GREEN + plugin.msgs.get(i));
							}
						}else{
							for(int i = 0; i < 5; i++) {
								player.sendMessage((i+1) + ": " + ChatColor.GREEN + plugin.msgs.get(i));
							}
						}
						player.sendMessage(ChatColor.GOLD + "Type /sa to get info on deleting/adding more messages.");
						if(plugin.msgs.size() > 5){
							player.sendMessage(ChatColor.GOLD + "Type " + ChatColor.GREEN + "/sa list 2 " + ChatColor.GOLD +"to get the next page of messages.");
						}
					}
					// This player catch-all excludes "delay", where the console version excludes
					// "interval". A bare number is parsed: "02" is not equal to the text "2" but
					// parses to 2, so it returns true silently, while "4" gives the error message
					// and returns false. "start", "end" and "delay" are passed silently.
					if(!(args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("end") || args[0].equalsIgnoreCase("start") || args[0].equalsIgnoreCase("random") || args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("delay") || args[0].equalsIgnoreCase("prefix"))){
						try{
							if(Integer.parseInt(args[0]) == 2){
								return true;
							}
						}catch(NumberFormatException ex){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " You typed something wrong. Please try again.");
							plugin.log.info("[StormAnnounce] " + player.getName() + " messed up with a command.");
							return false;
						}
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " You typed something wrong. Please try again.");
						plugin.log.info("[StormAnnounce] " + player.getName() + " messed up with a command.");
						return false;
					}

				}

				if(args.length == 2){
					if(args[0].equalsIgnoreCase("interval")){
						try{
							plugin.interval = Integer.parseInt(args[1]);
							plugin.getConfig().set("Interval", plugin.interval);
							plugin.saveConfig();
							plugin.setSchedule();
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Delay successfully changed to: " + plugin.interval + " seconds.");
							plugin.log.info("[StormAnnounce] Interval is now: " + plugin.interval + "seconds by " + player.getName());
						} catch(NumberFormatException e){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Please enter a number for the delay in seconds.");
						}
						return true;
					}else if(args[0].equalsIgnoreCase("profile")){
						player.sendMessage(ChatColor.GREEN + "Player: " + ChatColor.GOLD + args[1]);
						player.sendMessage(ChatColor.GREEN + "Chat Messages: " + ChatColor.GOLD + DBI.getConfig().getInt("Players." + args[1] + "." + "ChatMessages") );
						player.sendMessage(ChatColor.GREEN + "Blocks Broken: " + ChatColor.GOLD + DBI.getConfig().getInt("Players." + args[1] + "." + "BlocksBroken"));
						player.sendMessage(ChatColor.GREEN + "Blocks Placed: " + ChatColor.GOLD + DBI.getConfig().getInt("Players." + args[1] + "." + "BlocksPlaced"));
						player.sendMessage(ChatColor.GREEN + "Commands Executed: " + ChatColor.GOLD + DBI.getConfig().getInt("Players." + args[1] + "." + "CommandsSent"));
					} else if (args[0].equalsIgnoreCase("prefix")) {
						plugin.prefix = args[1];
						plugin.getConfig().set("Prefix", plugin.prefix);
						plugin.saveConfig();
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Prefix successfully changed to: " + plugin.prefix);
						plugin.log.info("[StormAnnounce] Delay changed to: '" + plugin.prefix + "' by " + player.getName());	
						return true;
					}else if (args[0].equalsIgnoreCase("random")) {
						if(args[1].equalsIgnoreCase("true")){
							plugin.random = true;
							plugin.saveConfiguration();
							plugin.reloadConfiguration();
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message order is now random.");
							plugin.log.info("[StormAnnounce] Message order set to random by: " + player.getName());
						}
						if(args[1].equalsIgnoreCase("false")){
							plugin.random = false;
							plugin.saveConfiguration();
							plugin.reloadConfiguration();
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message order is now sequential.");
							plugin.log.info("[StormAnnounce] Message order set to sequential by: " + player.getName());
						}
					}
					// Pages 2 and up hold 5 messages each, and count is the first 1-based ID on
					// the page. Because count is one more than a multiple of 5 and size - left is
					// a multiple of 5, count < size - left means IDs count to count+4 all exist.
					// With 12 messages, page 2 has count 6 < 10 and shows 6 to 10 plus a hint.
					// Page 3 has count 11, which is not < 10, so it shows only the 2 leftover IDs,
					// 11 and 12. A page of 1 or below prints nothing.
					if(args[0].equalsIgnoreCase("list")){
						int size = plugin.msgs.size();
						int arg = Integer.parseInt(args[1]);
						int left = size%5;
						int count = 1 + (arg - 1)*5;
						if(arg >= 2){
							if(count < (size - left)){
								player.sendMessage(ChatColor.GREEN + "[StormAnnounce] v." + pdfFile.getVersion());
								player.sendMessage(ChatColor.GOLD + "List of Messages and ID's Page " + arg + ":");
								for(int k = 0; k< 5; k++){		
									player.sendMessage((count+k) + ": " + ChatColor.GREEN + plugin.msgs.get((count+k) -1));
								}
								player.sendMessage(ChatColor.GOLD + "Type /sa to get info on deleting/adding more messages.");
								// The next-page hint depends only on a remainder existing. With 10
								// messages, page 2 shows 6 to 10 and no hint, and page 3 then
								// prints just its header.
								if(left>0){
									player.sendMessage(ChatColor.GOLD + "Type " + ChatColor.GREEN + "/sa list " + (arg+1) + ChatColor.GOLD + " to see more messages.");
								}
							}else{
								player.sendMessage(ChatColor.GREEN + "[StormAnnounce] v." + pdfFile.getVersion());
								player.sendMessage(ChatColor.GOLD + "List of Messages and ID's Page " + arg + ":");
								for(int k = 0; k< left && count+k <= size; k++){		
									player.sendMessage((count+k) + ": " + ChatColor.GREEN + plugin.msgs.get((count+k) -1));
								}
								player.sendMessage(ChatColor.GOLD + "Type /sa to get info on deleting/adding more messages.");
							}
						}
					}
				}
				// Player add and remove. These match the console versions but reply to the player
				// and log the player's name.
				if(args.length >= 2){
					String currentMsg = "";
					if(args[0].equalsIgnoreCase("add")){
						currentMsg += args[1];
						for(int i = 2; i < args.length; i++){
							currentMsg += " " + args[i];
						}
						plugin.msgs.add(currentMsg);
						plugin.saveConfiguration();
						plugin.reloadConfiguration();
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message added successfully.");
						plugin.log.info("[StormAnnounce] Message added to list by: " + player.getName());
					}

					if(args[0].equalsIgnoreCase("remove"))
					{
						if(Integer.parseInt(args[1]) - 1 >= plugin.msgs.size() || Integer.parseInt(args[1]) < 1){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message #" + args[1]+ " could not be removed. There are only " + plugin.msgs.size() + " messages in rotation.");
							plugin.log.info("[StormAnnounce] Message #" + args[1]+ " could not be removed by: " + player.getName() + " Used a larger number then there are messages.");
							return true;
						}else{
							plugin.rmvMsg(Integer.parseInt(args[1]) - 1);
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message #" + args[1] + " successfully removed.");
							plugin.log.info("[StormAnnounce] Message #" + args[1] + " removed by: " + player.getName());
						}
					}
				}
			}
			// Player motd handling, checked after the sa block in the same way as the console
			// version.
			if(cmd.getLabel().equalsIgnoreCase("motd")){					
				if(args.length == 0){
					player.sendMessage(ChatColor.GOLD + "Type: " + ChatColor.AQUA +"/sa motd" + ChatColor.GOLD + " to see a list of arguments.");
				}
				else if(args.length == 1){
					if(!(args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("send") || args[0].equalsIgnoreCase("alter") || args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("view") || args[0].equalsIgnoreCase("toggle"))){
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Unknown argument. Use one from the following list:");
						// After the error line, the sender is made to run "sa motd". That sends
						// them back through this method, which shows the motd help page because
						// they already passed the admin gate.
						player.performCommand("sa motd");
						plugin.log.info("[StormAnnounce] " + player.getName() + " used a wrong argument when trying /motd.");
						return true;
					}
					if(args[0].equalsIgnoreCase("toggle")){
						boolean enabled = plugin.getConfig().getBoolean("EnableMOTD");
						if(enabled){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Disabled MOTD. Use this command again to enable it.");
							plugin.log.info("[StormAnnounce] " + player.getName() +" Disabled display of MOTD on login.");
							plugin.getConfig().set("EnableMOTD", false);
						}else{
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Enabled MOTD. Use this command again to disable it.");
							plugin.log.info("[StormAnnounce] " + player.getName() + " Enabled display of MOTD on login.");
							plugin.getConfig().set("EnableMOTD", true);
						}
						plugin.motdEnabled = !enabled;
						plugin.saveConfig();
						return true;
					}
					// View shows each line after parseMsg has processed it for this player, while
					// list shows the stored raw text. View does not return and falls past the list
					// check to the final return.
					if(args[0].equalsIgnoreCase("view")){
						int lines = plugin.motd.size();
						player.sendMessage(ChatColor.GREEN + "[StormAnnounce v" + this.plugin.getDescription().getVersion() + "] Motd:");
						for(int i = 0; i < lines; i++){
							player.sendMessage(plugin.parseMsg(plugin.motd.get(i), player));
						}
					}
					if(args[0].equalsIgnoreCase("list")){
						// Page 1 of the MOTD has the same five-line cut-off as sa list, and its
						// hint points to "/motd list 2".
						int size = plugin.motd.size();
						if(size <5){
							for(int i = 0; i < size; i++) {
								player.sendMessage((i+1) + ": " + ChatColor.GREEN + plugin.motd.get(i));
							}
						}else{
							for(int i = 0; i < 5; i++) {
								player.sendMessage((i+1) + ": " + ChatColor.GREEN + plugin.motd.get(i));
							}
						}
						if(size > 5){
							player.sendMessage(ChatColor.GOLD + "Type " + ChatColor.GREEN + "/motd list 2 " + ChatColor.GOLD + "to get the next page of the MOTD.");
						}
					}
				}else{
					if(args[0].equalsIgnoreCase("list")){							
						int size = plugin.motd.size();
						if(args.length == 2){
							// Integer.parseInt runs before the Double check, so a non-integer page
							// throws before the comparison. The paging math is the same as sa
							// list, but the next-page hint appears only when more than 4 lines
							// remain after count. With 12 lines, page 2 gives 12 - 6 = 6, so the
							// hint shows. With 10 lines it gives 4, so there is no hint.
							int arg = Integer.parseInt(args[1]);
							int left = size%5;
							int count = 1 + (arg - 1)*5;
							if(Double.parseDouble(args[1]) >= 2){
								if(count < (size - left)){
									for(int k = 0; k< 5; k++){		
										player.sendMessage((count+k) + ": " + ChatColor.GREEN + plugin.motd.get((count+k) -1));
									}
									if((size - count) >4){
										player.sendMessage(ChatColor.GOLD + "Type " + ChatColor.GREEN + "/motd list " + (arg+1) + ChatColor.GOLD + " to see more lines.");
									}
								}else{
									player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GREEN + " MOTD List Page: " +args[1]);
									for(int k = 0; k< left && count+k <= size; k++){		
										player.sendMessage((count+k) + ": " + ChatColor.GREEN + plugin.motd.get((count+k) -1));
									}
								}
							}
						}
						// More than two arguments to list only gets this message. The paging above
						// runs only for exactly two.
						if(args.length > 2){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " There was too many arguments. Try again.");
						}
						return true;
					}else if(args[0].equalsIgnoreCase("alter")){
						// Player alter matches the console version, but its confirmation shows the
						// new text after parseMsg.
						int size = plugin.motd.size();
						int index = Integer.parseInt(args[1]) -1;		
						if(args.length <= 2){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Proper syntax: " +ChatColor.AQUA+ "/motd alter <Line #> <Message>");
							return true;
						} else if(args.length > 2){
							if(index < size && index >= 0){
								String msg = "";
								msg += args[2];
								for(int i = 3; i < args.length; i++) {
									msg += " " + args[i];
								}
								plugin.motd.set(index, msg);
								plugin.saveConfiguration();
								plugin.reloadConfiguration();
								player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Line #" + args[1] + " Successfully updated.");
								player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message: " + plugin.parseMsg(msg, player));
								plugin.log.info("[StormAnnounce] MOTD Line: " + args[1] + " changed to: '" + msg + "' by: " + player.getName());
								return true;
							}else{
								player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Line #" + args[1] + " does not exist. Provide a valid Line #." );
								return true;
							}
						}
					}else if(args[0].equalsIgnoreCase("add")){
						if(args.length <= 1){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Proper syntax: " + ChatColor.GREEN + "/motd add (Msg)");
							return true;
						}
						// The joined text is appended as the last MOTD line and then echoed back
						// after parseMsg.
						String currentMsg = "";
						currentMsg += args[1];
						for(int i = 2; i < args.length; i++){
							currentMsg += " " + args[i];
						}
						plugin.motd.add(currentMsg);
						plugin.saveConfiguration();
						plugin.reloadConfiguration();
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message added to bottom line of MOTD.");
						player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Message: " + plugin.parseMsg(currentMsg, player));
						plugin.log.info("[StormAnnounce] The message: '" + currentMsg + "' was added to the bottom of the MOTD by: " + player.getName());
						return true;
					}else if(args[0].equalsIgnoreCase("remove")){
						if(args.length <= 1){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " Proper syntax: "+ChatColor.AQUA+"/motd remove (Line)");
							return true;
						}else if(Integer.parseInt(args[1]) -1 >= plugin.motd.size() || Integer.parseInt(args[1]) < 1){
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " MOTD Line #" + args[1] + " could not be removed. There are only " + plugin.motd.size() + " lines in the MOTD.");
							plugin.log.info("[StormAnnounce] MOTD Line #" + args[1]+ " could not be removed by: " + player.getName() + " Used a larger number then there are lines.");
							return true;
						}else{
							// As in the console remove, the key is nulled, rewritten from the
							// shortened list, saved and then reloaded.
							plugin.getConfig().set("LoginMessage", null);
							plugin.motd.remove(Integer.parseInt(args[1]) -1);
							plugin.getConfig().set("LoginMessage", plugin.motd);
							plugin.saveConfig();
							plugin.reloadConfiguration();
							player.sendMessage(plugin.getPrefix(plugin.prefix) + ChatColor.GOLD + " MOTD Line #" + args[1] + " successfully removed.");
							plugin.log.info("[StormAnnounce] MOTD Line #" + args[1] + " removed by: " + player.getName());
							return true;
						}
					}
				}
			}
		}
		// Reached by players who fail the admin gate and by player paths that did not return
		// earlier.
		return true;
	}		
}
