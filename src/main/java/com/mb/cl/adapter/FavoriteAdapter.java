/*
 * List adapter for saved favorites that uses two row layouts. Entries with data type 2 use the
 * picture layout, and every other data type uses the normal layout. getView picks the layout
 * through getItemViewType and binds the title, the formatted creation time and the image. It calls
 * the ReachEndListener whenever the last row is bound, so the caller can load more.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.mb.cl.db.entity.FavoriteRecord;
import com.mb.cl.util.DateUtils;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<FavoriteRecord> favorites;
	/**
	 * Called on every bind of the last position, including when the user scrolls back to the end
	 * again.
	 */
	private ReachEndListener callback;

	private ImageLoader imageLoader;
	private DisplayImageOptions defaultImage;

	private final int VIEW_TYPE_COUNT = 2;
	private final int TYPE_NORMAL = 0;
	private final int TYPE_PICTURE = 1;

	public FavoriteAdapter(Context context,ReachEndListener callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		favorites = new ArrayList<FavoriteRecord>();
		this.callback = callback;
		imageLoader = ImageLoader.getInstance();
		defaultImage = ImageOptions.createSizedOptions(R.drawable.icon_no_newspic);
	}

	/**
	 * Copies into the list the adapter owns, so later edits to the caller's list do not show until
	 * the next call.
	 */
	public void setFavorites(ArrayList<FavoriteRecord> favorites) {
		this.favorites.clear();
		this.favorites.addAll(favorites);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favorites != null ? favorites.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return favorites != null ? favorites.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of layouts handled in getView, because the list recycles convert
		// views per type.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// Types 1 and 3, and any unknown type, fall back to the normal layout.
		switch (favorites.get(position).getDataType()) {
		case 1:
		case 3:
			return TYPE_NORMAL;
		case 2:
			return TYPE_PICTURE;
		}
		return TYPE_NORMAL;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewtype = getItemViewType(position);
		if (convertView == null) {
			// Inflates only when nothing is recycled; because recycling is per type, a recycled
			// view already has this type's layout.
			switch (viewtype) {
			case 0:
				convertView = inflater.inflate(R.layout.activity_favorite_item, null);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.activity_favorite_item_pic,null);
				break;
			}
		}
		TextView date;
		TextView content;
		TextView title;
		ImageView favorite_img;

		switch (viewtype) {
		case 0:
			title = (TextView) convertView.findViewById(R.id.title);
			date = (TextView) convertView.findViewById(R.id.date);
			favorite_img = (ImageView) convertView.findViewById(R.id.favorite_img);
			content = (TextView) convertView.findViewById(R.id.favorite_content);

			title.setText(favorites.get(position).getTitle());
			try {
				// The time is turned into text and parsed back to a long, so a value that is not a
				// plain number is caught here and the date view keeps whatever text it already
				// had.
				date.setText(DateUtils.formatTime(Long.parseLong(favorites.get(position).getCreateTime() + "")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			content.setText(favorites.get(position).getContent());
			// Normal rows hide the image when the URL is null or empty.
			if (!TextUtils.isEmpty(favorites.get(position).getIconUrl())) {
				favorite_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(favorites.get(position).getIconUrl(),favorite_img,defaultImage);
			} else {
				favorite_img.setVisibility(View.GONE);
			}
			break;
		case 1:
			title = (TextView) convertView.findViewById(R.id.title);
			date = (TextView) convertView.findViewById(R.id.date);
			favorite_img = (ImageView) convertView.findViewById(R.id.favorite_img);
			title.setText(favorites.get(position).getTitle());
            try {
            date.setText(DateUtils.formatTime(Long.parseLong(favorites.get(position).getCreateTime() + "")));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Picture rows check only for null, so an empty URL still shows the image view and is
            // passed to the loader.
            if (favorites.get(position).getIconUrl() != null) {
                favorite_img.setVisibility(View.VISIBLE);
                imageLoader.displayImage(favorites.get(position).getIconUrl(),favorite_img,defaultImage);
            } else {
                favorite_img.setVisibility(View.GONE);
            }
			break;
		}
		// Fires on every bind of the last row, so the listener must itself avoid starting
		// duplicate loads.
		if (position == getCount() - 1) {
			callback.onReachEnd();
		}

		return convertView;
	}
}
