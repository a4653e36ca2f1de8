/*
 * Shows one image from the "img_url" extra and finishes at once when the extra is empty. A URL
 * containing ".jpg-avatar" is first rewritten to request a square image as wide as the screen. The
 * shared ImageLoader then displays it with a placeholder, and a tap on the image goes to
 * PicShowCloseListener.
 */
package com.mb.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.BaseActivity;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.LogUtil;

public class PicShowActivity
  extends BaseActivity
{
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;
  private String imageUrl;
  private final int avatarQuality = 80;
  private final String imageFormat = "JPG";
  
  private void showImage()
  {
    ImageView localImageView = (ImageView)findViewById(R.id.imgview);
    
    this.imageLoader.displayImage(this.imageUrl, localImageView, this.displayOptions);
    localImageView.setOnClickListener(new PicShowCloseListener(this));
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_pic_show);
    this.imageLoader = ImageLoader.getInstance();
    this.displayOptions = ImageOptions.createSizedOptions(R.drawable.no_avatar_small);
    this.imageUrl = getIntent().getStringExtra("img_url");
    if (TextUtils.isEmpty(this.imageUrl))
    {
      finish();
    }
    else
    {
      // With a screen width of 1080, "a.jpg-avatar" becomes
      // "a.jpg?imageView2/1/w/1080/h/1080/q/80/format/JPG"; every occurrence in the URL is
      // replaced.
      if (this.imageUrl.contains(".jpg-avatar"))
      {
        int i = Analytics.getScreenWidth(this);
        String str = ".jpg?imageView2/1/w/" + i + "/h/" + i + "/q/" + 80 + "/format/" + "JPG";
        this.imageUrl = this.imageUrl.replace(".jpg-avatar", str);
        LogUtil.logDebug("Big_Avatar_Url:" + this.imageUrl);
      }
      showImage();
    }
  }
}
