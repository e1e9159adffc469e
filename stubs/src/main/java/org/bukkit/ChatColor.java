// Stand-in for Bukkit's ChatColor: its colour-code translation.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
	/**
	 * Lowercase codes only; Bukkit also accepts uppercase ones.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text){
		return text.replaceAll(Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-or])", "\u00a7");
	}
}
