/*
 * Replaces each "&" plus a ChatColor code character, such as "&c", with that color's chat
 * sequence.
 */
package com.priberex;

import org.bukkit.ChatColor;

public class MainColors {


	public static String changeColors(String msg) {
		for (ChatColor color : ChatColor.values()) {
		msg = msg.replaceAll(String.format("&%c", color.getChar()), color.toString());
		}
		return msg;
		}
}
