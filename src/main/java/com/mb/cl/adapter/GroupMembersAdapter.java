/*
 * Shows group members in an expandable list whose groups are the sections of a PinyinIndex.
 * setGroups copies the members and rebuilds the index. Members are added to the sections, the
 * sections are sorted with one comparator, and each section's members are sorted with another.
 * Every group and child lookup then reads the index rather than the raw list. Each child row shows
 * the name, a manager label for user type 1, the avatar and a silence icon. Taps, and long presses
 * in manage mode, go to the GroupMemberListener.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.account.AccountManager;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.util.pinyin.FirstLetterComparator;
import com.mb.cl.util.pinyin.MemberComparator;
import com.mb.cl.util.pinyin.PinyinIndex;
import com.mb.cl.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class GroupMembersAdapter extends BaseExpandableListAdapter {
	/**
	 * Raw copy of the members. It is only read to rebuild the index.
	 */
	private ArrayList<GroupMemberRecord> groups = new ArrayList<GroupMemberRecord>();

	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private PinyinIndex pinyinIndex = new PinyinIndex();

	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	/**
	 * In manage mode, long presses report removals, and the silence icon shows for every member
	 * whose status is 2.
	 */
	private boolean manageMode;

	private FirstLetterComparator sortComparatorA = new FirstLetterComparator();
	private MemberComparator sortComparatorB=new MemberComparator();
	
	
	private String managerLabel;
	private int managerTextColor;
	GroupMemberListener listener;
	/**
	 * Read once at construction. Outside manage mode it limits the silence icon to this user.
	 */
	private int currentUserId;

	public GroupMembersAdapter(Context context, Handler handler,
			boolean manageMode, GroupMemberListener listener) {
		this.context = context;
		this.avatarOptions = ImageOptions
				.createSizedOptions(R.drawable.no_avatar_small);
		this.handler = handler;
		this.manageMode = manageMode;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		managerTextColor=context.getResources().getColor(R.color.group_member_item_manager_text_color);
		managerLabel=context.getString(R.string.manager);
		this.currentUserId=AccountManager.getCurrentUser().getUserId();
		// Runs on the still-empty list, so the index holds only cleared sections until setGroups
		// is called.
		this.rebuildIndex();
	}

	private void rebuildIndex() {
		if (groups != null) {
			// Cleared first, so a repeated rebuild does not add members twice.
			this.pinyinIndex.getSections().clear();

			for (GroupMemberRecord m : groups) {
				pinyinIndex.getSections().add(m);
			}
			// The sections are ordered first, then the members inside each section are sorted.
			this.pinyinIndex.getSections().sort(sortComparatorA);
			int count=this.pinyinIndex.getSections().getSectionCount();
			for(int i=0;i<count;i++){
				Collections.sort(this.pinyinIndex.getSections().getSection(i),sortComparatorB);
			}
		}
	}

	/**
	 * "#" always maps to 0. A known section maps to its index. An unknown section gives -1.
	 */
	public int getSectionPosition(String section) {
		int position = -1;
		if (section.equals("#")) {
			position = 0;
		} else {
			if (this.pinyinIndex.getSections().indexOfSection(section) != -1) {
				position = this.pinyinIndex.getSections().indexOfSection(section);
			}
		}
		return position;
	}

	public void setGroups(ArrayList<GroupMemberRecord> groups) {
		// The list is replaced and the index rebuilt before notifying, so the view reads the new
		// sections.
		this.groups.clear();
		this.groups.addAll(groups);
		this.rebuildIndex();
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Positions refer to the sorted index, not to the order passed to setGroups.
		return this.pinyinIndex.getSections().getItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.activity_group_members_list_item, null);
		}
		TextView userName = (TextView) convertView
				.findViewById(R.id.contacts_user_name);
		TextView ifFriend = (TextView) convertView
				.findViewById(R.id.if_friend_text);
		CircleImageView photo = (CircleImageView) convertView
				.findViewById(R.id.contacts_user_pic);
		ImageView silenceIcon=(ImageView) convertView.findViewById(R.id.if_silence_icon);
		
		
		final GroupMemberRecord m = this.pinyinIndex.getSections()
				.getItem(groupPosition, childPosition);

		userName.setText(m.getUserName() + "");
		// The user type is a numeric string, and 1 gets the manager label and colour. A
		// non-numeric value makes parseInt throw NumberFormatException.
		if (Integer.parseInt(m.getUserType()) == 1) {
			ifFriend.setVisibility(View.VISIBLE);
			ifFriend.setText(managerLabel);
			ifFriend.setTextColor(managerTextColor);
		} else {
			ifFriend.setVisibility(View.GONE);
		}
		this.imageLoader.displayImage(m.getAvatar(), photo,
				this.avatarOptions);
		// A new listener is set on every bind, so a recycled row always reports the member it now
		// shows.
		convertView.setOnClickListener(new MemberClickListener(this,m));
		if (this.manageMode) {
			// Every branch sets the icon's visibility, so a recycled row never keeps the previous
			// member's icon state.
			if (m.getStatus() == 2) {
				silenceIcon.setVisibility(View.VISIBLE);
			} else {
				silenceIcon.setVisibility(View.GONE);
			}

			convertView
					.setOnLongClickListener(new MemberLongClickListener(this,m));
		} else {
			// outside manage mode the silence icon is only shown for the current user
			if(Integer.parseInt(m.getUserId())==currentUserId&&m.getStatus()==2){
				silenceIcon.setVisibility(View.VISIBLE);
			}else{
				silenceIcon.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.pinyinIndex.getSections().getSection(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.pinyinIndex.getSections().getSection(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.pinyinIndex.getSections().getSectionCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_tab_contacts_group_item, null);
			// A clickable header takes taps itself, so tapping it does not expand or collapse the
			// group.
			convertView.setClickable(true);
		}
		TextView itemTextView = (TextView) convertView
				.findViewById(R.id.contacts_group_item_textview);
		// The header text comes from the section's first member, so each section must hold at
		// least one member.
		GroupMemberRecord member = this.pinyinIndex.getSections()
				.getItem(groupPosition, 0);
		String _group = this.pinyinIndex.getSectionName(member);
		itemTextView.setText(_group);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which stay stable only until the next setGroups.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
