package com.android.cheyooh.Models.integral;

/**
 * 积分任务事件，值即请求 add_integral 时的 event 参数
 */
public class IntegralEvent {
	public static final String app_start = "app_start";// 启动应用
	public static final String day_sign = "day_sign";// 每日签到
	public static final String register = "register";// 注册
	public static final String complete_user_info = "complete_user_info";// 完善资料
	public static final String add_car = "add_car";// 添加车辆
	public static final String add_driverlicense = "add_driverlicense";// 添加驾驶证
	public static final String query_driverlicense = "query_driverlicense";// 查询驾驶证
	public static final String query_quotes = "query_quotes";// 查询违章
	public static final String add_notes = "add_notes";// 记账
	public static final String ask_price = "ask_price";// 询价
	public static final String read_info = "read_info";// 阅读资讯
	public static final String share_info = "share_info";// 分享资讯
	public static final String collect_info = "collect_info";// 收藏资讯
	public static final String advertisement_click = "advertisement_click";// 点击广告
}
