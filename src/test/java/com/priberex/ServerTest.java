package com.priberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Test;

/** Enabling and disabling, and the timed announcements. */
public class ServerTest {
  static final String PREFIX = "\u00A76[\u00A7aAnnounce\u00A76]\u00A7f ";

  /** The texts announced to one player, in order. */
  static String announced(String out, String player) {
    StringBuilder texts = new StringBuilder();
    for (String line : out.split("\n")) {
      if (line.startsWith("[to " + player + "] " + PREFIX)) {
        // Drops "[to NAME] ", the name plus six characters, and the prefix, keeping only the
        // message text; the texts are joined without separators so their order compares as one
        // string.
        texts.append(line.substring(PREFIX.length() + player.length() + 6));
      }
    }
    return texts.toString();
  }

  @Test
  public void enableWritesTheFilesRegistersAndLogs() throws Exception {
    StandIn s = new StandIn(null);
    assertTrue(s.all().contains("[INFO] [StormAnnounce] | Version 1.4 is now enabled."));
    assertTrue(s.read("config.yml").contains("Interval: 20"));
    assertTrue(s.read("chatlog.yml").contains("ChatCount: 0"));
    assertTrue(new File(s.data, "players.yml").exists());
    assertTrue(s.type("join Alex").contains("[to Alex] \u00A7aWelcome, Alex, to world!"));
    assertTrue(s.read("players.yml").contains("Alex"));
    assertTrue(s.type("sa list").contains("[INFO] 2: Vote for us with &e/sa vote"));
    assertTrue(s.type("motd list").contains("[INFO] &aWelcome, %p, to %w!"));
    assertTrue(s.stop().contains("[INFO] [StormAnnounce] | Version 1.4 is now disabled."));
  }

  @Test
  public void anExistingConfigIsKept() throws Exception {
    StandIn s = new StandIn("Interval: 7\n");
    // An existing config.yml is left byte for byte, with no defaults added to it.
    assertEquals("Interval: 7\n", s.read("config.yml"));
    assertTrue(s.type("sa interval").contains("set to: 7 secounds"));
  }

  @Test
  public void announcementsComeAfterTwoSecondsThenEveryInterval() throws Exception {
    StandIn s = new StandIn(null);
    s.type("join Alex", "join Bob");
    // Nothing in the first 39 ticks, then at tick 40 exactly one announcement for each online
    // player.
    assertEquals("", s.ticks(39));
    String first = s.ticks(1);
    assertEquals(1, first.split(Pattern.quote("[to Alex] " + PREFIX), -1).length - 1);
    assertEquals(1, first.split(Pattern.quote("[to Bob] " + PREFIX), -1).length - 1);
    // Then 399 quiet ticks, and the next announcement at the 400th, the default 20 seconds.
    assertEquals("", s.ticks(399));
    assertTrue(s.ticks(1).contains("[to Alex] " + PREFIX));
  }

  @Test
  public void partsAreSentOneByOneAndSlashPartsRunAtTheConsole() throws Exception {
    // %nl splits one message into parts sent in order; a part starting with / runs as a console
    // command, here the server's say.
    StandIn s = new StandIn("Messages:\n- One%nl/say Two%nl&cThree\nRandom: false\n");
    s.type("join Alex");
    String out = s.ticks(40);
    int one = out.indexOf("[to Alex] " + PREFIX + "One");
    int two = out.indexOf("[to Alex] [Server] Two");
    int three = out.indexOf("[to Alex] " + PREFIX + "\u00A7cThree");
    assertTrue(one >= 0 && one < two && two < three);
  }

  @Test
  public void nothingIsSentWhileNobodyIsOnline() throws Exception {
    StandIn s = new StandIn(null);
    // 840 ticks covers the first slot and two full intervals, all with nobody online.
    assertEquals("", s.ticks(840));
  }

  @Test
  public void inTurnGoesThroughAllRandomDrawsEveryMessageAndAnEmptyListIsQuiet() throws Exception {
    StandIn s = new StandIn("Messages: [A, B, C]\nRandom: false\nInterval: 1\n");
    s.type("join Alex");
    // In turn with a 1-second interval, tick 40 plus five 20-tick intervals gives six
    // announcements, expected as BCABCA.
    assertEquals("BCABCA", announced(s.ticks(40 + 5 * 20), "Alex"));
    s.type("sa random true");
    String drawn = announced(s.ticks(60 * 20), "Alex");
    assertTrue(drawn, drawn.contains("A") && drawn.contains("B") && drawn.contains("C"));
    // Removing id 1 three times empties the list, after which nothing is sent.
    s.type("sa remove 1", "sa remove 1", "sa remove 1");
    assertEquals("", s.ticks(40));
  }
}
