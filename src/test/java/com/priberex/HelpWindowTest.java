package com.priberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.ImageIcon;

import org.junit.Test;

/** HelpWindow as its users run it, a program of its own; it needs a display (the README's test command gives one). */
public class HelpWindowTest {
  @Test(timeout = 60000)
  public void showsTheSplashAndTheStepsThenEnds() throws Exception {
    assertTrue(new ImageIcon(HelpWindow.stormImage).getIconWidth() > 0);
    String java = new File(System.getProperty("java.home"), "bin/java").getPath();
    Process help = new ProcessBuilder(java, "-cp", "target/classes", "com.priberex.HelpWindow").inheritIO().start();
    assertEquals(0, help.waitFor());
  }
}
