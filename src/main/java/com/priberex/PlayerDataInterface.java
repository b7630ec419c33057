/*
 * Keeps per-player activity counters (chat messages, blocks placed, blocks broken, commands sent)
 * in the YAML config exposed by DBI, under "Players.<name>". Constructing the listener registers
 * it, so its handlers fire from then on. The join handler seeds zeros for unseen players, and each
 * other handler reads, increments, writes and saves one counter. Handlers are synchronized on this
 * instance because chat events arrive off the main thread, which keeps two read-increment-write
 * sequences from interleaving.
 */
package com.priberex;

import java.util.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerDataInterface implements Listener {

    public Main plugin;
    Logger logger = Logger.getLogger("Minecraft");

    public PlayerDataInterface(Main instance) {
        plugin = instance;
        // Registration happens here, so each new instance adds another listener and every event
        // would then be counted once more.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);

    }

    @EventHandler(priority = EventPriority.HIGH)
    public synchronized void onPlayerJoin(PlayerJoinEvent event) {


        // A player counts as new when "Players.<name>" has no value; the counters are added as
        // defaults rather than set, and addOptionsForConfig runs before saving, as in every
        // handler.
        if (DBI.getConfig().getString("Players." + event.getPlayer().getName()) == null) {
            /*
             *   Set up default values for this player
             */

            DBI.getConfig().addDefault("Players." + event.getPlayer().getName() + ".ChatMessages", 0);
            DBI.getConfig().addDefault("Players." + event.getPlayer().getName() + ".BlocksPlaced", 0);
            DBI.getConfig().addDefault("Players." + event.getPlayer().getName() + ".BlocksBroken", 0);
            DBI.getConfig().addDefault("Players." + event.getPlayer().getName() + ".CommandsSent", 0);

            DBI.addOptionsForConfig();
            DBI.saveConfig();

        }

    }


    @EventHandler(priority = EventPriority.HIGH)
    public synchronized void onBlockPlace(BlockPlaceEvent event) {
        // A missing counter reads as 0 from getInt, so a first placed block stores 1 even without
        // the join defaults.
        int count = DBI.getConfig().getInt("Players." + event.getPlayer().getName() + ".BlocksPlaced");
        count++;
        DBI.getConfig().set("Players." + event.getPlayer().getName() + ".BlocksPlaced", count);
        DBI.addOptionsForConfig();
        DBI.saveConfig();
    }

    @EventHandler(priority = EventPriority.HIGH)
    public synchronized void onCMD(PlayerCommandPreprocessEvent event) {
        int count = DBI.getConfig().getInt("Players." + event.getPlayer().getName() + ".CommandsSent");
        count++;
        DBI.getConfig().set("Players." + event.getPlayer().getName() + ".CommandsSent", count);
        DBI.addOptionsForConfig();
        DBI.saveConfig();
    }

    @EventHandler(priority = EventPriority.HIGH)
    public synchronized void onBlockBreak(BlockBreakEvent event) {
        int count = DBI.getConfig().getInt("Players." + event.getPlayer().getName() + ".BlocksBroken");
        count++;
        DBI.getConfig().set("Players." + event.getPlayer().getName() + ".BlocksBroken", count);
        DBI.addOptionsForConfig();
        DBI.saveConfig();
    }

    @EventHandler(priority = EventPriority.HIGH)
    public synchronized void onMessage(AsyncPlayerChatEvent event) {
        int count = DBI.getConfig().getInt("Players." + event.getPlayer().getName() + ".ChatMessages");
        count++;
        DBI.getConfig().set("Players." + event.getPlayer().getName() + ".ChatMessages", count);
        DBI.addOptionsForConfig();
        DBI.saveConfig();
    }

}
