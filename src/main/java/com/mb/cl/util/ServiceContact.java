/*
 * Holds the service phone number, its display form and the service hours. getPhoneLink wraps the
 * display form in a colored HTML tel: link to the dialable number.
 */
package com.mb.cl.util;

public class ServiceContact {
	public static String phone = "4000000000";
	public static String phoneDisplay = "400-0000-000";
	
	public static String getPhoneLink(){
		return "<font color=\"#55adff\"><a href = 'tel:" + ServiceContact.phone + "'>" + ServiceContact.phoneDisplay + "</a></font>";
	}
	
	public static String serviceHours = "服务时间：周一到周五 9:00～18:00";
}
