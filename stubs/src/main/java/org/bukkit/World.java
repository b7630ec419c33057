package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

// Stand-in for the Bukkit API, only what the plugin calls: the one world and the entities in it.
public class World {
    private final String name;
    final List<Entity> entities = new ArrayList<Entity>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return new ArrayList<Entity>(entities);
    }
}
