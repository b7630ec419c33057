/*
 * Unlike Bukkit, where Server is an interface that the server software implements, this is a class
 * that tests construct directly, and its constructor replaces every handler on the root logger
 * with one printing "[LEVEL] message" to the given stream.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server: the Bukkit server calls that the plugin makes, and a console that
 * plays the players' part. Started in a server folder, it loads each jar in ./plugins by its
 * plugin.yml, reads console lines until "stop" or the end of the input, then disables the plugins.
 * Tasks, events and console lines run one at a time, on one thread; a test may play chat on other
 * threads, as a real server's chat comes on each player's own, so the player list is synchronized.
 */
public class Server {
    private static final Logger LOG = Logger.getLogger("Minecraft");
    private final File folder;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, OnlinePlayer> players = Collections.synchronizedMap(new LinkedHashMap<String, OnlinePlayer>());
    private final Set<String> operators = new HashSet<String>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager(this);
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println("[to console] " + message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean isOp() {
            return true;
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** What a player receives is printed with the player's name; operators hold every permission. */
    private class OnlinePlayer implements Player {
        private final String name;
        ItemStack item = new ItemStack(Material.AIR);
        EntityDamageEvent lastDamageCause;
        Player killer;

        OnlinePlayer(String name) {
            this.name = name;
        }

        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return name;
        }

        public boolean isOp() {
            return operators.contains(name);
        }

        public boolean hasPermission(String permission) {
            // Only operators hold any permission here, unlike Bukkit, where a permission that a
            // plugin.yml defaults to true is held by every player.
            return isOp();
        }

        public boolean performCommand(String command) {
            return dispatchCommand(this, command);
        }

        public World getWorld() {
            return world;
        }

        public Player getKiller() {
            return killer;
        }

        public ItemStack getItemInHand() {
            return item;
        }

        public EntityType getType() {
            return EntityType.PLAYER;
        }

        public void remove() {
        }

        public EntityDamageEvent getLastDamageCause() {
            return lastDamageCause;
        }
    }

    public Server(File folder, final PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        File[] jars = new File("plugins").listFiles();
        for (File jar : jars == null ? new File[0] : jars) {
            if (jar.getName().endsWith(".jar")) {
                server.pluginManager.enablePlugin(server.pluginManager.loadPlugin(jar));
            }
        }
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread() {
            public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        lines.add(line);
                    }
                } catch (Exception e) {
                    LOG.log(Level.SEVERE, "Console read failed", e);
                }
                lines.add("stop");
            }
        };
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis() + 50;
        while (true) {
            String line = lines.poll(Math.max(1, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line != null && !server.console(line)) {
                break;
            }
            for (; System.currentTimeMillis() >= nextTick; nextTick += 50) {
                server.scheduler.tick();
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Runs one console line; false for "stop". */
    public boolean console(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].equals("stop")) {
                return false;
            } else if (words[0].equals("join")) {
                join(words[1]);
            } else if (words[0].equals("quit")) {
                OnlinePlayer player = player(words[1]);
                PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game.");
                pluginManager.callEvent(event);
                players.remove(player.getName());
                world.entities.remove(player);
                broadcastUnlessNull(event.getQuitMessage());
            } else if (words[0].equals("op")) {
                operators.add(words[1]);
            } else if (words[0].equals("chat")) {
                chat(player(words[1]), line.trim().substring(words[0].length() + words[1].length() + 2));
            } else if (words[0].equals("place")) {
                pluginManager.callEvent(new BlockPlaceEvent(player(words[1])));
            } else if (words[0].equals("break")) {
                pluginManager.callEvent(new BlockBreakEvent(player(words[1])));
            } else if (words[0].equals("hold")) {
                player(words[1]).item = new ItemStack(Material.valueOf(words[2]));
            } else if (words[0].equals("die")) {
                die(player(words[1]), words[2], words.length > 3 ? words[3] : null);
            } else if (words[0].equals("spawn")) {
                for (int i = 0; i < (words.length > 2 ? Integer.parseInt(words[2]) : 1); i++) {
                    world.entities.add(spawn(EntityType.valueOf(words[1]), null));
                }
            } else if (words[0].length() > 0) {
                dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            console.sendMessage("Cannot run '" + line + "': " + e);
        }
        return true;
    }

    public void stop() {
        pluginManager.disablePlugins();
    }

    private void join(String name) {
        if (players.containsKey(name) || players.size() >= getMaxPlayers()) {
            console.sendMessage(name + " cannot join: already online, or the server is full");
            return;
        }
        OnlinePlayer player = new OnlinePlayer(name);
        players.put(name, player);
        world.entities.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game.");
        pluginManager.callEvent(event);
        broadcastUnlessNull(event.getJoinMessage());
    }

    private void chat(OnlinePlayer player, String text) {
        if (text.startsWith("/")) {
            pluginManager.callEvent(new PlayerCommandPreprocessEvent(player));
            dispatchCommand(player, text.substring(1));
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                broadcastMessage("<" + player.getDisplayName() + "> " + text);
            }
        }
    }

    /** Cause is a DamageCause, or the EntityType that kills; by names an arrow's shooter or a player killer. */
    private void die(OnlinePlayer player, String cause, String by) {
        player.killer = null;
        try {
            player.lastDamageCause = new EntityDamageEvent(DamageCause.valueOf(cause));
        } catch (IllegalArgumentException notACause) {
            EntityType type = EntityType.valueOf(cause);
            LivingEntity shooter = null;
            if (by != null && players.containsKey(by)) {
                shooter = player.killer = player(by);
            } else if (by != null) {
                shooter = (LivingEntity) spawn(EntityType.valueOf(by), null);
            }
            Entity damager = type == EntityType.PLAYER ? shooter : spawn(type, shooter);
            player.lastDamageCause = new EntityDamageByEntityEvent(damager,
                    type == EntityType.ARROW ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK);
        }
        PlayerDeathEvent event = new PlayerDeathEvent(player, player.getName() + " died");
        pluginManager.callEvent(event);
        broadcastUnlessNull(event.getDeathMessage());
    }

    /** A new entity of that type: a proxy of the interface that the type names. */
    private Entity spawn(final EntityType type, final LivingEntity shooter) {
        // These entities answer only getType, getShooter, remove, getLastDamageCause, equals,
        // hashCode and toString; any other call throws UnsupportedOperationException, unlike real
        // Bukkit entities.
        return (Entity) Proxy.newProxyInstance(Server.class.getClassLoader(), new Class<?>[] {type.getEntityClass()},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("getType")) {
                            return type;
                        } else if (name.equals("getShooter")) {
                            return shooter;
                        } else if (name.equals("remove")) {
                            world.entities.remove(proxy);
                            return null;
                        } else if (name.equals("getLastDamageCause")) {
                            return null;
                        } else if (name.equals("equals")) {
                            return proxy == args[0];
                        } else if (name.equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        } else if (name.equals("toString")) {
                            return type.toString();
                        }
                        throw new UnsupportedOperationException(name);
                    }
                });
    }

    private OnlinePlayer player(String name) {
        OnlinePlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void broadcastUnlessNull(String message) {
        if (message != null) {
            broadcastMessage(message);
        }
    }

    public File getFolder() {
        return folder;
    }

    public void addCommand(Command command) {
        commands.put(command.getLabel().toLowerCase(), command);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /**
     * Fixed at 20 here, unlike a real server, which takes its player limit from its configuration.
     */
    public int getMaxPlayers() {
        return 20;
    }

    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    public int broadcastMessage(String message) {
        return broadcast(message, null);
    }

    /** To the console and to each player who holds the permission; every player where it is null. */
    public int broadcast(String message, String permission) {
        int count = 0;
        for (Player player : getOnlinePlayers()) {
            if (permission == null || player.hasPermission(permission)) {
                player.sendMessage(message);
                count++;
            }
        }
        console.sendMessage(message);
        return count;
    }

    /** Runs a command line as the sender; a command whose executor throws is logged and the sender told. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command != null) {
            try {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", t);
                sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            }
            return true;
        } else if (words[0].equalsIgnoreCase("say")) {
            broadcastMessage("[Server] " + commandLine.trim().substring(3).trim());
            return true;
        }
        sender.sendMessage("Unknown command");
        return false;
    }
}
