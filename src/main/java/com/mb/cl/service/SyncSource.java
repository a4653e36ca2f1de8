/*
 * Gives each kind of sync an integer code, used as the service's "SOURCE" extra. fromCode maps a
 * code back to its constant.
 */
package com.mb.cl.service;

public enum SyncSource {
	CONTACT(0),WIDGET(1), GROUP(2), 
	HOTLINE(3), NEW_FRIEND(4), CURRENT_USER(5), 
	FAVORITE_TO_NET(6),FAVORITE_TO_LOCAL(7),
	NEWS_IDS(8),SURVEY_IDS(9);
	
	public static SyncSource fromCode(int code){
		SyncSource source;
		switch (code) {
			case 0:
				source = CONTACT;
				break;
			case 1:
				source = WIDGET;
				break;
			case 2: source = GROUP; break;
			case 3: source = HOTLINE; break;
			case 4: source = NEW_FRIEND; break;
			case 5: source = CURRENT_USER; break;
			case 6: source = FAVORITE_TO_NET; break;
			case 7: source = FAVORITE_TO_LOCAL; break;
			case 8: source = NEWS_IDS; break;
			case 9: source = SURVEY_IDS; break;
			// Unknown codes such as -1 or 10 fall back to CONTACT instead of failing.
			default:
				source = CONTACT;
		}
		return source;
	}
	
	private int code = 0;
	
	private SyncSource(int code){
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
