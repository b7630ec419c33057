package com.priberex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateServer;

/** Joins, quits, deaths and chat, as the stand-in's console lines play them. */
public class PlayerEventsTest {
  @Test
  public void motdOnJoinWithPlaceholdersAndColours() throws Exception {
    StandIn s = new StandIn(null);
    s.type("join Bob");
    String join = s.type("join Alex");
    // Both MOTD lines go to the joining player only, with the name, world and online count of 2
    // out of 20 filled in; Bob, already online, gets none.
    assertTrue(join.contains("[to Alex] \u00A7aWelcome, Alex, to world!\n[to Alex] \u00A7ePlayers online: 2/20\n"));
    assertFalse(join.contains("[to Bob] \u00A7aWelcome"));
  }

  @Test
  public void updateCheckTellsOfANewerVersionOrUpToDateOrBadRead() throws Exception {
    StandIn s = new StandIn("CheckUpdates: true\n");
    try {
      // A newer version on the update server gives a warning, and an equal one the up-to-date
      // message.
      assertTrue(joinWithUpdateServer(s, "1.5", "Alex").contains("[to Alex] \u00A70[\u00A7aStormAnnounce\u00A70]\u00A7d "
          + "[WARNING] There is a newer version of this plugin ready for download! v1.5"));
      assertTrue(joinWithUpdateServer(s, "1.4", "Bob").contains("[to Bob] \u00A70[\u00A7aStormAnnounce\u00A70]\u00A7d The plugin is up to date!"));
      // Carl joins after the last update server was stopped, so the request fails and the plugin
      // reports a bad read.
      assertTrue(s.type("join Carl").contains("[to Carl] \u00A70[\u00A7aStormAnnounce\u00A70]\u00A7d [WARNING] Bad read!"));
    } finally {
      // The proxy properties apply to the whole JVM, so they are cleared even when an assertion
      // fails.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
    }
  }

