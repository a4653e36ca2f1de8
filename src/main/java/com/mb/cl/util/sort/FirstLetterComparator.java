package com.mb.cl.util.sort;

/**
 * Orders contact sections "A" to "Z", then "#" (same order as the group members' sections).
 */
public class FirstLetterComparator extends com.mb.cl.util.pinyin.FirstLetterComparator {
}
