/*
 * Creates and fills the three bulletin row layouts: no picture, one picture, or three pictures.
 * Picture sizes are computed once in the constructor from the screen width, scaled from a 640px
 * design width, so the context must be an Activity. Each create method builds a fresh row. Each
 * bind method fills a row made by the matching create method, and all of them call
 * bindCommonFields for the title, summary, date and counts.
 */
package com.mb.cl.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.GroupBulletinEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsItemRenderer {
	private Context context;
	private LinearLayout.LayoutParams singlePicParams;
	private DisplayImageOptions placeholder;
	private LinearLayout.LayoutParams threePicSideParams;
	private LinearLayout.LayoutParams threePicCenterParams;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private boolean showCounts=true;
	
	public NewsItemRenderer(Context context){
		this.context=context;
		this.imageLoader=ImageLoader.getInstance();
		this.placeholder=ImageOptions.createSizedOptions(R.drawable.icon_no_newspic);
		this.inflater=LayoutInflater.from(context);
		initLayoutParams();
	}
	
	// sizes are scaled from a 640px-wide design
	private void initLayoutParams(){
		// The context is cast to Activity, so any other kind of Context throws ClassCastException
		// here.
		int width=Analytics.getScreenWidth((Activity) context);
		// Multiplying before dividing keeps integer precision. Example: on a 1080px-wide screen
		// the single picture is 176*1080/640 = 297 by 123*1080/640 = 207 pixels.
		this.singlePicParams=new LinearLayout.LayoutParams(176*width/640, 123*width/640);
		this.threePicSideParams=new LinearLayout.LayoutParams(172*width/640, 134*width/640);
		// Weight 1 on all three pictures shares any spare row width equally among them.
		this.threePicSideParams.weight=1;
		this.threePicCenterParams=new LinearLayout.LayoutParams(172*width/640, 134*width/640);
		// Only the middle picture has side margins, which space the three apart.
		this.threePicCenterParams.leftMargin=14*width/640;
		this.threePicCenterParams.rightMargin=14*width/640;
		this.threePicCenterParams.weight=1;
	}
	
	public View createNoPicView(){
		View convertView=inflater.inflate(R.layout.fragment_news_list_item_no_pic, null);
		return convertView;
	}

	public void bindNoPicItem(View convertView, GroupBulletinEntity entity) {
		this.bindCommonFields(convertView, entity);
	}

	public View createSinglePicView() {
		View convertView=inflater.inflate(R.layout.fragment_news_list_item_single_pic, null);
		ImageView image=(ImageView) convertView.findViewById(R.id.news_item_pic);
		// The size is set once at creation. Binding does not change it.
		image.setLayoutParams(this.singlePicParams);
		return convertView;
	}

	public void bindSinglePicItem(View convertView, GroupBulletinEntity entity) {
		this.bindCommonFields(convertView, entity);
		ImageView image=(ImageView) convertView.findViewById(R.id.news_item_pic);
		// Only the first thumbnail is used; this layout is chosen for one or two thumbnails.
		String url=entity.getThumb().get(0);
		imageLoader.displayImage(url, image, placeholder);
	}

	public View createThreePicView() {
		View convertView=inflater.inflate(R.layout.fragment_news_list_item_pics, null);
		LinearLayout container=(LinearLayout) convertView.findViewById(R.id.pics_container);
		
		// The children go in at fixed indices: 0 and 2 are side pictures, 1 is the centre.
		// bindThreePicItem reads them back by those indices. They stay invisible until bound.
		for(int i=0;i<3;i++){
			ImageView imageView=new ImageView(context);
			if(i==1){
				imageView.setLayoutParams(threePicCenterParams);
			}else{
				imageView.setLayoutParams(threePicSideParams);
			}
			container.addView(imageView);
			imageView.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	public void bindThreePicItem(View convertView, GroupBulletinEntity entity) {
		LinearLayout container=(LinearLayout) convertView.findViewById(R.id.pics_container);
		
		for(int i=0;i<3;i++){
			// Relies on the three ImageViews added in createThreePicView being the container's
			// first three children.
			ImageView imageView=(ImageView)container.getChildAt(i);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			String url=null;
			// A null list or one shorter than three throws here. The exception is caught and url
			// stays null, so that slot is hidden.
			try {
				url = entity.getThumb().get(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(url!=null){
				// Visibility is set on every bind, so a recycled row does not keep a slot from its
				// previous bulletin. INVISIBLE rather than GONE keeps an empty slot's space.
				imageView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(url, imageView, placeholder);
			}else{
				imageView.setVisibility(View.INVISIBLE);
			}
		}
		
		this.bindCommonFields(convertView, entity);
		
	}
	
	public void bindCommonFields(View convertView, GroupBulletinEntity entity) {
		TextView title = (TextView) convertView
				.findViewById(R.id.title);
		TextView content = (TextView) convertView
				.findViewById(R.id.content);
		TextView date = (TextView) convertView
				.findViewById(R.id.date_textview);
		TextView newsTypeName = (TextView) convertView
				.findViewById(R.id.news_type_name);
		TextView praiseCounts = (TextView) convertView
				.findViewById(R.id.praise_counts);
		ImageView commentsIcon = (ImageView) convertView
				.findViewById(R.id.comment_counts_icon);
		TextView commentsCounts = (TextView) convertView
				.findViewById(R.id.comment_counts);

		title.setText(entity.getTitle());
		content.setText(entity.getSummary());
		// A date that fails to format leaves the field empty.
		try {
			date.setText(DateUtils.formatDate(entity.getPush_time()));
		} catch (Exception e) {
			date.setText("");
			e.printStackTrace();
		}
		// The type name is hidden on every row.
		newsTypeName.setVisibility(View.GONE);
		// Joining with "" passes a String to setText, so a numeric count is never taken as a
		// resource id.
		praiseCounts.setText(entity.getLike()+"");
		
		if (showCounts) {
			commentsCounts.setVisibility(View.VISIBLE);
			commentsIcon.setVisibility(View.VISIBLE);

			commentsCounts.setText(entity.getComment() + "");
		} else {
			commentsCounts.setVisibility(View.GONE);
			commentsIcon.setVisibility(View.GONE);
		}
	}
}
