/*
 * Base list adapter whose subclasses pick a type per position through getTypeForPosition. When no
 * recycled view is given, an ItemViewFactory creates a view for that type, and the factory then
 * binds the item to the view. Drawing the last position calls the listener's onReachEnd.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class MultiTypeListAdapter extends BaseAdapter {
    

    public Context context;                                                             //作用域
    public ArrayList items = new ArrayList();                                           //列表的数据集
    public OnReachEndListener listener;                                                 //刷新回调的监听器
    public LayoutInflater inflater;                                                     //布局构造器
    public ItemViewFactory itemFactory;                                                 //单项视图工厂，获取相应类型的单项视图

	//构造函数
	public MultiTypeListAdapter(Context context, String category, OnReachEndListener listener) {
		
		//设置变量
		this.context = context;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		itemFactory = new ItemViewFactory(context);
	}
	
	//子类确定自己的列表项每一个类型的具体数值
    public abstract int getTypeForPosition(int position);
	
	//为adapter设置数据源
	public void setItems(ArrayList items) {
		
		// A null list is ignored, leaving the current items and views unchanged.
		if(items != null){
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items != null? items.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
	    // Values from getTypeForPosition must lie in 0 to 4, because the list indexes its recycle
	    // pools by type.
	    return 5;
	}
	
	@Override
	public int getItemViewType(int position) {
	    return getTypeForPosition(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Object item = items.get(position);
        
        if(view == null){
            // A recycled convertView already has this type's layout, since the list only passes
            // back views of the same type.
            view = itemFactory.createView(getItemViewType(position));
        }
        itemFactory.bindView(view, getItemViewType(position), item);
        
        // Fires each time the last row is drawn, including when the user scrolls back to it, so
        // the listener must tolerate repeated calls and must not be null.
        if (position == getCount() - 1) {
            this.listener.onReachEnd();
        }
        
		return view;
	}
}
