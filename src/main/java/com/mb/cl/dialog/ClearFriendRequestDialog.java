/*
 * Bottom sheet with one action row and a cancel button; tapping the row dismisses the dialog and
 * calls ClearRequestListener.confirm, while cancel only dismisses. show() widens the window to the
 * screen width less a 60/640 margin after the framework has shown it.
 */
package com.mb.cl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

public class ClearFriendRequestDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;

    private ClearRequestListener listener;

    public ClearFriendRequestDialog(Context context, ClearRequestListener listener) {

        super(context, R.style.LoadingDialog);

        this.context = context;

        this.listener = listener;


        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_new_friend_request, null);

        RelativeLayout item1 = (RelativeLayout) view.findViewById(R.id.item1);
       
        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);

        item1.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        this.setContentView(view);

        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;

            case R.id.item1:
                // Dismisses before calling confirm, so the listener runs with the dialog already
                // closing.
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
        // The context must be an Activity for this cast; a 720 pixel screen gives 720 - 43200/640
        // = 720 - 67 = 653.
        int width = Analytics.getScreenWidth((Activity) context);
        lp.width = width - 60 * width / 640;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }
}
