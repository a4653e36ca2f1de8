/*
 * Supplies list rows for group members, each showing a name, an avatar, a manager label for user
 * type 1 and, optionally, an icon for status 2. setMembers replaces the adapter's own copy of the
 * list and redraws. getView reuses rows from convertView and rebinds each field. The manager
 * colour, label text and image options are read once in the constructor and shared by every row.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.GroupMemberRecord;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter
{
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Owned list filled only by setMembers; it is never reassigned or null, so getCount returns
     * its size.
     */
    private ArrayList<GroupMemberRecord> members;
    private DisplayImageOptions avatarOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
    private int managerTextColor;
    private String managerLabel;
    /**
     * When false, getView never touches the silence icon, so it keeps whatever visibility the row
     * layout or an earlier bind gave it.
     */
    private boolean showSilenceIcon;

    public GroupMemberAdapter(Context context, boolean showSilenceIcon)
    {
        this.context = context;
        members = new ArrayList<GroupMemberRecord>();

        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
        managerTextColor = context.getResources().getColor(R.color.group_member_item_manager_text_color);
        managerLabel = context.getString(R.string.manager);

        this.showSilenceIcon = showSilenceIcon;
    }

    public void setMembers(ArrayList<GroupMemberRecord> members)
    {
        // Clearing and copying means later changes to the caller's list do not reach the adapter
        // until setMembers is called again; a null argument makes addAll throw.
        this.members.clear();
        this.members.addAll(members);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the member record.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // A recycled convertView keeps the previous row's visibility settings, so each branch
        // below sets visibility explicitly.
        View view = (convertView == null) ? inflater.inflate(R.layout.activity_group_members_list_item,
                null) : convertView;

        TextView userNameView = (TextView) view.findViewById(R.id.contacts_user_name);
        TextView typeText = (TextView) view.findViewById(R.id.if_friend_text);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.contacts_user_pic);
        ImageView audioIcon = (ImageView) view.findViewById(R.id.if_silence_icon);

        GroupMemberRecord record = members.get(position);
        userNameView.setText(record.getUserName() + "");

        // user type 1 marks a group manager
        final int userType = Integer.parseInt(record.getUserType());
        // getUserType must hold a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        if (userType == 1)
        {
            typeText.setVisibility(View.VISIBLE);
            typeText.setText(managerLabel);
            typeText.setTextColor(managerTextColor);
        } else
        {
            typeText.setVisibility(View.GONE);
        }

        if(showSilenceIcon)
        {
            if(record.getStatus() == 2)
            {
                audioIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                audioIcon.setVisibility(View.GONE);
            }
        }

        imageLoader.displayImage(record.getAvatar(), circleImageView, avatarOptions);

        return view;
    }
}
