/*
 * Drives the plugin's /sa and /motd commands through StandIn, typed at the console and as chat
 * from an in-game operator, and checks the replies, the files written to the data folder and the
 * announcements that follow on later ticks. Most tests start from withOperator, so Alex is online
 * and holds every permission before the first command; the rest build their own StandIn to get a
 * fresh join or a non-operator. Console replies show as logged "[INFO]" lines or "[to console]"
 * messages, player replies behind "[to NAME]".
 */
package com.priberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** /sa and /motd, typed at the console and by an operator in game. */
public class CommandsTest {
  /**
   * Command replies and announcements share this prefix; the colour code after it tells them
   * apart, such as §f before announcement text.
   */
  static final String PREFIX = "\u00A76[\u00A7aAnnounce\u00A76]";

  /** A server with Alex online as an operator. */
  static StandIn withOperator() throws Exception {
    // Null lets the plugin write its default config.yml, which has a 20-second interval and two
    // messages.
    StandIn s = new StandIn(null);
    s.type("op Alex", "join Alex");
    return s;
  }

  @Test
  public void helpSheetAtTheConsoleAndThreePagesInGame() throws Exception {
    StandIn s = withOperator();
    // The console gets the whole sheet under one logged heading, while a player gets three pages
    // chosen by the number after /sa.
    assertTrue(s.type("sa").contains("[INFO] [StormAnnounce v.1.4 Command Sheet]"));
    assertTrue(s.type("chat Alex /sa").contains("[to Alex] \u00A7a[StormAnnounce v.1.4] Page 1"));
    assertTrue(s.type("chat Alex /sa 2").contains("[to Alex] \u00A7a[StormAnnounce v.1.4] Page 2"));
    assertTrue(s.type("chat Alex /sa 3").contains("[to Alex] \u00A7a[StormAnnounce v.1.4] Page 3"));
  }

  @Test
  public void toggleStopsAndStartsTheAnnouncements() throws Exception {
    StandIn s = withOperator();
    // Though the toggle is typed at the console, its reply is checked as Alex receives it.
    assertTrue(s.type("sa toggle").contains("[to Alex] " + PREFIX + "\u00A76 Announcements have been disabled!"));
    // 440 ticks is 22 seconds at 20 ticks a second, past the 2-second first delay and one
    // 20-second interval, so silence here means the task has stopped.
    assertFalse(s.ticks(440).contains(PREFIX + "\u00A7f"));
    assertTrue(s.type("chat Alex /sa toggle").contains("[to Alex] " + PREFIX + "\u00A76 Messages Enabled"));
    // Once enabled again, an announcement arrives within 400 ticks, one default interval.
    assertTrue(s.ticks(400).contains("[to Alex] " + PREFIX + "\u00A7f"));
  }

  @Test
  public void reloadReadsTheConfigEditedByHand() throws Exception {
    StandIn s = new StandIn(null);
    // The file is edited behind the plugin's back, so only sa reload makes the new interval
    // visible.
    s.write("config.yml", s.read("config.yml").replace("Interval: 20", "Interval: 7"));
    assertTrue(s.type("sa reload").contains("Succesfully reloaded config."));
    assertTrue(s.type("sa interval").contains("Interval is currently set to: 7 secounds."));
  }

  @Test
  public void intervalIsShownChangedSavedAndRescheduled() throws Exception {
    StandIn s = withOperator();
    // The console and a player get differently worded answers to the same subcommand.
    assertTrue(s.type("chat Alex /sa interval").contains("The delay between messages is currently: 20 seconds."));
    assertTrue(s.type("sa interval 5").contains("Interval is now: 5 secounds"));
    assertTrue(s.read("config.yml").contains("Interval: 5"));
    // The new interval restarts the schedule: one announcement by tick 40, none over the next 99,
    // then the next at tick 140, 100 ticks or 5 seconds after the first.
    assertTrue(s.ticks(40).contains("[to Alex] " + PREFIX));
    assertFalse(s.ticks(99).contains("[to Alex] " + PREFIX));
    assertTrue(s.ticks(1).contains("[to Alex] " + PREFIX));
    // A value that is not a number is refused with a sender-specific message and leaves the saved
    // interval at 5.
    assertTrue(s.type("sa interval abc").contains("Enter a VALID number in seconds please"));
    assertTrue(s.type("chat Alex /sa interval abc").contains("Please enter a number for the delay in seconds."));
    assertTrue(s.read("config.yml").contains("Interval: 5"));
  }

