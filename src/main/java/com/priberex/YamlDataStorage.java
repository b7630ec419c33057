/*
 * Abstract YAML-backed storage base holding the plugin and file and config handles for weapons and
 * drops; the constructor sets only the plugin, so the others start null and lastWeaponId at 0.
 */
package com.priberex;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public abstract class YamlDataStorage implements DataStorageInterface {
    // data
    private Main plugin;

    // weapons
    private File weaponConfigFile;
    private YamlConfiguration weaponConfig;
    private int lastWeaponId;

    // drops
    private File dropsConfigFile;
    private YamlConfiguration dropsConfig;

    public YamlDataStorage(Main plugin) throws IOException {
        this.plugin = plugin;
    }

}
