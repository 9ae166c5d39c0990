package com.selmevo.heytaxi.usuario.util;

import java.util.regex.Pattern;

/**
 * Utilities concerning addresses and strings.
 */
public class AddressUtils {

	/**
	 * Retrieves the last group of a string separated by dashes ('-')
	 */
	public static String getLastPart(String input) {
		String[] split = input.trim().split("-");
		if (split.length > 1) {
			return split[split.length - 1];
		}
		return null;
	}
	
	/**
	 * Tells if this address has a particular pattern.
	 */
	public static boolean matchesAddressPattern(String input) {
		// Requires a '#' followed later by a '-', as in "Cra 7 # 45 - 12".
		String regex = "^(.*)\\s*#\\s*(.*)\\s*-\\s*(.*)$";
		return Pattern.compile(regex).matcher(input).matches();
	}
	
	public static String[] STREET_TYPES = { "calle", "clle", "cl", "c",
		"cll",
		"carrera", "carr", "cra", "kra", "k", "cr",
		"via", "va", "v",
		"diagonal", "diag", "dg",
		"transversal", "trans", "tr" };
	
	public static boolean startsWithStreetType(String input) {
		boolean matches = false;
		// Only the first space-separated word is compared, case-insensitively; a leading space
		// gives an empty first token that matches nothing.
		String[] tokens = input.split(" ");
		for (String streetType : STREET_TYPES) {
			if (tokens[0].equalsIgnoreCase(streetType)) {
				matches = true;
				break;
			}
		}

		return matches;
	}
	
}