  @Test
  public void changesAreSavedAndKeptAfterReloadAndRestart() throws Exception {
    StandIn s = withOperator();
    assertTrue(s.type("chat Alex /sa prefix &cNews").contains("Prefix successfully changed to: &cNews"));
    assertTrue(s.type("sa random false").contains("Message order set to sequential."));
    s.type("sa add Kept message", "motd add Kept line", "motd toggle", "sa reload");
    assertTrue(s.type("chat Alex /sa random").contains("Random messages is currently set to: false"));
    s.stop();
    // A second StandIn on the same folder reads the same config.yml, so everything changed before
    // the stop must have been saved.
    StandIn again = new StandIn(s.folder, null);
    assertTrue(again.type("sa prefix").contains("[StormAnnounce] Prefix: &cNews"));
    assertTrue(again.type("sa random").contains("currently set to: false"));
    // The two default messages plus the one added make Kept message the third.
    assertTrue(again.type("sa list").contains("3: Kept message"));
    assertTrue(again.type("motd list").contains("[INFO] Kept line"));
    // The motd toggle typed before the restart turned the MOTD off, so Bob's join brings no
    // welcome.
    assertFalse(again.type("join Bob").contains("[to Bob] \u00A7aWelcome, Bob"));
  }

  @Test
  public void listInPagesOfFiveAddAndRemoveById() throws Exception {
    StandIn s = withOperator();
    // Ten messages on top of the two defaults give ids 1 to 12.
    for (int i = 3; i <= 12; i++) {
      s.type("sa add Message number " + i);
    }
    // The console lists every message at once; a player gets pages of five, each pointing to the
    // next page.
    assertTrue(s.type("sa list").contains("[INFO] 12: Message number 12"));
    String page1 = s.type("chat Alex /sa list");
    assertTrue(page1.contains("[to Alex] 5: \u00A7aMessage number 5") && !page1.contains("6: "));
    assertTrue(page1.contains("/sa list 2 "));
    String page2 = s.type("chat Alex /sa list 2");
    assertTrue(page2.contains("[to Alex] 6: \u00A7aMessage number 6") && page2.contains("10: ") && !page2.contains("11: "));
    assertTrue(page2.contains("/sa list 3"));
    String page3 = s.type("chat Alex /sa list 3");
    assertTrue(page3.contains("[to Alex] 11: ") && page3.contains("[to Alex] 12: ") && !page3.contains("10: "));
    // Ids past the end are refused, worded differently for console and player.
    assertTrue(s.type("sa remove 13").contains("Message #13 could not be removed. As there is only 12 messages"));
    assertTrue(s.type("chat Alex /sa remove 14").contains("There are only 12 messages in rotation."));
    // Removing id 3 and then id 1 renumbers the rest, so Message number 12 moves from id 12 to id
    // 10.
    s.type("chat Alex /sa remove 3", "sa remove 1");
    String saved = s.read("config.yml");
    // Id 1 held the default welcome message, and both removals reach config.yml.
    assertFalse(saved.contains("Message number 3") || saved.contains("Welcome to the server"));
    assertTrue(s.type("sa list").contains("[INFO] 10: Message number 12"));
  }

  @Test
  public void motdHelpVoteLinkAndDonors() throws Exception {
    StandIn s = withOperator();
    String motd = s.type("sa motd");
    // At the console sa motd lists the MOTD edit commands instead of answering with a syntax
    // error.
    assertTrue(motd.contains("[StormAnnounce] MOTD Edit Commands") && !motd.contains("Syntax Error!"));
    assertTrue(s.type("chat Alex /sa motd").contains("] Motd Commands:"));
    assertTrue(s.type("sa vote").contains("click this link: \u00A7chttp://vote.example/server"));
    assertTrue(s.type("chat Alex /sa vote").contains("[to Alex] \u00A7aTo vote for the server"));
    assertTrue(s.type("chat Alex /sa donator").contains("[to Alex] \u00A7a[StormAnnounce v1.4] Donors:"));
  }

