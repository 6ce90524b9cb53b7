/*
 * Measures text in display width, counting 1 for each character below 0x80 and 2 for any other
 * character, and estimates how many printed lines the text needs.
 */
package com.selsarel.dmapp.utils;

/**
 * 按字节宽度计算文字长度：ASCII 占 1，汉字和全角字符占 2
 */
public class AddLengthFilter {

	public static int getLength(String text) {
		if (text == null) {
			return 0;
		}
		int length = 0;
		for (int i = 0; i < text.length(); i++) {
			length += charLength(text.charAt(i));
		}
		return length;
	}

	/**
	 * 每行最多 maxLength 个字（2 个字节算一个字）时，文字要印几行；换行符另起一行
	 */
	public static int getLineCount(String text, int maxLength) {
		if (text == null || text.length() == 0) {
			return 0;
		}
		// Non-empty text starts on one line; each '\n' starts a new line, so "a\n" counts 2.
		int lines = 1;
		int used = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines++;
				used = 0;
				continue;
			}
			int len = charLength(c);
			// A character wraps only when the line already holds something, so a character wider
			// than the line still fits on an empty line; with maxLength 2 (4 units), "ab汉字" gives
			// 1+1+2 = 4, then 字 wraps, making 2 lines; maxLength 0 or less turns wrapping off.
			if (maxLength > 0 && used > 0 && used + len > maxLength * 2) {
				lines++;
				used = 0;
			}
			used += len;
		}
		return lines;
	}

	private static int charLength(char c) {
		return c < 0x80 ? 1 : 2;
	}
}
