package com.mb.cl.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.account.JidCache;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.db.entity.KeyedRecord;
import com.mb.cl.push2.ChatContact;
import com.mb.cl.push2.ContactType;
import com.mb.cl.util.DateUtils;
import com.mb.cl.util.LogUtil;
import com.mb.cl.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息记录列表适配
 */
public class ChatListAdapter extends BaseAdapter {
	

	private ImageLoader imageLoader;
    private DisplayImageOptions avatarPlaceholder;           //用户头像的后背图片，表示加载过程中以及加载失败时的占位图片
    private DisplayImageOptions errorPlaceholder;
	private Context context = null;

    /**
     * setItems keeps the caller's list itself. Changes to that list show here, and clearUnread
     * changes records inside it.
     */
    List<KeyedRecord> items = null;
    
    Handler handler = new ChatListHandler(this);

	/**
	 * 构造函数
	 * @param context 当前作用域
	 */
	public ChatListAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList<KeyedRecord>();
        imageLoader = ImageLoader.getInstance();
        avatarPlaceholder = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
        errorPlaceholder = ImageOptions.createSizedOptions(R.drawable.icon_erro_circle);
	}
	
	/**
	 * Sums every record's level, the per-conversation unread count. Every level must be non-null
	 * here, because it is unboxed for the sum.
	 */
	public int getUnreadTotal() {
	    int unread = 0;
	    for(int i=0; i<items.size(); i++){
	        unread += items.get(i).getLevel();
	    }
	    
	    return unread;
	}
	
	/**
	 * Resets the unread level on every record whose key matches the jid, not only the first, then
	 * refreshes the list.
	 */
	public void clearUnread(String jid) {
	    for(int i=0; i<items.size(); i++){
	        if(items.get(i).getKey().equals(jid)){
	            items.get(i).setLevel(0);
	        }
        }
	    notifyDataSetChanged();
	}
	
	public void setItems(List<KeyedRecord> items) {
	    this.items = items;
	    notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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

        ChatViewHolder2 viewHolder;
        
        if (convertView == null) {
            viewHolder = new ChatViewHolder2(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.main_tab_chats_item, null);
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.txtTitle);
            viewHolder.avatarView = (CircleImageView)convertView.findViewById(R.id.imgHead);
            viewHolder.unreadCountView = (TextView)convertView.findViewById(R.id.txtCount);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.txtTime);
            viewHolder.remarkView = (TextView)convertView.findViewById(R.id.txtRemark);
            viewHolder.tipsView = (TextView)convertView.findViewById(R.id.txtTips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder2)convertView.getTag();
        }
        
        KeyedRecord entity = items.get(position);
        
        // Name and avatar come from JidCache; with no cached contact they are not set on this
        // bind.
        ChatContact contact = JidCache.getInstance(context).getByJid(entity.getKey());
        LogUtil.logDebug("entity.getJid():" + entity.getKey());
        if(contact != null){
            viewHolder.nameView.setText(contact.getName());
            // Widget contacts fall back to the error-circle icon; all others fall back to the
            // small no-avatar picture.
            if(contact.getMessageSource() == ContactType.WIDGET){
                imageLoader.displayImage(contact.getAvatar(), viewHolder.avatarView, errorPlaceholder);
            }else{
                imageLoader.displayImage(contact.getAvatar(), viewHolder.avatarView, avatarPlaceholder);
            }
        }
        
        Integer unreadCount = entity.getLevel();
        // A null, zero or negative count hides the badge. Counts over 99 read "99+", so 150 shows
        // "99+" and 42 shows "42".
        if(unreadCount != null && unreadCount > 0){
            if(unreadCount > 99){
                viewHolder.unreadCountView.setText("99+");
            }else{
                viewHolder.unreadCountView.setText(""+unreadCount);
            }
            viewHolder.unreadCountView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.unreadCountView.setVisibility(View.GONE);
        }
        
        try {
        	// The flags value is read as the chat time. If parsing or formatting fails, the error
        	// is logged and the time text is left unchanged.
        	String date = DateUtils.formatChatTime(Long.valueOf(entity.getFlags()));
            viewHolder.timeView.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        viewHolder.remarkView.setText(entity.getLabel());
        viewHolder.tipsView.setVisibility(View.GONE);
        return convertView;
    }
}
