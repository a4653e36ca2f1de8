/*
 * Lets the user pick a number of minutes on one wheel and reports it as an int. Items are strings
 * such as "5分钟" built by formatMinute. The wheel's TimePickerWheelListener writes the selected
 * item into selectedMinute. Confirm strips the suffix and passes the parsed number to the
 * TimePickerListener2; cancel only dismisses.
 */
package com.mb.cl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog2 extends Dialog implements View.OnClickListener {
	private Context context;
	private TimePickerListener2 listener;

	private ArrayList<String> minutes = new ArrayList<String>();

	/**
	 * Package-private so the wheel listener can update it; the constructor replaces this default
	 * with its argument.
	 */
	String selectedMinute = "5分钟";

	public TimePickerDialog2(Context context, String selectedMinute,
			TimePickerListener2 listener) {
		super(context, R.style.LoadingDialog);
		this.context = context;
		this.selectedMinute = selectedMinute;
		this.listener = listener;

		initView();
	}

	/**
	 * For example, 5 becomes "5分钟"; the confirm handler reverses this by removing the suffix.
	 */
	public static String formatMinute(int minute) {
		return minute + "分钟";
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_time_picker, null);

		TextView cancleBtn = (TextView) view.findViewById(R.id.cancel_btn);
		TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
		WheelView minuteWV = (WheelView) view
				.findViewById(R.id.wheel_view_minute);

		fillMinutes();

		// selectedMinute must match an item exactly, e.g. "5分钟"; otherwise indexOf gives -1.
		int minuteIndex = minutes.indexOf(selectedMinute);
		// The wheelType argument is not used here; the listener only takes the dialog.
		setupWheel(minuteWV, minutes, 1, minuteIndex);

		confirmBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		setContentView(view);
	}

	private void setupWheel(WheelView wheel, List<String> items,
			int wheelType, int defaultIndex) {
		wheel.setOffset(1);
		wheel.setItems(items);
		wheel.setSeletion(defaultIndex);
		wheel.setOnWheelViewListener(new TimePickerWheelListener(this));
	}

	private void fillMinutes() {
		// Items cover 3 to 59 minutes.
		for (int i = 3; i < 60; i++) {
			minutes.add(formatMinute(i));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.confirm_btn:
			dismiss();
			// If the wheel never reported, the constructor's value is used. "12分钟" becomes 12,
			// while text not of that form makes parseInt throw NumberFormatException.
			String string = selectedMinute.replace("分钟", "");
			int selectedV = Integer.parseInt(string);
			listener.onMinuteSelected(selectedV);
			break;
		default:
			break;
		}
	}
}
