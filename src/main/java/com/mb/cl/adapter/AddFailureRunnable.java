/*
 * Shows the join request's exception message as a short toast, reaching the context through the
 * task's click listener and its adapter.
 */
package com.mb.cl.adapter;

import android.widget.Toast;

import com.mb.cl.common.MBIdException;

class AddFailureRunnable implements Runnable
{
    final AddRequestRunnable task;
    private final MBIdException e;

    AddFailureRunnable(AddRequestRunnable task, MBIdException e)
    {
        this.task = task;
        this.e = e;
    }

    @Override
    public void run()
    {
        android.widget.Toast.makeText(task.clickListener.adapter.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
