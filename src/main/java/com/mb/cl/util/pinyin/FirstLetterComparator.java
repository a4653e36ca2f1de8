package com.mb.cl.util.pinyin;

import java.util.Comparator;

/**
 * Orders section letters "A" to "Z", then "#".
 */
public class FirstLetterComparator implements Comparator<String> {

	@Override
	public int compare(String lhs, String rhs) {
		if (lhs.equals(rhs))
			return 0;
		if (lhs.equals("#"))
			return 1;
		if (rhs.equals("#"))
			return -1;
		return lhs.compareTo(rhs);
	}
}
