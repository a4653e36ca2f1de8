/*
 * Describes a chat contact by its source type, jid, display name, avatar and one extra string.
 */
package com.mb.cl.push2;

public interface ChatContact {

	public ContactType getMessageSource();
	
	public String getJid();

	public String getName();

	public String getAvatar();

	public String getExtra();
}
