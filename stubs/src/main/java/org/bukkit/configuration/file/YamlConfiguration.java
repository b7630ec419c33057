package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API, only what the plugin calls: a configuration read from YAML by SnakeYAML.
public class YamlConfiguration extends FileConfiguration {
    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(new FileInputStream(file));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    public void load(InputStream in) throws IOException {
        try {
            Object root = new Yaml().load(new InputStreamReader(in, "UTF-8"));
            values = root instanceof Map ? (Map<String, Object>) root : new LinkedHashMap<String, Object>();
        } finally {
            in.close();
        }
    }
}
