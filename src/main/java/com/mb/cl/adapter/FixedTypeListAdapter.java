/*
 * Multi-type list adapter that reports type 4 for every position, within the five types the base
 * declares; the category argument is only passed through.
 */
package com.mb.cl.adapter;

import android.content.Context;

public class FixedTypeListAdapter extends MultiTypeListAdapter{
    
    public FixedTypeListAdapter(Context context, String category, OnReachEndListener listener) {
       super(context, category, listener);
    }
    
    @Override
    public int getTypeForPosition(int position) {
        return 4;       //所有列表项均为同一固定类型
    }
    
}
