/*
 * Callback for a group member record being removed or added.
 */
package com.mb.cl.adapter;

import com.mb.cl.db.entity.GroupMemberRecord;

public interface GroupMemberListener
{
	void onMemberRemoved(GroupMemberRecord record);
	
	void onMemberAdded(GroupMemberRecord record);
}
