// Stand-in for the Bukkit server API: chat colours and the § codes behind them.
package org.bukkit;

public enum ChatColor {
	RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public static String translateAlternateColorCodes(char altColorChar,
			String text) {
		// Unlike Bukkit, the code letter is not lowercased.
		return text.replaceAll(java.util.regex.Pattern.quote("" + altColorChar)
				+ "(?=[0-9a-fk-orA-FK-OR])", "§");
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
