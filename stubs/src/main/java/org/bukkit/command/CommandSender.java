package org.bukkit.command;

// Stand-in for the Bukkit API: only what the plugin calls.
public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String permission);
}
