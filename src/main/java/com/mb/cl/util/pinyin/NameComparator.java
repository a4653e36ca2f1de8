package com.mb.cl.util.pinyin;

import java.util.Comparator;

/**
 * Orders items by the pinyin of their names, then by the names themselves.
 */
public abstract class NameComparator<T> implements Comparator<T> {

	protected abstract String nameOf(T item);

	@Override
	public int compare(T lhs, T rhs) {
		String l = nameOf(lhs) == null ? "" : nameOf(lhs);
		String r = nameOf(rhs) == null ? "" : nameOf(rhs);
		int result = PinyinKeys.pinyinOf(l).compareTo(PinyinKeys.pinyinOf(r));
		if (result != 0)
			return result;
		return l.compareTo(r);
	}
}
