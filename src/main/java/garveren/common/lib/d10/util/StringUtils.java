/*
 * Static string helpers with no shared state: Turkish upper-casing, length checks, date
 * formatting, repetition, padding and stripping of padding.
 */
package garveren.common.lib.d10.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

	public static String fixTurkishUpperCase(String string) {
		// Turkish locale so that dotted and dotless i are upper-cased correctly.
		return string.toUpperCase(new Locale("tr", "TR"));
	}

	/**
	 * Null, or text longer than maxLength, fails; text of exactly maxLength passes, so "ABC" with
	 * 3 returns true.
	 */
	public static boolean checkValueLength(String value, int maxLength) {
		if (value == null || value.length() > maxLength)
			return false;

		return true;
	}

	public static String getDateNow(String pattern) {
		// A new formatter is made on each call, using the default locale and time zone, so no
		// instance is shared across threads.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		return simpleDateFormat.format(new Date());
	}

	public static String getManyChar(int count, String ch) {
		StringBuilder stringBuilder = new StringBuilder();
		// A count of zero or less gives an empty string; (3, "ab") gives "ababab".
		for (int i = 0; i < count; i++)
			stringBuilder.append(ch);
		return stringBuilder.toString();
	}

	public static String padLeft(String stringValue, int length, char padding) {
		// The input is trimmed first, so padLeft(" 42", 5, '0') gives "00042"; text longer than
		// length comes back trimmed but not cut.
		stringValue = stringValue.trim();

		if (stringValue.length() > length)
			return stringValue;

		StringBuilder stringBuilder = new StringBuilder();
		int paddingCount = length - stringValue.length();

		while (paddingCount-- > 0)
			stringBuilder.append(padding);

		stringBuilder.append(stringValue);

		return stringBuilder.toString();
	}

	public static String padRight(String stringValue, int length, char padding) {
		stringValue = stringValue.trim();

		if (stringValue.length() > length)
			return stringValue;

		StringBuilder stringBuilder = new StringBuilder(stringValue);
		int paddingCount = length - stringValue.length();

		while (paddingCount-- > 0)
			stringBuilder.append(padding);

		return stringBuilder.toString();
	}

	public static String getUnpaddedString(String source, char paddingChar) {

		// String.trim strips every character up to U+0020, not only spaces.
		if (paddingChar == ' ')
			return source.trim();

		int st = 0;
		int len = source.length();

		// Strips only paddingChar itself at the ends, so "4543FFFF" with 'F' keeps its digits.
		while ((st < len) && (source.charAt(st) == paddingChar))
			st++;

		// All-padding input such as "FFFF" leaves st equal to len, so the result is an empty
		// string.
		while ((st < len) && (source.charAt(len - 1) == paddingChar))
			len--;

		return st > 0 || len < source.length() ? source.substring(st, len) : source;
	}

}
