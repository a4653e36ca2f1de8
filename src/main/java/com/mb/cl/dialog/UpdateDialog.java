/*
 * Shows an update prompt whose layout depends on forced: forced uses a layout with only a confirm
 * button and can't be cancelled, otherwise the shared confirm layout offers confirm and a skip
 * button. The constructor picks the layout through setupTips, and onClick keeps a forced dialog
 * open after confirm.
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
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private UpdateListener listener;

    /**
     * Set before setupTips runs, since that method and onClick both branch on it.
     */
    private boolean forced;

    public UpdateDialog(Context context, String content, boolean forced, UpdateListener listener) {
        super(context, R.style.LoadingDialog);

        this.context = context;
        this.listener = listener;
        this.forced = forced;

        setupTips(content);
    }

    private void setupTips(String content) {
        // The title and button texts come from string resources; content is the only
        // caller-supplied text.
        String strTitle = context.getString(R.string.update_tips);
        String confirm = context.getResources().getString(R.string.update_now);
        String cancel = context.getResources().getString(R.string.no_update_this_time);
        if (forced) {
            setupForceUpdateView(strTitle, content);
        } else {
            setupConfirmView(strTitle, content, confirm, cancel);
        }
    }

    private void setupForceUpdateView(String strTitle, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_force_update_app, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_btn);

        // The title comes from a resource, so it is hidden only if that string is empty.
        if (TextUtils.isEmpty(strTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(strTitle);
        }
        tvContent.setText(content);

        confirm.setOnClickListener(this);
        // Only reached when forced is true, so this always makes the dialog ignore the back key
        // and outside touches.
        setCancelable(!forced);

        this.setContentView(view);
    }

    private void setupConfirmView(String strTitle, String content, String confirmStr, String cancelStr) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_btn);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);

        if (TextUtils.isEmpty(strTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(strTitle);
        }
        tvContent.setText(content);
        confirm.setText(confirmStr);
        cancel.setText(cancelStr);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        this.setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip closes the dialog without calling the listener.
            case R.id.cancel_btn:
                dismiss();
                break;

            case R.id.confirm_btn:
                // A forced dialog stays on screen, so each tap on confirm calls the listener
                // again.
                if (!forced) {
                    dismiss();
                }
                listener.confirm();
                break;

            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = Analytics.getScreenWidth((Activity) context);
        // Same width rule as the other dialogs: 1080 pixels gives 979.
        lp.width = width - 60 * width / 640;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
