/*
 * Lets the user pick a year, month and day on three wheels and reports the choice as hyphen-joined
 * text. The constructor turns the starting millisecond value into the year, month and day fields,
 * then builds the wheels preselected at those values. A DatePickerWheelListener on each wheel
 * writes the selected item back into these package-private fields, rebuilds the day wheel when
 * year or month changes, and refreshes the result label through formatDate(). Confirm dismisses
 * and passes the date to the listener; cancel only dismisses.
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
import com.mb.cl.widget.WheelView;
import com.mb.cl.util.Analytics;
import com.mb.cl.util.DateUtils;
import com.mb.cl.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private DatePickerListener listener;

	private ArrayList<String> years = new ArrayList<String>();
	private ArrayList<String> months = new ArrayList<String>();

	/**
	 * resultView, year, month, day and dayWheel are package-private so DatePickerWheelListener can
	 * read and update them.
	 */
	TextView resultView;
	/**
	 * These defaults are overwritten by initDate in the constructor before any view is built.
	 */
	int year = 1992;
	int month = 1;
	int day = 1;
	WheelView dayWheel;

	/**
	 * The year wheel covers 1950 through 2003, because fillItems stops before maxYear.
	 */
	private final int minYear = 1950; // 最小年
	private final int maxYear = 2004; // 最大年

	public DatePickerDialog(Context context, long dateMillis,
			DatePickerListener listener) {
		super(context, R.style.LoadingDialog);
		this.context = context;
		this.listener = listener;

		// initDate must run before initView, since initView looks up the wheel indices from year,
		// month and day.
		initDate(dateMillis);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_date_picker, null);

		resultView = (TextView) view.findViewById(R.id.picker_result);
		TextView cancleBtn = (TextView) view.findViewById(R.id.cancel_btn);
		TextView confirmBtn = (TextView) view.findViewById(R.id.confirm_btn);
		WheelView yearWV = (WheelView) view.findViewById(R.id.wheel_view_year);
		WheelView monthWV = (WheelView) view.findViewById(R.id.wheel_view_month);
		dayWheel = (WheelView) view
				.findViewById(R.id.wheel_view_day);

		fillItems();

		// A start year outside 1950-2003 gives index -1, which goes to setSeletion as is.
		int yearIndex = years.indexOf(year + "");
		setupWheel(yearWV, years, 0, yearIndex);
		int monthIndex = months.indexOf(month + "");
		setupWheel(monthWV, months, 1, monthIndex);
		// Day items depend on the current year and month, so they are built after both are set.
		ArrayList<String> days = getDayItems();
		int dayIndex = days.indexOf(day + "");
		setupWheel(dayWheel, days, 2, dayIndex);

		resultView.setText(formatDate());

		confirmBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		setContentView(view);
	}

	private void initDate(long dateMillis) {
		Calendar calendar = DateUtils.toCalendar(dateMillis);
		year = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so 1 is added to keep month in 1-12, e.g. MONTH 0
		// becomes 1.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);

		LogUtil.logDebug("dateTimeMillis:" + dateMillis + ":  Year:" + year
				+ "  Month:" + month + "  Day:" + day);
	}

	private void setupWheel(WheelView wheel, List<String> items,
			int wheelType, int defaultIndex) {
		wheel.setOffset(1);
		wheel.setItems(items);
		wheel.setSeletion(defaultIndex);
		// Each wheel gets its own listener tagged 0 for year, 1 for month and 2 for day; the
		// listener switches on this tag.
		wheel.setOnWheelViewListener(new DatePickerWheelListener(this, wheelType));
	}

	private void fillItems() {
		for (int i = minYear; i < maxYear; i++) {
			years.add(i + "");
		}

		// Months are stored unpadded, "1" to "12", so they match month + "" in initView and parse
		// back with Integer.parseInt.
		for (int i = 1; i < 13; i++) {
			months.add(i + "");
		}
	}

	final String formatDate() {
		// For example, 1992, 3 and 5 give "1992年3月5日 周四".
		return year + "年" + month + "月" + day + "日" + " " + getWeekdayName();
	}

	final ArrayList<String> getDayItems() {
		int dayCount = getDaysInMonth();
		ArrayList<String> days = new ArrayList<String>();
		// The loop stops one short of dayCount because getDaysInMonth returns one past the last
		// day, e.g. February 1992 gives 30 and items "1" to "29".
		for (int i = 1; i < dayCount; i++) {
			days.add(i + "");
		}
		return days;
	}

	// one past the last day of the selected month, used as an exclusive bound
	private int getDaysInMonth() {
		Calendar cal = Calendar.getInstance();
		// clear() drops today's fields, so a current day such as 31 cannot roll a shorter month
		// into the next one before the maximum is read.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		int dt = cal.getActualMaximum(Calendar.DATE) + 1;
		return dt;
	}

	private String getWeekdayName() {
		// 输入年月日
		Calendar cal = Calendar.getInstance();
		// Year, month and day are all set before the get, so DAY_OF_WEEK is computed from this
		// exact date with no intermediate rollover.
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, day);

		String weekday;

		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekday = "周日";
			break;
		case Calendar.MONDAY:
			weekday = "周一";
			break;
		case Calendar.TUESDAY:
			weekday = "周二";
			break;
		case Calendar.WEDNESDAY:
			weekday = "周三";
			break;
		case Calendar.THURSDAY:
			weekday = "周四";
			break;
		case Calendar.FRIDAY:
			weekday = "周五";
			break;
		case Calendar.SATURDAY:
			weekday = "周六";
			break;
		// Calendar.DAY_OF_WEEK returns one of the seven constants above, so this branch is not
		// reached.
		default:
			weekday = "周一";
		}

		return weekday;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			dismiss();
			break;
		case R.id.confirm_btn:
			// The text uses the fields last written by the wheel listeners: year, "-",
			// padNumber(month, 2), "-", padNumber(day, 2).
			dismiss();
			listener.confirm(year + "" + "-" + Analytics.padNumber(month, 2)
					+ "-" + Analytics.padNumber(day, 2));
			break;
		default:
			break;
		}
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams param = getWindow().getAttributes();
		// The constructor's Context must be an Activity, or this cast throws ClassCastException.
		int width = Analytics.getScreenWidth((Activity) context);
		int dw = 60;
		// For a 720-pixel screen, 720*60/640 = 67 in integer math, so the width is 653.
		param.width = width - width * dw / 640;
		param.gravity = Gravity.CENTER;
		getWindow().setAttributes(param);
	}
}
