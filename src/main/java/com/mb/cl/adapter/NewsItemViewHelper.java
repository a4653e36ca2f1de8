/*
 * Creates and fills news list rows in three layouts: no picture, one picture and three pictures.
 * Each layout has a create method that inflates it and sizes its image views. Each has a bind
 * method that loads thumbnails through the shared ImageLoader and calls bindCommonFields for
 * title, summary, pin mark, date, category and counts. A bind method expects a view from the
 * matching create method, because it looks up that layout's own view ids.
 */
package com.mb.cl.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.NewsEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.DateUtils;

public class NewsItemViewHelper {
    
    private Context context;                                            //作用域
    private ImageLoader imageLoader;                                    //图片加载器
    private DisplayImageOptions placeholderImage;                       //配送的后背图片,用于表示加载图片前部和加载失败时的占位图片
    private LayoutInflater inflater;                                    //布局构造器
    private LinearLayout.LayoutParams singlePicParams;                  //单张图片的尺寸参数
    private LinearLayout.LayoutParams multiPicParams;                   //多图片的尺寸参数
    /**
     * Parameters for the middle of the three pictures: the same size as multiPicParams plus left
     * and right margins.
     */
    private LinearLayout.LayoutParams middlePicParams;
    
    public NewsItemViewHelper(Context context){
    	
    	//设置变量
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        placeholderImage = ImageOptions.createSizedOptions(R.drawable.icon_no_newspic);
        inflater = LayoutInflater.from(context);
        
        //初始化布局参数
        initLayoutParams();
    }
    
    //初始化布局参数
    private void initLayoutParams() {
    	
      //设置单张图片的参数
        int screenWidth = Analytics.getScreenWidth((Activity)context);
        // Sizes scale from a 640-wide design, and integer division truncates; on a 1080-pixel
        // screen the single picture is 176*1080/640 = 297 by 123*1080/640 = 207 pixels. The
        // context must be an Activity, or the cast above throws.
        singlePicParams = new LinearLayout.LayoutParams(176*screenWidth/640, 123*screenWidth/640);
        
        //设置多图片的宽度参数
        multiPicParams = new LinearLayout.LayoutParams(172*screenWidth/640, 134*screenWidth/640);
        // Weight 1 shares any leftover row width equally among the three pictures.
        multiPicParams.weight = 1.0f;
        
        //设置多图片中间张的参数
        middlePicParams = new LinearLayout.LayoutParams(172*screenWidth/640, 134*screenWidth/640);
        // Margins only on the middle picture leave a gap of 14/640 of the screen width between
        // neighbours, for example 23 pixels on a 1080-pixel screen.
        middlePicParams.leftMargin = 14*screenWidth/640;
        middlePicParams.rightMargin = 14*screenWidth/640;
        middlePicParams.weight = 1.0f;
        
    }
    
    //创建无图片的新闻列表视图
    public View createNoPicView(){

        return inflater.inflate(R.layout.fragment_news_list_item_no_pic, null);
    }
    
    //绑定无图片的新闻列表的数据
    public void bindNoPicItem(View view, NewsEntity entity){
        
        //设置通用数据
        bindCommonFields(view, entity);
    }
    
    //穿件单张的新闻列表项
    public View createSinglePicView(){
        
        //加载视图
        View signlePicView = inflater.inflate(R.layout.fragment_news_list_item_single_pic, null);
        
       //找到视图控件
        ImageView singlePicImage = (ImageView)signlePicView.findViewById(R.id.news_item_pic);
       
        //给控件设置属性
        singlePicImage.setLayoutParams(singlePicParams);
        
        // The returned view still needs bindSinglePicItem before it shows data.
        return signlePicView;
    }
    
    //绑定单张图片的数据到视图
    public void bindSinglePicItem(View view, NewsEntity entity){
        
        //找到视图控件
        ImageView singlePicImage = (ImageView)view.findViewById(R.id.news_item_pic);
        
        //设置通用数据
        bindCommonFields(view, entity);
        
        //加载单张图片
        String url = entity.getThumb().get(0);
        // Only the first thumbnail is shown; a null or empty thumbnail list throws here.
        imageLoader.displayImage(url, singlePicImage, placeholderImage);
    }
    
