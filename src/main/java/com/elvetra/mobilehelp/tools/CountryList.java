/*
 * Builds a list with one country name per ISO country code, in the default locale's language.
 */
package com.elvetra.mobilehelp.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class CountryList {

	// The names of the ISO countries, sorted
	public static ArrayList<String> getCountries() {
		ArrayList<String> countries = new ArrayList<String>();
		for (String code : Locale.getISOCountries()) {
			countries.add(new Locale("", code).getDisplayCountry());
		}
		// Sorting uses String's natural order, which compares by character value and not by locale
		// rules.
		Collections.sort(countries);
		return countries;
	}
}
