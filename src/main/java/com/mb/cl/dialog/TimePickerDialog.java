/*
 * Builds three wheels from fixed string lists and links each to a TimeWheelListener with type code
 * 0 for hour, 1 for minute and 2 for day or night. The wheel listeners write straight into
 * timeEntity, confirm passes that same entity to TimePickerListener, and the values captured in
 * the constructor serve cancel. fillData must run before setupWheel, since the start positions are
 * found by looking values up in those lists.
 */
package com.mb.cl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.kofsoft.mobile.R;
import com.mb.cl.bizmodel.NoDiaturbingTimeEntity;
import com.mb.cl.util.Analytics;
import com.mb.cl.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-wheel picker for hour 1 to 12, minute and day/night. It edits the passed
 * NoDiaturbingTimeEntity in place; cancel puts back the values it had when the dialog opened.
 */
public class TimePickerDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;

    private TimePickerListener listener;

    private ArrayList<String> hours = new ArrayList<String>();

    private ArrayList<String> minutes = new ArrayList<String>();

    private ArrayList<String> dayOrNights = new ArrayList<String>();

    /**
     * Package-private so TimeWheelListener can write to it.
     */
    NoDiaturbingTimeEntity timeEntity;

    /**
     * The entity's minute at opening in the same two-digit form as the minute list, so indexOf can
     * find it.
     */
    private String min;

    /**
     * Read before initView attaches any wheel listener, so these keep the entity's values from
     * before the dialog.
     */
    private final int oldHour;

    private final int oldMinute;

    private final boolean oldIfDay;

    public TimePickerDialog(Context context, NoDiaturbingTimeEntity entity, TimePickerListener listener) {

        super(context, R.style.LoadingDialog);

        this.context = context;

        this.listener = listener;

        this.timeEntity = entity;

        oldHour = entity.getHour();
        oldMinute = entity.getMinute();
        oldIfDay = entity.isIfDay();

        min = formatTwoDigits(timeEntity.getMinute());

        initView();
    }

    /**
     * Pads values below 10 with a leading zero, so 5 gives "05" and 42 gives "42", matching the
     * labels in the minute list.
     */
    public static String formatTwoDigits(int i) {
        if (i < 10) {
            return "0" + i;
        } else
            return new StringBuilder(String.valueOf(i)).toString();
    }

    /**
     * true gives the first day label and false the second, the same strings fillData adds and
     * TimeWheelListener compares against.
     */
    private String getDayOrNight( boolean isDay){
    	return isDay ? "上午":"下午";
    }
    
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null);

        TextView cancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);

        WheelView wvHour = (WheelView) view.findViewById(R.id.wheel_view_hour);
        WheelView wvMin = (WheelView) view.findViewById(R.id.wheel_view_minute);
        WheelView wvDayOrNight = (WheelView) view.findViewById(R.id.wheel_view_day_or_night);

        fillData();

        // Hour labels have no padding, so the hour is looked up as a plain number; an hour outside
        // 1 to 12 gives index -1.
        setupWheel(wvHour, hours, 0, hours.indexOf(new StringBuilder(String.valueOf(timeEntity.getHour())).toString()));
        setupWheel(wvMin, minutes, 1, minutes.indexOf(min));
        setupWheel(wvDayOrNight, dayOrNights, 2, dayOrNights.indexOf(getDayOrNight(timeEntity.isIfDay())));

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        this.setContentView(view);
    }

    /**
     * type must match the codes TimeWheelListener switches on: 0 hour, 1 minute, 2 day or night.
     */
    private void setupWheel(WheelView wheelView, List<String> items, int type, int seletion) {
        wheelView.setOffset(1);
        wheelView.setItems(items);
        wheelView.setSeletion(seletion);
        wheelView.setOnWheelViewListener(new TimeWheelListener(this, type));
    }

    private void fillData() {
        // Hour labels run "1" to "12" and minute labels "00" to "59", so TimeWheelListener can
        // parse both with Integer.parseInt.
        for (int i = 1; i < 13; i++) {
            hours.add(new StringBuilder(String.valueOf(i)).toString());
        }

        for (int i = 0; i < 60; i++) {
            minutes.add(formatTwoDigits(i));
        }

        dayOrNights.add("上午");
        dayOrNights.add("下午");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Wheel moves have already been written to the entity, so cancel undoes them.
            case R.id.cancel_btn:
                timeEntity.setHour(oldHour);
                timeEntity.setMinute(oldMinute);
                timeEntity.setIfDay(oldIfDay);
                dismiss();
                break;

            case R.id.confirm_btn:
                // Confirm passes the entity the wheels have already changed; no copy is made.
                dismiss();
                listener.confirm(timeEntity);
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
        // Same width rule as the other dialogs, e.g. 800 pixels gives 800 - 75 = 725.
        lp.width = width - 60 * width / 640;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}