    //穿件多张的新闻列表项
    public View createMultiPicView(){
        
        //加载布局
        View multiPicsView = inflater.inflate(R.layout.fragment_news_list_item_pics, null);
        
        //找到控件
        LinearLayout container = (LinearLayout)multiPicsView.findViewById(R.id.pics_container);
        
      //创建图片控件并添加到容器
        for(int i=0; i<3; i++) {
        	// Exactly three image views are added in this order, because bindMultiPicItem reads
        	// children 0 to 2 of the same container; they start invisible until bound.
        	ImageView picView = new ImageView(context);
        	if(i == 1){
        		// Index 1 is the middle picture and gets the margined parameters.
        		picView.setLayoutParams(middlePicParams);
        	} else {
        		picView.setLayoutParams(multiPicParams);
        	}
        	   
            container.addView(picView);
            picView.setVisibility(View.INVISIBLE);
        }
        
        return multiPicsView;
    }
    
    //绑定多张新闻列表的图片数据
    public void bindMultiPicItem(View view, NewsEntity entity){

        //从容器控制控制获取状态图片控件
        LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.pics_container);
        for (int i = 0; i < 3; i++) {
            ImageView picView = (ImageView) containerLayout.getChildAt(i);
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = null;
            try {
            	// Fewer than three thumbnails (or none) makes get throw; the error is printed and
            	// url stays null, which hides that slot. Example: two thumbnails show slots 0 and
            	// 1 and hide slot 2.
            	url = entity.getThumb().get(i);
            } catch(Exception e) {
            	e.printStackTrace();
            }
            if (url != null) {
                picView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(url, picView, placeholderImage);
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so the other pictures keep
                // their positions, and a reused row no longer shows an old picture here.
                picView.setVisibility(View.INVISIBLE);
            }
        }

        bindCommonFields(view, entity);
    }
    
    //绑定父类的各个字段的数据，不同类型的列表都需要该数据
    public void bindCommonFields(View view, NewsEntity entity){
        
        //从视图中获取文本元素
        TextView title = (TextView)view.findViewById(R.id.title);
        TextView content = (TextView)view.findViewById(R.id.content);
        TextView date = (TextView)view.findViewById(R.id.date_textview);
        TextView category = (TextView)view.findViewById(R.id.news_type_name);
        TextView praise = (TextView)view.findViewById(R.id.praise_counts);
        TextView commentCounts = (TextView)view.findViewById(R.id.comment_counts);
        TextView topSignTxt = (TextView)view.findViewById(R.id.top_sign);
        ImageView commentIcon = (ImageView)view.findViewById(R.id.comment_counts_icon);
        
        //赋值文本元素
        title.setText(entity.getTitle());
        content.setText(entity.getSummary());
        // Only is_top equal to 1 shows the pin mark; any other value hides it, which also clears
        // the mark on reused rows.
        if(entity.getIs_top() == 1){
            topSignTxt.setVisibility(View.VISIBLE);
        }else{
            topSignTxt.setVisibility(View.GONE);
        }
        try{
            // If the push time cannot be formatted, the error is logged and the date text is
            // cleared.
            date.setText(DateUtils.formatPushTime(entity.getPush_time()));
        }catch(Exception e){
            e.printStackTrace();
            date.setText("");
        }
        
        category.setText(entity.getCategory());
        // Concatenating with "" turns the number into text; an int passed directly to setText
        // would be read as a string resource id.
        praise.setText(entity.getPraise_num()+"");
        // A comment count of -1 hides both the count and its icon; any other value, including 0,
        // shows them.
        if(entity.getComment_num() == -1){
            commentCounts.setVisibility(View.GONE);
            commentIcon.setVisibility(View.GONE);
        }else{
            commentCounts.setVisibility(View.VISIBLE);
            commentIcon.setVisibility(View.VISIBLE);
            commentCounts.setText(entity.getComment_num() + "");
        }
        
        return;
    }
}
