/*
 * Compares the upper-cased language part of a locale with each constant's name.
 */
package org.dordedor.blocklyMc.bstats;

import java.util.Locale;

/**
 * The group of a normalised locale: its language part, e.g. "pt-br" and "pt" give PT; unknown
 * languages give OTHER.
 */
public class LanguageCodeMapper {
	public static LanguageCode fromLocale(String locale) {
		// Splits on '-' or '_', so "zh_TW" also gives ZH.
		String language = locale.split("[-_]")[0].toUpperCase(Locale.ROOT);
		for (LanguageCode code : LanguageCode.values()) {
			if (code.name().equals(language)) {
				return code;
			}
		}
		return LanguageCode.OTHER;
	}
}
