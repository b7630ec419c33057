package org.bukkit.configuration.file;

// Stand-in for the Bukkit API: only what the plugin calls.
public class FileConfigurationOptions {
    boolean copyDefaults;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
