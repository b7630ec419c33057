package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API, only what the plugin calls: what plugin.yml says.
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream in) throws IOException {
        try {
            yaml = (Map<String, Object>) new Yaml().load(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
    }

    public String getName() {
        // A missing key gives the text "null" here; Bukkit refuses a plugin.yml without name,
        // version or main.
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    /** Each command's settings, such as its usage, by name. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yaml.get("commands");
        return commands == null ? new LinkedHashMap<String, Map<String, Object>>() : commands;
    }
}
