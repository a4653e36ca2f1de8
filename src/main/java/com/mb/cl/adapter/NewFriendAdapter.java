/*
 * Backs the new-friends list, binding each request row's avatar, title, remark and, for data type
 * 0, agree and refuse buttons. Button taps call agree or reject, which run AgreeTask or RejectTask
 * under a loading dialog. Those tasks post back through the shared handler to refreshItem or, for
 * error code 300, to removeItem. The items list, context and handler are package-visible so the
 * listeners and tasks can read them, and the positions those objects capture match the list only
 * until it changes.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.database.RecordDao;
import com.mb.cl.bizmodel.NewFriendEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;

public class NewFriendAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	private LayoutInflater inflater;
	private ListView listView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
	ArrayList<NewFriendEntity> items = new ArrayList<NewFriendEntity>();

	public NewFriendAdapter(Context context, Handler handler, ListView listView) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.listView = listView;
		this.imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Rebinds one row in place after a request is handled, without notifying the whole list.
	 */
	void refreshItem(int position) {
		View itemView = getItemView(position);
		bindView(itemView, position);
	}

	private void bindView(View view, int position) {
		CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.imgHead);
		TextView titleView = (TextView) view.findViewById(R.id.txtTitle);
		TextView remarkView = (TextView) view.findViewById(R.id.txtRemark);
		LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.action_ll);
		TextView agreeButton = (TextView) view.findViewById(R.id.agree_btn);
		TextView refuseButton = (TextView) view.findViewById(R.id.refuse_btn);

		imageLoader.displayImage(items.get(position).getData_icon(), avatarView, displayOptions);

		titleView.setText(items.get(position).getData_title());
		remarkView.setText(items.get(position).getTitle());
		final int moduleType = items.get(position).getData_type();
		// Listeners are rebuilt on every bind, so they always carry this row's current position
		// and data type.
		view.setOnClickListener(new NewFriendItemClickListener(this, position, moduleType));
		// Only type 0 shows the action buttons; any other type hides them, so reused rows drop
		// buttons from earlier binds.
		switch (moduleType) {
		case 0:
			actionLayout.setVisibility(View.VISIBLE);
			agreeButton.setOnClickListener(new AgreeClickListener(this, position));
			refuseButton.setOnClickListener(new RejectClickListener(this, position));
			break;
		default:
			actionLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Returns the on-screen child for a visible position, otherwise a newly built view. Example:
	 * first visible 5 with 4 children gives last 8; position 7 maps to child 2, while position 9
	 * gets a fresh view.
	 */
	private View getItemView(int position) {
		int firstPosition = listView.getFirstVisiblePosition();
		int lastPosition = firstPosition + listView.getChildCount() - 1;
		if (position < firstPosition || position > lastPosition) {
			return listView.getAdapter().getView(position, null, listView);
		}
		return listView.getChildAt(position - firstPosition);
	}

	final void agree(int position) {
		LoadingDialogHelper.showLoading(context, new AgreeTask(this, position));
	}

	final void removeItem(int position) {
		// The stored record is deleted before the row leaves the list, while items.get(position)
		// still points at it.
		RecordDao.deleteRecord(context, items.get(position).getUserMessageEntity());
		items.remove(position);
		notifyDataSetChanged();
	}

	final void reject(int position) {
		LoadingDialogHelper.showLoading(context, new RejectTask(this, position));
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setData(ArrayList<NewFriendEntity> data) {
		items.clear();
		items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_new_friends_list_item, null);
		}
		bindView(convertView, position);
		return convertView;
	}
}
