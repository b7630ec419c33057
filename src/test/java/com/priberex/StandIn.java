package com.priberex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.PluginManager;

/**
 * The plugin in the stand-in server, loaded from plugin.yml as the server loads a plugin's jar: a
 * test types console lines and advances ticks, and reads what was printed.
 */
class StandIn {
  final File folder;
  final File data;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final Server server;

  /** A new server folder, with this config.yml in the plugin's data folder where one is given. */
  StandIn(String configYml) throws Exception {
    this(Files.createTempDirectory("server").toFile(), configYml);
  }

  StandIn(File folder, String configYml) throws Exception {
    this.folder = folder;
    this.data = new File(folder, "plugins/StormAnnounce");
    if (configYml != null) {
      data.mkdirs();
      write("config.yml", configYml);
    }
    PrintStream print = new PrintStream(out, true, "UTF-8");
    System.setOut(print);
    server = new Server(folder, print);
    PluginManager manager = server.getPluginManager();
    manager.enablePlugin(manager.loadPlugin(new File("target/classes")));
  }

  /** Types each line at the console; returns what they printed. */
  String type(String... lines) {
    int from = out.size();
    for (String line : lines) {
      server.console(line);
    }
    return since(from);
  }

  String ticks(int count) {
    int from = out.size();
    for (int i = 0; i < count; i++) {
      server.getScheduler().tick();
    }
    return since(from);
  }

  String stop() {
    int from = out.size();
    server.stop();
    return since(from);
  }

  String all() {
    return since(0);
  }

  String read(String name) throws Exception {
    return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
  }

  void write(String name, String text) throws Exception {
    Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private String since(int from) {
    byte[] bytes = out.toByteArray();
    return new String(bytes, from, bytes.length - from, StandardCharsets.UTF_8);
  }
}
