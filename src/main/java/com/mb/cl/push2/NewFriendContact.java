/*
 * A fixed ChatContact for the new-friend entry, typed NEW_FRIEND. Its jid is the same sender
 * MessagePusher checks before it resets the contact cache.
 */
package com.mb.cl.push2;

public class NewFriendContact implements ChatContact {
	@Override
	public ContactType getMessageSource() {
		return ContactType.NEW_FRIEND;
	}

	@Override
	public String getAvatar() {
		return "http://img.example/static/api/img/new_friends_icon.png";
	}

	@Override
	public String getExtra() {
		return "";
	}

	@Override
	public String getJid() {
		return "clink3_sns";
	}

	@Override
	public String getName() {
		return "新朋友";
	}

}
