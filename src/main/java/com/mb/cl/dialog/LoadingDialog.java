/*
 * Shows a loading animation in a dialog whose back-key behavior follows its own cancelable flag.
 * The constructor builds a centered horizontal layout holding an ImageView. That view's
 * AnimationDrawable is started later by a posted AnimationStarter rather than during construction.
 * onKeyDown consumes every key and closes the dialog on back only when the flag allows it,
 * notifying keyListener first if set.
 */
package com.mb.cl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kofsoft.mobile.R;

public class LoadingDialog extends Dialog {
    /**
     * Package-private so AnimationStarter can start it.
     */
    AnimationDrawable frameAnimation;
    /**
     * This is private and stays 0, so initView always builds the content view.
     */
    private int mode = 0;

    private Context context;
    private LoadingCancelListener keyListener = null;
    private boolean cancelable = true;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);

        this.context = context;
        initView();
    }

    void initView() {
        LinearLayout view = new LinearLayout(context);

        view.setMinimumHeight(60);
        view.setGravity(Gravity.CENTER);
        view.setOrientation(LinearLayout.HORIZONTAL);

        if (mode != -1) {
            ImageView woman = new ImageView(context);
            woman.setImageResource(R.anim.loading_anim);
            frameAnimation = (AnimationDrawable) woman.getDrawable();
            woman.post(new AnimationStarter(this));

            view.addView(woman);
            setContentView(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // true is returned for every key, so Dialog's default key handling does not run, and back
        // closes the dialog only when cancelable is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                if (keyListener != null) {
                    keyListener.onCancel();
                }
                dismiss();
            }
        }
        return true;
    }

    @Override
    public void setCancelable(boolean flag) {
        cancelable = flag;
    }
}
