/*
 * Flat list adapter that shows each contact's real name and avatar, using a single row layout.
 * setContacts copies the given records into a list the adapter owns and then notifies the view, so
 * later edits to the caller's list show only after the next call.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {
	private ArrayList<com.mb.cl.db.entity.ContactRecord> contacts;
	private DisplayImageOptions defaultAvatar;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private Context context;

	public ContactsAdapter(Context context) {
		this.context = context;
		contacts = new ArrayList<com.mb.cl.db.entity.ContactRecord>();
		// Sized display options built on the small no-avatar drawable, shared by every row.
		defaultAvatar = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
		imageLoader = ImageLoader.getInstance();
		inflater = LayoutInflater.from(context);
	}

	public void setContacts(ArrayList<com.mb.cl.db.entity.ContactRecord> contacts) {
		this.contacts.clear();
		this.contacts.addAll(contacts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts != null ? contacts.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list passes one; otherwise it inflates a new row
		// without a parent.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_tab_contacts_list_item,null);
		}
		TextView username = (TextView) convertView.findViewById(R.id.contacts_user_name);
		CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.contacts_user_pic);

		com.mb.cl.db.entity.ContactRecord contact = contacts.get(position);
		// String concatenation means a null name is shown as the text null instead of being passed
		// to setText as null.
		username.setText("" + contact.getRealname());
		imageLoader.displayImage(contact.getAvatar(), avatar, defaultAvatar);

		return convertView;
	}
}
