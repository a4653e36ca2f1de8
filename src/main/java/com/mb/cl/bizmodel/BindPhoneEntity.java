/*
 * Mutable bean with three string fields (phone, phoneInfo and recommendEmployee), each read and
 * written through a plain accessor pair. None is checked or defaulted, so an unset field is null.
 */
package com.mb.cl.bizmodel;

public class BindPhoneEntity {
	private String phone;
	private String phoneInfo;
	private String recommendEmployee;
	public String getPhone() {
		return phone;
	}
	public String getPhoneInfo() {
		return phoneInfo;
	}
	public String getRecommendEmployee() {
		return recommendEmployee;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPhoneInfo(String phoneInfo) {
		this.phoneInfo = phoneInfo;
	}
	public void setRecommendEmployee(String recommendEmployee) {
		this.recommendEmployee = recommendEmployee;
	}
	
}
