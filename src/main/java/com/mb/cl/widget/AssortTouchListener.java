package com.mb.cl.widget;

/**
 * 字母切换监听器
 */
public interface AssortTouchListener {
	/**
	 * 手指放开时调用
	 */
	void onTouchReleased();
	
	/**
	 * 字母选择时调用
	 */
	void onLetterSelected(String letter);
}
