/*
 * Grid adapter for one page of FaceItems. It reuses cell views through a FaceViewHolder stored in
 * each view's tag. The count is fixed from the list's size at construction.
 */
package com.mb.cl.view.faceview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kofsoft.mobile.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FaceItem> items;
	private int count = 0;

	public FaceAdapter(Context context, List<FaceItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.count = items.size();
	}

	@Override
	public int getCount() {
		return count;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceItem item = items.get(position);

		FaceViewHolder holder;
		if (convertView == null) {
			holder = new FaceViewHolder(this);
			convertView = inflater.inflate(R.layout.faceview_adapter_item_face,
					null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}

		// The delete item shows its icon, and blank padding (no text) shows nothing. A real face
		// shows its icon and keeps the item in the icon's tag.
		if (item.getResId() == R.drawable.chat_delete) {
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageResource(item.getResId());
		} else if (TextUtils.isEmpty(item.getText())) {
			convertView.setBackgroundDrawable(null);
			holder.icon.setImageDrawable(null);
		} else {
			holder.icon.setTag(item);
			holder.icon.setImageResource(item.getResId());
		}

		return convertView;
	}

}
