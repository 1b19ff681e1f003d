/*
 * A fixed set of groups; OTHER collects every language not named here.
 */
package org.dordedor.blocklyMc.bstats;

/**
 * The language groups the usage charts count players in.
 */
public enum LanguageCode {
	EN, ES, CA, DE, FR, IT, PT, NL, PL, RU, UK, TR, AR, ZH, JA, KO, OTHER
}
