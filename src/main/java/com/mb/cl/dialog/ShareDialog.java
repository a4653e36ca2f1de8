/*
 * Centered dialog that lists the given strings as tappable rows separated by divider views and
 * reports the tapped row's position to a ShareItemListener. initView builds the rows once in the
 * constructor, and each row gets its own ShareItemClickListener holding its index and this dialog.
 */
package com.mb.cl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

import java.util.ArrayList;

public class ShareDialog extends Dialog {

    private Context context;

    private ArrayList<String> items;

    private String title;

    /**
     * Package-private so ShareItemClickListener can call it through the dialog.
     */
    ShareItemListener listener;

    public ShareDialog(Context context, String title, ArrayList<String> items, ShareItemListener listener) {
        super(context, R.style.LoadingDialog);

        this.context = context;
        this.title = title;
        this.items = items;
        this.listener = listener;

        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        LinearLayout linLayout = (LinearLayout) view.findViewById(R.id.item_container);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        // items must not be null; an empty list leaves only the title in the container.
        for (int i = 0; i < items.size(); i++) {

            String strTemp = items.get(i);

            TextView tvItem = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_share_item, null);
            // A divider is inflated on every pass but added only between rows, so three items give
            // row, divider, row, divider, row.
            View devider = LayoutInflater.from(context).inflate(R.layout.dialog_share_devider, null);

            tvItem.setText(strTemp);

            linLayout.addView(tvItem);

            if (i != items.size() - 1) {
                linLayout.addView(devider);
            }

            // i is passed by value into a fresh listener, so each row keeps its own index.
            tvItem.setOnClickListener(new ShareItemClickListener(this, i));
        }

        this.setContentView(view);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        int width = Analytics.getScreenWidth((Activity) context);

        lp.width = width - 60 * width / 640;
        lp.gravity = Gravity.CENTER;

        getWindow().setAttributes(lp);
    }

}