  @Test
  public void debugPasteInGameOnly() throws Exception {
    StandIn s = withOperator();
    // The console is refused, while a player's run writes debug.txt showing the default interval
    // of 20 and two messages.
    assertTrue(s.type("sa debug").contains("Please use this command IN-GAME only :D"));
    assertTrue(s.type("chat Alex /sa debug").contains("Debug paste written to"));
    String paste = s.read("debug.txt");
    assertTrue(paste.contains("StormAnnounce v1.4") && paste.contains("Interval: 20") && paste.contains("Messages: 2"));
  }

  @Test
  public void reducelagRemovesTheCollectedEntitiesAndNotPlayers() throws Exception {
    StandIn s = withOperator();
    // Three zombies, two pigs and an arrow make the six entities cleared; Alex is a player and
    // stays, and the second run clears 0.
    s.type("spawn ZOMBIE 3", "spawn PIG 2", "spawn ARROW");
    assertTrue(s.type("chat Alex /sa reducelag").contains("[to Alex] \u00A7b[RL] \u00A7aCleared 6 random entities!"));
    assertTrue(s.type("chat Alex /sa reducelag").contains("Cleared 0 random entities!"));
  }

  @Test
  public void motdLinesAreAddedAlteredRemovedListedAndViewed() throws Exception {
    StandIn s = withOperator();
    // Five lines join the two defaults, giving ids 1 to 7; %p stays as text in the list and is
    // filled in only when a player views the MOTD.
    s.type("motd add Line three %p", "chat Alex /motd add &bLine four", "motd add 5", "motd add 6", "motd add 7");
    assertTrue(s.type("motd alter 1 First line").contains("Line #1 Successfully updated."));
    assertTrue(s.type("chat Alex /motd alter 8 x").contains("Line #8 does not exist."));
    assertTrue(s.type("motd remove 8").contains("MOTD Line #8 could not be removed. As there is only 7 lines."));
    s.type("chat Alex /motd remove 2", "motd add 8");
    String page1 = s.type("chat Alex /motd list");
    assertTrue(page1.contains("[to Alex] 1: \u00A7aFirst line") && page1.contains("[to Alex] 2: \u00A7aLine three %p"));
    assertTrue(page1.contains("/motd list 2 ") && !page1.contains("6: "));
    String page2 = s.type("chat Alex /motd list 2");
    assertTrue(page2.contains("[to Alex] 6: \u00A7a7") && page2.contains("[to Alex] 7: \u00A7a8"));
    String view = s.type("chat Alex /motd view");
    // view puts the viewer's name in place of %p and turns &b into its colour code.
    assertTrue(view.contains("[to Alex] Line three Alex") && view.contains("[to Alex] \u00A7bLine four"));
    assertTrue(s.read("config.yml").contains("- First line"));
  }

  @Test
  public void motdToggleIsSeenAtTheNextJoinAndKeptBySaves() throws Exception {
    StandIn s = new StandIn(null);
    // The toggle takes effect at the next join without a reload.
    assertTrue(s.type("motd toggle").contains("[StormAnnounce] Disabled MOTD"));
    assertFalse(s.type("join Alex").contains("Welcome, Alex"));
    s.type("sa add Another");
    // Saving config.yml for another reason, here sa add, writes the disabled MOTD too.
    assertTrue(s.read("config.yml").contains("EnableMOTD: false"));
    s.type("op Alex");
    assertTrue(s.type("chat Alex /motd toggle").contains("Enabled MOTD. Use this command again to disable it."));
    // Toggled back on by an operator in game, the MOTD reaches Bob, who joins afterwards.
    assertTrue(s.type("join Bob").contains("[to Bob] \u00A7aWelcome, Bob, to world!"));
  }

  @Test
  public void onlyOperatorsGetRepliesAndUnknownSubCommandsGetTheUsage() throws Exception {
    StandIn s = new StandIn(null);
    s.type("join Bob");
    // Bob is not an operator, so both commands print nothing at all, not even a refusal.
    assertEquals("", s.type("chat Bob /sa list", "chat Bob /motd view"));
    String console = s.type("sa nonsense");
    // An unknown subcommand gets a syntax error and the usage line, worded for the console or a
    // player.
    assertTrue(console.contains("[StormAnnounce] Syntax Error!") && console.contains("[to console] /sa [toggle|"));
    s.type("op Bob");
    String game = s.type("chat Bob /sa nonsense");
    assertTrue(game.contains("You typed something wrong.") && game.contains("[to Bob] /sa [toggle|"));
  }
}
