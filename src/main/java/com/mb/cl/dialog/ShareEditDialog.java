/*
 * Previews share content read from a Bundle, with its title, image URL and text, and lets the user
 * add a comment before confirming. The constructor keeps the Bundle and listener, gets the
 * ImageLoader instance and image options built from a drawable resource, and then builds the view.
 * ShareEditCancelListener and ShareEditConfirmListener handle the buttons and read the
 * package-private shareData and listener. Confirm hands back the same Bundle, with the comment
 * added if one was typed. show() centers the window and sizes it to the screen width minus 60/640
 * of it.
 */
package com.mb.cl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.kofsoft.mobile.R;
import com.mb.cl.common.ImageOptions;
import com.mb.cl.util.Analytics;

public class ShareEditDialog extends Dialog{
	private Context context;

    /**
     * The keys read are "title", "img" and "content"; confirm may add "user_edit_content".
     */
    Bundle shareData;
    BundleConfirmListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public ShareEditDialog(Context context, Bundle data, BundleConfirmListener listener) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        this.listener = listener;
        this.shareData = data;
        this.imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptions.createSizedOptions(R.drawable.icon_no_newspic);
        // The fields above must be set first, because initView reads shareData, imageLoader and
        // imageOptions.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_share_edit, null);

        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);

        // data must be non-null. A missing "title" key gives null, which hides the title view.
        String shareTitle = shareData.getString("title");
        if (TextUtils.isEmpty(shareTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(shareTitle);
        }

        ImageView imgView = (ImageView) view.findViewById(R.id.share_img);
        TextView contentView = (TextView) view.findViewById(R.id.share_content);
        EditText contentEdit = (EditText) view.findViewById(R.id.share_edit_content);
        TextView confirmView = (TextView) view.findViewById(R.id.confirm_btn);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel_btn);

        String imgUrl = shareData.getString("img");
        // The URL from "img" is handed to the image loader with the options built in the
        // constructor.
        imageLoader.displayImage(imgUrl,imgView,imageOptions);
        contentView.setText(shareData.getString("content"));

        cancelView.setOnClickListener(new ShareEditCancelListener(this));
        // The confirm handler gets the edit field directly so it can read the comment on click.
        confirmView.setOnClickListener(new ShareEditConfirmListener(this, contentEdit));
        setContentView(view);

        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams param = getWindow().getAttributes();
        // The constructor's Context must be an Activity, or this cast throws ClassCastException.
        int width = Analytics.getScreenWidth((Activity) context);
        int dw = 60;
        param.width = width - width * dw / 640;
        param.gravity = Gravity.CENTER;
        getWindow().setAttributes(param);
    }
}