  /** The update server answers on a loopback port as the proxy; once stopped, nothing answers there. */
  private static String joinWithUpdateServer(StandIn s, String version, String name) throws Exception {
    // Port 0 lets the system pick a free port, read back from the server's address.
    HttpServer updates = UpdateServer.start(version, 0);
    // From here plain HTTP requests in this JVM go to the local server as their proxy, whatever
    // host the plugin asks for.
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(updates.getAddress().getPort()));
    try {
      return s.type("join " + name);
    } finally {
      // Stopped straight after the join, so a later request finds nothing listening.
      updates.stop(0);
    }
  }

  @Test
  public void developerBannerAndCustomJoinAndQuitMessages() throws Exception {
    StandIn s = new StandIn(null);
    String developer = s.type("join SampleDevName");
    // A join under this name is announced on the console, and the joining player is told the
    // plugin version.
    assertTrue(developer.contains("[to console] \u00A70[\u00A76SA\u00A70] \u00A7aSampleDevName\u00A7b a Storm Announce developer has joined the game"));
    assertTrue(developer.contains("[to SampleDevName] \u00A7aThis server runs StormAnnounce V 1.4"));
    String join = s.type("join Alex");
    // The plugin's join text replaces the server's default and is broadcast, and the developer
    // lines come only for the one name.
    assertTrue(join.contains("[to SampleDevName] \u00A70[\u00A7dStormAnnounce\u00A70] \u00A76Alex\u00A76 has joined the server!"));
    assertFalse(join.contains("joined the game.") || join.contains("developer"));
    String quit = s.type("quit Alex");
    assertTrue(quit.contains("\u00A76Alex\u00A76 has left the server.") && !quit.contains("left the game."));

    // With both custom messages off, the server's own join and quit texts stand.
    StandIn plain = new StandIn("EnableCustomLoginMsg: false\nEnableCustomLogoutMsg: false\n");
    assertTrue(plain.type("join Alex").contains("[to Alex] \u00A7eAlex joined the game."));
    assertTrue(plain.type("quit Alex").contains("[to console] \u00A7eAlex left the game."));
  }

  @Test
  public void deathMessagesByCauseMobArrowAndKiller() throws Exception {
    StandIn s = new StandIn(null);
    s.type("join Alex", "join Bob");
    // Each damage cause has its own line; CUSTOM falls back to a generic message naming the cause,
    // and an entity type with no entry, such as SNOWBALL, to another.
    assertTrue(s.type("die Alex FALL").contains("[to Bob] \u00A7cAlex fell to their death"));
    assertTrue(s.type("die Alex STARVATION").contains("[to Bob] \u00A7cAlex starved to death"));
    assertTrue(s.type("die Alex LIGHTNING").contains("[to Bob] \u00A7cAlex was struck by lightning"));
    assertTrue(s.type("die Alex CUSTOM").contains("[to Bob] Alex Died! (Cause:(CUSTOM))"));
    assertTrue(s.type("die Alex CREEPER").contains("[to Bob] \u00A7cAlex was blown up by a creeper"));
    assertTrue(s.type("die Alex SNOWBALL").contains("[to Bob] Alex Perished because of SNOWBALL."));
    // A killer with nothing in hand is named with hand, a held item by its name lowered and
    // spaced, and an arrow Bob shot by bow.
    assertTrue(s.type("die Alex PLAYER Bob").contains("[to Bob] \u00A7cAlex was killed by Bob with hand"));
    s.type("hold Bob DIAMOND_SWORD");
    assertTrue(s.type("die Alex PLAYER Bob").contains("[to Bob] \u00A7cAlex was killed by Bob with diamond sword"));
    assertTrue(s.type("die Alex ARROW Bob").contains("[to Bob] \u00A7cAlex was killed by Bob with bow"));
    // While death messages are on, the server's default death text never reaches anyone.
    assertFalse(s.all().contains("Alex died"));

    // With death messages off, the server's default message is left in place.
    StandIn off = new StandIn("DeathMsgs:\n  Enabled: false\n");
    off.type("join Alex");
    assertTrue(off.type("die Alex ZOMBIE").contains("[to Alex] Alex died"));
  }

  @Test
  public void overlappingTypesTakeTheirOwnMessages() throws Exception {
    StandIn s = new StandIn(null);
    s.type("join Alex");
    // Types whose names share text, such as PIG_ZOMBIE and ZOMBIE or MAGMA_CUBE and SLIME, each
    // get their own message, and an arrow is credited to the skeleton that shot it.
    assertTrue(s.type("die Alex PIG_ZOMBIE").contains("[to Alex] \u00A7cAlex was slain by a zombie pigman"));
    assertTrue(s.type("die Alex ZOMBIE").contains("[to Alex] \u00A7cAlex was eaten by a zombie"));
    assertTrue(s.type("die Alex MAGMA_CUBE").contains("[to Alex] \u00A7cAlex was squashed by a magma cube"));
    assertTrue(s.type("die Alex SLIME").contains("[to Alex] \u00A7cAlex was squashed by a slime"));
    assertTrue(s.type("die Alex ARROW SKELETON").contains("[to Alex] \u00A7cAlex was shot by a skeleton"));
    assertTrue(s.type("die Alex FIREBALL").contains("[to Alex] \u00A7cAlex was fireballed by a ghast"));
    assertTrue(s.type("die Alex SMALL_FIREBALL").contains("[to Alex] \u00A7cAlex was burnt by a blaze"));
  }

  @Test
  public void chatLinesAreCountedAndLogged() throws Exception {
    StandIn s = new StandIn(null);
    s.type("join Alex", "chat Alex hello there", "chat Alex second");
    String log = s.read("chatlog.yml");
    // Chat lines are numbered from 1 under ChatCount, stored as NAME> text.
    assertTrue(log, log.contains("ChatCount: 2") && log.contains("'[1]': Alex> hello there") && log.contains("'[2]': Alex> second"));

    StandIn off = new StandIn("ChatLoggerEnabled: false\n");
    off.type("join Alex", "chat Alex hello");
    // With the logger off the count still rises, but no line text is stored.
    assertTrue(off.read("chatlog.yml").contains("ChatCount: 1") && !off.read("chatlog.yml").contains("hello"));
  }

  /** Chat comes on each player's own thread, while players join and place blocks on the server's. */
  @Test
  public void chatAtTheSameTimeLosesNoCount() throws Exception {
    final StandIn s = new StandIn(null);
    Thread[] chatters = new Thread[3];
    // Three threads of 60 chat lines each give the expected ChatCount of 180, with keys up to
    // [180] and no [181].
    for (int t = 0; t < chatters.length; t++) {
      final String name = "Player" + t;
      s.type("join " + name);
      chatters[t] = new Thread() {
        public void run() {
          for (int i = 0; i < 60; i++) {
            s.type("chat " + name + " line " + i);
          }
        }
      };
    }
    for (Thread chatter : chatters) {
      chatter.start();
    }
    // The main thread joins, places for Player0 and quits 60 players while the chatters run, so
    // counters and the player list are updated from several threads at once.
    for (int i = 0; i < 60; i++) {
      s.type("join New" + i, "place Player0", "quit New" + i);
    }
    for (Thread chatter : chatters) {
      chatter.join();
    }
    String log = s.read("chatlog.yml");
    assertTrue(log, log.contains("ChatCount: 180") && log.contains("'[180]': ") && !log.contains("'[181]'"));
    String players = s.read("players.yml");
    // Player0's counters come out exact though chat and block placing ran on different threads,
    // and every joined player, up to New59, is recorded.
    assertTrue(players, players.contains("  Player0:\n    ChatMessages: 60\n    BlocksPlaced: 60\n") && players.contains("  New59:\n"));
    // all holds everything printed, so an exception logged on any thread fails the test.
    assertFalse(s.all(), s.all().contains("Exception"));
  }

  @Test
  public void atMessagesGoToTheSupportChannelOnly() throws Exception {
    StandIn s = new StandIn(null);
    s.type("op Admin", "join Admin", "join Alex", "join Bob");
    String help = s.type("chat Alex @help me");
    // A line starting with @ goes, tagged HELP, only to operators and to the sender, and is not
    // broadcast as normal chat.
    assertTrue(help.contains("[to Admin] \u00A7a[HELP]\u00A7b<Alex\u00A7b> \u00A76@help me"));
    assertTrue(help.contains("[to Alex] \u00A7a[HELP]\u00A7b<Alex\u00A7b> \u00A76@help me"));
    assertFalse(help.contains("[to Bob]") || help.contains("<Alex> @help me"));
    // Ordinary chat still reaches every player.
    assertTrue(s.type("chat Alex hi").contains("[to Bob] <Alex> hi"));
  }

  @Test
  public void statisticsStartAtZeroOnTheFirstJoinAndCountUp() throws Exception {
    StandIn s = new StandIn(null);
    s.type("join Alex");
    // The first join writes all four counters at 0.
    assertTrue(s.read("players.yml").contains(
        "  Alex:\n    ChatMessages: 0\n    BlocksPlaced: 0\n    BlocksBroken: 0\n    CommandsSent: 0\n"));
    // One plain chat, two places, one break and one command, and the counts must survive Alex's
    // quit and rejoin.
    s.type("chat Alex hi", "place Alex", "place Alex", "break Alex", "chat Alex /motd", "quit Alex", "join Alex");
    s.type("op Bob", "join Bob");
    String profile = s.type("chat Bob /sa profile Alex");
    assertTrue(profile.contains("[to Bob] \u00A7aChat Messages: \u00A761"));
    assertTrue(profile.contains("[to Bob] \u00A7aBlocks Broken: \u00A761"));
    assertTrue(profile.contains("[to Bob] \u00A7aBlocks Placed: \u00A762"));
    assertTrue(profile.contains("[to Bob] \u00A7aCommands Executed: \u00A761"));
  }
}
