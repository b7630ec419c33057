package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.FileOutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API, only what the plugin calls: values at dotted paths into nested sections, with defaults
// behind them; reading and writing the file is handed on to SnakeYAML.
public class FileConfiguration {
    Map<String, Object> values = new LinkedHashMap<String, Object>();
    private Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    /**
     * Keeps the other configuration's map itself, so a later load into that configuration is not
     * seen here; Bukkit keeps the configuration object.
     */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults.values;
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        put(values, path, value);
    }

    /** A section reads as its text, so it is not null. */
    public String getString(String path) {
        Object value = value(path, null);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        Object value = value(path, def);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = value(path, def);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** A new list each time, empty where the path is missing. */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = value(path, null);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                // Any item, even a nested list or map, is added as its text; Bukkit's version
                // keeps only strings and primitive wrappers.
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /** With copyDefaults on, the defaults that the file lacks are written too. */
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            // Writes the defaults into this configuration's own values, so they stay set after
            // save; Bukkit only adds them to the saved output.
            copy(defaults, values);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getAbsoluteFile().getParentFile().mkdirs();
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            new Yaml(dumper).dump(values, out);
        } finally {
            out.close();
        }
    }

    private Object value(String path, Object def) {
        Object value = find(values, path);
        if (value != null) {
            return value;
        }
        value = find(defaults, path);
        return value != null ? value : def;
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> section, String path) {
        Object value = section;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> section, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object present = to.get(entry.getKey());
            if (entry.getValue() instanceof Map && (present == null || present instanceof Map)) {
                if (present == null) {
                    present = new LinkedHashMap<String, Object>();
                    to.put(entry.getKey(), present);
                }
                copy((Map<String, Object>) entry.getValue(), (Map<String, Object>) present);
            } else if (present == null) {
                to.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
