/*
 * Maps a language code string to one of the enum constants, matching case-insensitively and
 * falling back to en for text that matches none.
 */
package com.garnovel.brainteasers.data;

import com.garnovel.brainteasers.utils.StringUtils;

public enum LanguageCode {
	en, sk, cs, ru, es, zh;

	public static LanguageCode getLanguageCodeSafely(String languageCodeText) {
		if (StringUtils.isEmptyOrNull(languageCodeText)) {
			throw new IllegalArgumentException(
					"Parameter languageCodeText cannot be null");
		}
		// Fallback when nothing matches: "de" returns en, while "SK" returns sk because the name
		// comparison ignores case.
		LanguageCode result = en;
		for (LanguageCode code : values()) {
			if (languageCodeText.equalsIgnoreCase(code.name())) {
				result = code;
				return result;
			}
		}
		return result;
	}
}
