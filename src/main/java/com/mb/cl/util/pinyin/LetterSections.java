package com.mb.cl.util.pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Items grouped into sections by the first letter of their name (see PinyinKeys.letterOf).
 * Sections keep the order they were first seen in until sort is called.
 */
public abstract class LetterSections<T> {

	private ArrayList<String> letters = new ArrayList<String>();
	private HashMap<String, ArrayList<T>> sections = new HashMap<String, ArrayList<T>>();

	/**
	 * The name an item is sorted by.
	 */
	protected abstract String nameOf(T item);

	public String letterOf(T item) {
		return PinyinKeys.letterOf(nameOf(item));
	}

	public void clear() {
		letters.clear();
		sections.clear();
	}

	public void add(T item) {
		String letter = letterOf(item);
		ArrayList<T> section = sections.get(letter);
		if (section == null) {
			section = new ArrayList<T>();
			sections.put(letter, section);
			letters.add(letter);
		}
		section.add(item);
	}

	/**
	 * Orders the sections by their letters.
	 */
	public void sort(Comparator<String> comparator) {
		Collections.sort(letters, comparator);
	}

	public int getSectionCount() {
		return letters.size();
	}

	/**
	 * The section's own list, so sorting it sorts the section.
	 */
	public List<T> getSection(int index) {
		return sections.get(letters.get(index));
	}

	/**
	 * -1 when no item has that letter.
	 */
	public int indexOfSection(String letter) {
		return letters.indexOf(letter);
	}

	public T getItem(int section, int index) {
		return getSection(section).get(index);
	}
}
