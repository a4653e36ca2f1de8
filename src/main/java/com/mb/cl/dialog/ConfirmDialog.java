/*
 * Centered dialog with a title, a message and two buttons that report to a ConfirmListener. One
 * constructor takes the button texts from the caller, the other fills them from the confirm and
 * cancel string resources. Both end in initView, which builds the whole view before show() widens
 * the window.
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

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ConfirmListener listener;

    public ConfirmDialog(Context context, String title, String content, ConfirmListener listener) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        this.listener = listener;
        setDefaultButtons(title, content);
    }

    public ConfirmDialog(Context context, String title, String content, String confirm, String cancel,
            ConfirmListener listener) {
        super(context, R.style.LoadingDialog);

        this.context = context;

        this.listener = listener;

        initView(title, content, confirm, cancel);

    }

    /**
     * Looks up the default button labels from the passed context's string resources and hands them
     * to initView.
     */
    private void setDefaultButtons(String title, String content) {

        initView(title, content, context.getResources().getString(R.string.confirm), context.getResources()
                .getString(R.string.cancel));
    }

    private void initView(String strTitle, String content, String confirmStr, String cancelStr) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_btn);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_btn);

        // A null or empty title hides the title view with GONE, so it takes no space and the
        // message moves up.
        if (TextUtils.isEmpty(strTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(strTitle);
        }
        // Only the title is checked; the content and the two labels are set as given.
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
            // Only these two buttons reach the listener; closing the dialog any other way calls
            // neither method.
            case R.id.cancel_btn:
                dismiss();
                listener.cancel();
                break;

            case R.id.confirm_btn:
                dismiss();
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
        // Same width rule as the other dialogs, e.g. 1440 pixels gives 1440 - 135 = 1305, centered
        // this time.
        lp.width = width - 60 * width / 640;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
