/*
 * Expandable list adapter for the contacts tab. Group 0 holds the hot lines, and each later group
 * is one section of friends built by regroup. Every contact lookup subtracts one from the group
 * position to skip the hot-line group. The click listeners, the delete dialog and the delete
 * runnables read the package-visible fields (context, handler, listener, prompt strings, contacts)
 * directly. After a delete, DeleteSuccessRunnable removes the record, calls regroup and notifies
 * the view.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.ContactListEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.ContactRecord;
import com.mb.cl.db.entity.HotlineRecord;
import com.mb.cl.dialog.LoadingDialogHelper;
import com.mb.cl.util.sort.ContactGroupList;
import com.mb.cl.util.sort.FirstLetterComparator;
import com.mb.cl.util.sort.RealnameComparator;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Flat source list for the sections: edit it, then call regroup so that contactGroups matches
	 * it.
	 */
	ArrayList<ContactRecord> contacts;
	private ArrayList<HotlineRecord> hotLines;

	private ContactGroupList contactGroups;
	private DisplayImageOptions defaultAvatar;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	Handler handler;
	private FirstLetterComparator firstLetterComparator;
	private RealnameComparator realnameComparator;
	ContactActionListener listener;

	Context context;
	/**
	 * When true, ContactLongClickListener declines long presses, so no delete dialog can open.
	 */
	boolean longClickDisabled = false;
	
	/**
	 * Reported by getGroupTypeCount so the list recycles header views only within the same type.
	 */
	private final int VIEW_TYPE_COUNT = 2;

	private final int TYPE_HOT_LINE = 0;
	private final int TYPE_CONTACT = 1;

	/**
	 * Loaded once from resources; the delete prompt is tip1, then the contact's real name, then
	 * tip2.
	 */
	String deleteTip1;
	String deleteTip2;
	String deleteText;
	String cancelText;

	public ContactsExpandableAdapter(Context context, ContactListEntity entity,
			Handler handler, ContactActionListener listener) {
		// Delegates to the full constructor with long-press deletion enabled.
		this(context, entity, handler, listener, false);
	}
	
	public ContactsExpandableAdapter(Context context, ContactListEntity entity, Handler handler,
			ContactActionListener listener, boolean disableLongClick) {
		contacts = new ArrayList<ContactRecord>();
		hotLines = new ArrayList<HotlineRecord>();
		contactGroups = new ContactGroupList();

		this.context = context;
		this.handler = handler;
		this.listener = listener;
		this.longClickDisabled = disableLongClick;
		defaultAvatar = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
		firstLetterComparator = new FirstLetterComparator();
		realnameComparator = new RealnameComparator();
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();

		deleteTip1 = context.getString(R.string.delete_friend_tips1);
		deleteTip2 = context.getString(R.string.delete_friend_tips2);
		deleteText = context.getString(R.string.delete);
		cancelText = context.getString(R.string.cancel);

		// Copies the entity's lists into lists the adapter owns, then builds the sections from
		// them.
		contacts.addAll(entity.contactEntitys);
		hotLines.addAll(entity.hotLineEntitys);
		regroup();
	}

	/**
	 * Clears the sections, adds every contact, orders the sections with firstLetterComparator,
	 * then sorts each section's members with realnameComparator. It does not notify the view, so
	 * callers follow it with notifyDataSetChanged.
	 */
	final void regroup() {
		if (contacts == null) {
			return;
		}
		contactGroups.getGroups().clear();
		for (ContactRecord contact : contacts) {
			contactGroups.getGroups().add(contact);
		}
		contactGroups.getGroups().sortGroups(firstLetterComparator);
		int sectionCount = contactGroups.getGroups().getGroupCount();
		for (int i = 0; i < sectionCount; i++) {
			Collections.sort(contactGroups.getGroups().getGroup(i), realnameComparator);
		}
	}

	final void deleteFriend(ContactRecord contact) {
		// Runs the delete under a loading dialog; DeleteFriendTask posts its success or failure
		// runnable back through handler.
		LoadingDialogHelper.showLoading(context, new DeleteFriendTask(this, contact));
	}

	// Group 0 holds the hot lines, so contact sections start at group 1.
	public int getPositionForSection(String section) {
		// For example, a section found at index 2 of contactGroups is list group 3; an unknown
		// section returns -1.
		if (section.equals("#")) {
			return 0;
		} else if (contactGroups.getGroups().indexOfGroup(section) != -1) {
			return contactGroups.getGroups().indexOfGroup(section) + 1;
		}
		return -1;
	}

	/**
	 * Regroups before notifying, so the view is told of the change only after the sections match
	 * the new contacts.
	 */
	public void setData(ContactListEntity entity) {
		contacts.clear();
		contacts.addAll(entity.contactEntitys);
		hotLines.clear();
		hotLines.addAll(entity.hotLineEntitys);
		regroup();
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Hot-line children index hotLines directly; contact children shift the group back by one.
		if (getGroupType(groupPosition) == TYPE_HOT_LINE) {
			return hotLines.get(childPosition);
		}
		return contactGroups.getGroups().getChild(groupPosition - 1, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Both group types use the same child layout, so a recycled row from either group can be
		// rebound here.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_tab_contacts_list_item, null);
		}
		ContactRecord contact;
		HotlineRecord hotLine;
		TextView name = (TextView) convertView.findViewById(R.id.contacts_user_name);
		CircleImageView avatar = (CircleImageView) convertView.findViewById(R.id.contacts_user_pic);
		switch (getGroupType(groupPosition)) {
		case TYPE_HOT_LINE:
			hotLine = hotLines.get(childPosition);
			name.setText("" + hotLine.getName());
			imageLoader.displayImage(hotLine.getAvatar(), avatar, defaultAvatar);
			convertView.setOnClickListener(new HotLineClickListener(this, hotLine));
			// Removes any long-click listener that a recycled contact row carried, so hot-line
			// rows cannot open the delete dialog.
			convertView.setOnLongClickListener(null);
			break;
		case TYPE_CONTACT:
			contact = contactGroups.getGroups().getChild(groupPosition - 1, childPosition);
			name.setText("" + contact.getRealname());
			imageLoader.displayImage(contact.getAvatar(), avatar, defaultAvatar);
			// New listeners are made on each bind and capture this row's contact, replacing the
			// ones from the recycled view.
			convertView.setOnLongClickListener(new ContactLongClickListener(this, contact));
			convertView.setOnClickListener(new ContactClickListener(this, contact));
			break;
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int size = 0;
		switch (getGroupType(groupPosition)) {
		case TYPE_HOT_LINE:
			size = hotLines.size();
			break;
		case TYPE_CONTACT:
			// For example, group 1 reports the size of section 0.
			size = contactGroups.getGroups().getGroup(groupPosition - 1).size();
			break;
		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		Object res = 0;
		switch (getGroupType(groupPosition)) {
		case TYPE_HOT_LINE:
			res = hotLines;
			break;
		case TYPE_CONTACT:
			res = contactGroups.getGroups().getGroup(groupPosition - 1);
			break;
		}
		return res;
	}

	@Override
	public int getGroupCount() {
		// Adds one for the hot-line group even when there are no hot lines, so three sections give
		// four groups.
		return contactGroups.getGroups().getGroupCount() + 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupType(int groupPosition) {
		return groupPosition == 0 ? TYPE_HOT_LINE : TYPE_CONTACT;
	}

	@Override
	public int getGroupTypeCount() {
		return VIEW_TYPE_COUNT;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The hot-line group gets a zero-size placeholder view, so the hot lines appear with
			// no header.
			switch (getGroupType(groupPosition)) {
			case TYPE_HOT_LINE:
				convertView = new View(context);
				convertView.setLayoutParams(new AbsListView.LayoutParams(0, 0));
				break;
			case TYPE_CONTACT:
				convertView = inflater.inflate(R.layout.main_tab_contacts_group_item, null);
				break;
			}
			// A clickable header takes the tap itself instead of the list's default group-click
			// handling.
			convertView.setClickable(true);
		}
		// The header text is the group name of the section's first contact, so every contact
		// section must have at least one member.
		switch (getGroupType(groupPosition)) {
		case TYPE_CONTACT:
			((TextView) convertView.findViewById(R.id.contacts_group_item_textview)).setText(contactGroups
					.getGroupName(contactGroups.getGroups().getChild(groupPosition - 1, 0)));
			break;
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
