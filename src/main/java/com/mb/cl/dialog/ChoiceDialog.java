/*
 * Shows a bottom sheet with two options and a cancel button, reporting the pick to a
 * ChoiceListener as 0 or 1, or calling cancel. The constructor builds the view at once through
 * initView, which must find the sign images before updateSelectedSign runs; show() then sizes the
 * window. The selected index and the showSelectedSign flag together decide which check sign is
 * visible.
 */
package com.mb.cl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.util.Analytics;

public class ChoiceDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;

    private ChoiceListener listener;

    /**
     * 0 marks the first item; any other value marks the second.
     */
    private int selected;

    private ImageView item1Sign;

    private ImageView item2Sign;

    /**
     * When false, both signs stay hidden whatever selected holds.
     */
    private boolean showSelectedSign = true;

    public ChoiceDialog(Context context, String text1, String text2, int selected, ChoiceListener listener) {

        super(context, R.style.LoadingDialog);

        this.context = context;

        this.listener = listener;

        this.selected = selected;

        initView(text1, text2);
    }

    /**
     * Same as the other constructor but lets the caller turn the check signs off.
     */
    public ChoiceDialog(Context context, String text1, String text2, int selected, boolean selectedSign, ChoiceListener listener) {

        super(context, R.style.LoadingDialog);

        this.context = context;

        this.listener = listener;

        this.selected = selected;

        showSelectedSign = selectedSign;

        initView(text1, text2);
    }

    /**
     * Must run after initView has found item1Sign and item2Sign, since both are null before that.
     */
    private void updateSelectedSign() {
        if (showSelectedSign) {

            if (selected == 0) {
                item1Sign.setVisibility(View.VISIBLE);
                item2Sign.setVisibility(View.INVISIBLE);
            } else {
                item1Sign.setVisibility(View.INVISIBLE);
                item2Sign.setVisibility(View.VISIBLE);
            }
        } else {

            item1Sign.setVisibility(View.INVISIBLE);
            item2Sign.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(String text1, String text2) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose, null);

        RelativeLayout item1 = (RelativeLayout) view.findViewById(R.id.item1);
        RelativeLayout item2 = (RelativeLayout) view.findViewById(R.id.item2);

        TextView txtItem1 = (TextView) view.findViewById(R.id.txt_item1);
        TextView txtItem2 = (TextView) view.findViewById(R.id.txt_item2);

        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);

        item1Sign = (ImageView) view.findViewById(R.id.item1_selected_sign);
        item2Sign = (ImageView) view.findViewById(R.id.item2_selected_sign);

        txtItem1.setText(text1);
        txtItem2.setText(text2);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);

        // Runs here because the sign views were found just above.
        updateSelectedSign();
        cancelBtn.setOnClickListener(this);

        this.setContentView(view);
        // Touches outside the dialog don't close it, so the listener only hears about picks,
        // cancel and the back key.
        this.setCanceledOnTouchOutside(false);

        this.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Each branch dismisses first and then notifies the listener; the sign update
                // after dismiss only shows if the same dialog is shown again.
                dismiss();
                listener.cancel();
                break;

            case R.id.item1:
                dismiss();
                selected = 0;
                updateSelectedSign();
                listener.confirm(0);
                break;

            case R.id.item2:
                dismiss();
                selected = 1;
                updateSelectedSign();
                listener.confirm(1);
                break;

            default:
                break;
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reports cancel to the listener, then the default Dialog key handling still
		// runs.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			listener.cancel();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The cast needs the dialog's context to be an Activity.
        int width = Analytics.getScreenWidth((Activity) context);
        // Leaves a margin of 60/640 of the screen width; multiplying before dividing keeps the
        // fraction from becoming 0 in int math, so 1080 gives 1080 - 64800/640 = 1080 - 101 = 979
        // pixels.
        lp.width = width - 60 * width / 640;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }
}
