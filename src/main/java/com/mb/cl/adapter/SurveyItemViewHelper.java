/*
 * Inflates survey list rows and binds a survey entity to them. A bound row shows the first
 * thumbnail if there is one, the title, a status badge chosen by the finish flag, a pin mark, the
 * end date and the participant count. bindView only looks up views by id, so it works on any row
 * from createView, whether new or reused.
 */
package com.mb.cl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.SurveyEntity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.util.Analytics;

public class SurveyItemViewHelper {
    
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;                                    //图片加载器
    private DisplayImageOptions placeholderImage;                       //配送的后背图片,用于表示加载图片前部和加载失败时的占位图片

    //构造函数
    public SurveyItemViewHelper(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        placeholderImage = ImageOptions.createSizedOptions(R.drawable.icon_no_newspic);
    }

    //创建调查列表项
    public View createView(){
        
        //加载视图
        return inflater.inflate(R.layout.activity_survey_list_item, null);
    }
    
    //绑定调查数据到视图
    public void bindView(View view, SurveyEntity entity){
        
        //找到视图控件
        ImageView singlePicImage = (ImageView)view.findViewById(R.id.news_item_pic);
        TextView title           = (TextView)view.findViewById(R.id.title);
        TextView endSign         = (TextView)view.findViewById(R.id.if_end_sign);
        TextView topSign         = (TextView)view.findViewById(R.id.top_sign);
        TextView date            = (TextView)view.findViewById(R.id.date_textview);
        TextView join_num        = (TextView)view.findViewById(R.id.joined_numbers);
        
        
        //加载单张图片
        if(entity.getThumb() != null && entity.getThumb().size() > 0){
            String url = entity.getThumb().get(0);
            imageLoader.displayImage(url, singlePicImage, placeholderImage);
            singlePicImage.setVisibility(View.VISIBLE);
        }else{
            singlePicImage.setVisibility(View.INVISIBLE);
        }
        
        //设置控件数据
        title.setText(entity.getTitle());
        // Finish flag 2 shows the ended badge on gray, 0 shows in-progress on green and 1 shows
        // joined on yellow; any other value leaves the badge text and background as they were.
        if(entity.getIs_finish() == 2){
            endSign.setText(context.getString(R.string.end));
            endSign.setBackgroundResource(R.drawable.corner_gray_bg);
        }else if(entity.getIs_finish() == 0){
            endSign.setText(context.getString(R.string.in_play));
            endSign.setBackgroundResource(R.drawable.corner_green_bg);
        }else if(entity.getIs_finish() == 1){
            endSign.setText(context.getString(R.string.joined_questionnaire));
            endSign.setBackgroundResource(R.drawable.corner_yellow_bg);
        }
        if(entity.getIs_top() == 1){
            topSign.setVisibility(View.VISIBLE);
        }else{
            topSign.setVisibility(View.GONE);
        }
        try{
            // end_time is treated as seconds and multiplied by 1000 as a long to get milliseconds;
            // if formatting throws, the error is printed and the date view keeps its previous
            // text.
            date.setText(Analytics.formatDate(entity.getEnd_time()*1000L, "yyyy-MM-dd"));
        }catch(Exception e){
            e.printStackTrace();
        }
        // The count is prefixed with a fixed Chinese label rather than a string resource.
        join_num.setText("参与人数" + entity.getFinish_num());
    }
    
}
