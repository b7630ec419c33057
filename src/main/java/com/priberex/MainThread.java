/*
 * Picks the next announcement index on each run and passes it to plugin.announce, either at random
 * or in turn, keeping the index in a field between runs.
 */
package com.priberex;

import java.util.Random;

public class MainThread extends Thread {
	
	private final Random rng = new Random();
	private final Main plugin;
	private int i = 0;
	
	public MainThread(Main plugin) {
		this.plugin = plugin;
	}
	public void run() {
		if (plugin.isRunning() && plugin.msgAmount() > 0) {
			if (plugin.isRandom()){
				i = rng.nextInt(plugin.msgAmount()) % plugin.msgAmount();
					if (i > (plugin.msgAmount()-1) || i < 0) i = 0;
			}
			if (!plugin.isRandom()) {
				int amnt = plugin.msgAmount();
				// Taken in turn with three messages, starting from i = 0, the indices run 1, 2, 0,
				// 1 and so on.
				if (i >= (amnt-1))
	            {
	                i = 0;
	            }
				else if(i < (amnt-1) && i > -1)
	                i++;
			}
			plugin.announce(i);
        }
    }	

}
