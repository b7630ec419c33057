/*
 * Shows a splash image for five seconds, then opens a 1024 by 768 frame whose read-only text area
 * adds one numbered install step every two seconds, and finally ends the JVM. The image is loaded
 * once into a static field; paint draws it, and the icon wrapping it gives the splash window its
 * size. showsplash blocks its calling thread with Thread.sleep from start to end, and both main
 * and run lead into it.
 */
package com.priberex;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JWindow;

public class HelpWindow extends JWindow implements Runnable
{
  private static final long serialVersionUID = 4901025307215330193L;
  /**
   * The image is looked up as a class-path resource beside HelpWindow and shared by every
   * instance.
   */
  static Image stormImage = Toolkit.getDefaultToolkit().getImage(HelpWindow.class.getResource("stormannounce.jpg"));

  /**
   * Wrapping the image in an ImageIcon waits for it to finish loading, so the icon's width and
   * height are real values by the time showsplash sizes the window.
   */
  ImageIcon icon = new ImageIcon(stormImage);

  public static void main(String[] args)
  {
    HelpWindow splash = new HelpWindow();
    splash.showsplash();
  }

  public void paint(Graphics g)
  {
    g.drawImage(stormImage, 0, 0, this);
  }

  public void run()
  {
   // run does not show this instance; main builds a separate HelpWindow and shows that one.
   main(null);
  }

  public void showsplash()
  {
    try
    {

      // The window takes the image's exact size, and a null argument to setLocationRelativeTo
      // centres it on the screen.
      setSize(this.icon.getIconWidth(), this.icon.getIconHeight());

      setLocationRelativeTo(null);
      setVisible(true);

      Thread.sleep(5000L);

      // dispose releases the splash window before the text frame is built, so the two are never on
      // screen together.
      dispose();

      JFrame frame = new JFrame();
      frame.setSize(1024, 768);
      frame.setVisible(true);

      JTextArea textArea = new JTextArea();
      frame.add(textArea);
      // Closing the frame also ends the JVM.
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      textArea.setSize(768, 512);
      textArea.setVisible(true);
      textArea.setFont(new Font("Times New Roman", Font.BOLD, 28));
      textArea.setName("StormAnnounce 1.4");
      textArea.setEditable(false);

      // Each setText replaces the whole text with one more step than before, five pauses of two
      // seconds in all.
      textArea.setText("How to install StormAnnounce V1.4");
      Thread.sleep(2000L);
      textArea.setText("How to install StormAnnounce V1.4\n1. Stop your server");
      Thread.sleep(2000L);
      textArea.setText("How to install StormAnnounce V1.4\n1. Stop your server\n2. Upload/add the file StormAnnounce.jar to your plugins directory");
      Thread.sleep(2000L);
      textArea.setText("How to install StormAnnounce V1.4\n1. Stop your server\n2. Upload/add the file StormAnnounce.jar to your plugins directory\n3. Restart the server");
      Thread.sleep(2000L);
      textArea.setText("How to install StormAnnounce V1.4\n1. Stop your server\n2. Upload/add the file StormAnnounce.jar to your plugins directory\n3. Restart the server\n4. Configure to suit your needs");
      Thread.sleep(2000L);
      textArea.setText("How to install StormAnnounce V1.4\n1. Stop your server\n2. Upload/add the file StormAnnounce.jar to your plugins directory\n3. Restart the server\n4. Configure to suit your needs\n5. Done!\nFor more info visit: \nhttp://www.plugin-home.example\nhttp://dev.bukkit.org/server-mods/stormannounce/ ");

      // Total run time is about 25 seconds: 5 for the splash, 10 for the steps, then 10 more
      // before exit.
      Thread.sleep(10000L);
      System.exit(0);
    }
   catch (Exception e)
    {
      // Any exception, including an interrupted sleep, is printed and the method returns without
      // calling System.exit.
      e.printStackTrace();
    }
  }
}
