/*
 * Sends the join request for one group and reports the outcome through the adapter's handler:
 * success posts AddSuccessRunnable with the record and position, and an MBIdException posts
 * AddFailureRunnable.
 */
package com.mb.cl.adapter;

import com.mb.cl.common.MBIdException;
import com.mb.cl.account.GroupService;
import com.mb.cl.db.entity.GroupRecord;

class AddRequestRunnable implements Runnable
{
    final AddClickListener clickListener;
    private final GroupRecord member;
    private final int position;

    AddRequestRunnable(AddClickListener clickListener, GroupRecord member, int position)
    {
        this.clickListener = clickListener;
        this.member = member;
        this.position = position;
    }

    @Override
    public void run()
    {
        try
        {
            GroupService.requestJoinGroup(clickListener.adapter.context, member.getGroupId());
            // Reached only if the request returned without throwing; posting moves the toast and
            // row refresh onto the handler's thread.
            clickListener.adapter.handler.post(new AddSuccessRunnable(this, member, position));
        } catch (MBIdException e)
        {
            e.printStackTrace();
            clickListener.adapter.handler.post(new AddFailureRunnable(this, e));
        }
    }
}
