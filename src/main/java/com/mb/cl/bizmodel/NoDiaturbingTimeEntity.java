/*
 * Mutable time holder with an hour, a minute and a boolean ifDay, read and written through plain
 * accessors. No range check is applied, so hour and minute accept any int.
 */
package com.mb.cl.bizmodel;

public class NoDiaturbingTimeEntity {

    private int hour;
    private int minute;
    private boolean ifDay;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isIfDay() {
        return ifDay;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIfDay(boolean ifDay) {
        this.ifDay = ifDay;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

}
