/*
 * Handles a successful join request on the handler's thread by showing a fixed toast, recording
 * the group ID and rebinding the row.
 */
package com.mb.cl.adapter;

import android.widget.Toast;

import com.mb.cl.db.entity.GroupRecord;

class AddSuccessRunnable implements Runnable
{
    final AddRequestRunnable task;
    private final GroupRecord member;
    private final int position;

    AddSuccessRunnable(AddRequestRunnable task, GroupRecord member, int position)
    {
        this.task = task;
        this.member = member;
        this.position = position;
    }

    @Override
    public void run()
    {
        android.widget.Toast.makeText(task.clickListener.adapter.context, "发送成功", Toast.LENGTH_SHORT).show();
        // The ID must be in addedIds before refreshItem, because bindView reads that set to pick
        // the button's label and enabled state.
        task.clickListener.adapter.addedIds.add(member.getGroupId());
        task.clickListener.adapter.refreshItem(position);
    }
}
