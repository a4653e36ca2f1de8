package com.mb.cl.common;

/**
 * 常用动作名称
 * 
 */
public class ActionNames {

	/** 闹铃 */
	public static final String alarmSign = ActionNames.class.getSimpleName() + "ALARM_SIGN";
	/** 闹铃进来启动程序 */
	public static final String alarmSignStart = ActionNames.class.getSimpleName() + "ALARM_SIGN_START";
	/** 重算朋友数 */
	public static final String resetFriendsNum = ActionNames.class.getSimpleName() + "RESET_FRIENDS_NUM";
	/** 新的通知消息到来 */
	public static final String messageNoticeAction = ActionNames.class.getSimpleName() + "MESSAGE_NOTICE_ACTION";
	/** 联系人改变 */
	public static final String contactChanged = ActionNames.class.getSimpleName() + "CONTACT_CHANGED";
	/** 热线资料改变 */
	public static final String hotlineChanged = ActionNames.class.getSimpleName() + "HOTLINE_CHANGED";
	/** Widget显示的内容改变 */
	public static final String widgetChanged = ActionNames.class.getSimpleName() + "WIDGET_CHANGED";
	/** 群组改变 */
	public static final String groupChanged = ActionNames.class.getSimpleName() + "GROUP_CHANGED";
	/** 群组被删除 */
	public static final String groupDeleted = ActionNames.class.getSimpleName() + "GROUP_DELETED";
	/** 用户登录 */
	public static final String login = ActionNames.class.getSimpleName() + "LOGIN";
}
