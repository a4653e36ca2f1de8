/*
 * Shows an alert with an optional title and one confirm button, then notifies a ConfirmListener2.
 * The constructor reads the confirm label from the activity's resources and builds the view.
 * show() does nothing when the activity is finishing; otherwise it shows the dialog, centers it
 * and sizes it to the screen width minus 60/640 of it.
 */
package com.mb.cl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

public class ConfirmDialog2 extends Dialog implements View.OnClickListener {
    private ConfirmListener2 listener;
    private Activity activity;

    /**
     * 确认提醒对话框
     */
    public ConfirmDialog2(Activity activity, String title, ConfirmListener2 listener) {
        super(activity, R.style.LoadingDialog);

        this.activity = activity;
        this.listener = listener;
        setupView(title);
    }

    private void setupView(String title) {
        Resources resources = activity.getResources();
        String confirm = resources.getString(R.string.confirm);
        initView(title, confirm);
    }

    private void initView(String title, String cofirmBtn) {
        // With cancelable off, the back key does not close the dialog, so the confirm button is
        // the way out.
        setCancelable(false);

        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_confirm_without_cancel, null);
        TextView titleView = (TextView) view.findViewById(R.id.dialog_title);

        TextView confirmView = (TextView) view.findViewById(R.id.confirm_btn);

        // A null or empty title hides the title view instead of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        confirmView.setText(cofirmBtn);

        confirmView.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed. The listener must be non-null or this throws after the dismiss.
                dismiss();
                listener.confirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Calling show() while the activity is finishing is a silent no-op.
        if (activity.isFinishing()) {
            return;
        }

        super.show();
        WindowManager.LayoutParams param = getWindow().getAttributes();
        int width = Analytics.getScreenWidth(activity);
        int dw = 60;
        // Integer math, e.g. a 1080-pixel screen gives 1080*60/640 = 101, so the width is 979.
        param.width = width - width * dw / 640;
        param.gravity = Gravity.CENTER;
        getWindow().setAttributes(param);
    }
}
