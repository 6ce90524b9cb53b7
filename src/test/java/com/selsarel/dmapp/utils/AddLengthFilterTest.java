package com.selsarel.dmapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AddLengthFilterTest {

	@Test
	public void asciiCountsOneAndChineseTwo() {
		assertEquals(6, AddLengthFilter.getLength("ab中文"));
		assertEquals(4, AddLengthFilter.getLength("，。"));
	}

	@Test
	public void linesWrapAtTheWidthOfARow() {
		assertEquals(0, AddLengthFilter.getLineCount("", 2));
		// A row of 2 characters (4 units) holds exactly two Chinese characters, or four ASCII ones.
		assertEquals(1, AddLengthFilter.getLineCount("中文", 2));
		assertEquals(1, AddLengthFilter.getLineCount("abcd", 2));
		// A Chinese character that does not fit in what is left of a row starts the next one.
		assertEquals(2, AddLengthFilter.getLineCount("abc中", 2));
		// A line break right after a full row starts one row, not two.
		assertEquals(2, AddLengthFilter.getLineCount("中文\n中", 2));
		// Before a spec is chosen the row width is 0: only line breaks count.
		assertEquals(2, AddLengthFilter.getLineCount("中文中文中文\n中", 0));
	}
}
