/*
 * Defines the string identifiers used for Umeng custom-event tracking, as public static String
 * fields of one class that declares no methods. Apart from PAGE_MY_THREADS, each value repeats the
 * part of its field name after CHYUMEvent_ or CHY_UMEvent_, so CHYUMEvent_1_4_1 holds "1_4_1".
 * Underscores split a value into path segments, and a longer key extends a shorter one: "1_4_1_1"
 * sits one level under "1_4_1". Callers only read these fields; there is no other state and no
 * required call order. All fields but the four CHY_UMEvent_ ones are final compile-time constants,
 * which javac copies into calling classes, so changing a value means recompiling those callers.
 */
package com.android.cheyooh.util;

/**
 * 友盟自定义事件类
 */
public class UmengEvents {
	/*****************************page event************************************************************/
	/**
     * 发帖页
     */
    public static final String CHYUMEvent_1 = "1";
    /**
     * 帖子详情页
     */
    public static final String CHYUMEvent_1_1 = "1_1";
    /**
     * 分享
     */
    public static final String CHYUMEvent_1_1_1 = "1_1_1";
    /**
     * Six sibling keys under "1_1_1", numbered 1 to 6 in their last segment; they carry no labels
     * of their own, so that final segment is the only thing telling them apart.
     */
    public static final String CHYUMEvent_1_1_1_1 = "1_1_1_1";
    public static final String CHYUMEvent_1_1_1_2 = "1_1_1_2";
    public static final String CHYUMEvent_1_1_1_3 = "1_1_1_3";
    public static final String CHYUMEvent_1_1_1_4 = "1_1_1_4";
    public static final String CHYUMEvent_1_1_1_5 = "1_1_1_5";
    /**
     * Last of this run. A new sibling would take "1_1_1_7" and should keep the same name-to-value
     * spelling, so that searching the code by either field name or string finds the same key.
     */
    public static final String CHYUMEvent_1_1_1_6 = "1_1_1_6";
    /**
     * 帖子评论话题
     */
    public static final String CHYUMEvent_1_10 = "1_10";
    /**
     * 车家服务
     */
    public static final String CHYUMEvent_1_11 = "1_11";
    /**
     * 用户详情
     */
    public static final String CHYUMEvent_1_12 = "1_12";
    /**
     * 相机
     */
    public static final String CHYUMEvent_1_2 = "1_2";
    /**
     * 附加信息
     */
    public static final String CHYUMEvent_1_2_1 = "1_2_1";
    /**
     * 帖子话题
     */
    public static final String CHYUMEvent_1_2_1_1 = "1_2_1_1";
    /**
     * Six children of "1_2_1_1", numbered 1 to 6. Each string is written out in full rather than
     * built from the parent field, so renaming or changing the parent does not change these
     * values.
     */
    public static final String CHYUMEvent_1_2_1_1_1 = "1_2_1_1_1";
    public static final String CHYUMEvent_1_2_1_1_2 = "1_2_1_1_2";
    public static final String CHYUMEvent_1_2_1_1_3 = "1_2_1_1_3";
    public static final String CHYUMEvent_1_2_1_1_4 = "1_2_1_1_4";
    public static final String CHYUMEvent_1_2_1_1_5 = "1_2_1_1_5";
    /**
     * Last child in the "1_2_1_1_" run; the next declared key, "1_3", climbs back up to depth two.
     */
    public static final String CHYUMEvent_1_2_1_1_6 = "1_2_1_1_6";
    /**
     * 快捷标签
     */
    @Deprecated
    public static final String CHYUMEvent_1_3 = "1_3";
    /**
     * 相册
     */
    public static final String CHYUMEvent_1_4 = "1_4";
    /**
     * 相册：图片编辑
     */
    public static final String CHYUMEvent_1_4_1 = "1_4_1";
    /**
     * 图集切换模板
     */
    public static final String CHYUMEvent_1_4_1_1 = "1_4_1_1";
    /**
     * Five children of "1_4_1_1", numbered 1 to 5, each one segment deeper than their parent.
     */
    public static final String CHYUMEvent_1_4_1_1_1 = "1_4_1_1_1";
    public static final String CHYUMEvent_1_4_1_1_2 = "1_4_1_1_2";
    public static final String CHYUMEvent_1_4_1_1_3 = "1_4_1_1_3";
    public static final String CHYUMEvent_1_4_1_1_4 = "1_4_1_1_4";
    public static final String CHYUMEvent_1_4_1_1_5 = "1_4_1_1_5";
    /**
     * 图集换背景
     */
    public static final String CHYUMEvent_1_4_2 = "1_4_2";
    /**
     * Sits between "1_4_2" and the two keys below it; "1_4_2_1_1" and "1_4_2_1_2" each extend this
     * string by one more segment.
     */
    public static final String CHYUMEvent_1_4_2_1 = "1_4_2_1";
    public static final String CHYUMEvent_1_4_2_1_1 = "1_4_2_1_1";
    public static final String CHYUMEvent_1_4_2_1_2 = "1_4_2_1_2";
    /**
     * 图集换水印
     */
    public static final String CHYUMEvent_1_4_3 = "1_4_3";
    /**
     * 标记
     */
    public static final String CHYUMEvent_1_4_4 = "1_4_4";
    /**
     * 滤镜
     */
    public static final String CHYUMEvent_1_4_5 = "1_4_5";
    /**
     * 滤镜：保存
     */
    public static final String CHYUMEvent_1_4_5_2_1 = "1_4_5_2_1";
    /**
     * Continues the run that starts at the documented "1_4_5_2_1", last segment 2 to 4. The shared
     * prefix "1_4_5_2" is not itself the value of any field, so these keys sit two levels below
     * the nearest declared ancestor "1_4_5".
     */
    public static final String CHYUMEvent_1_4_5_2_2 = "1_4_5_2_2";
    public static final String CHYUMEvent_1_4_5_2_3 = "1_4_5_2_3";
    public static final String CHYUMEvent_1_4_5_2_4 = "1_4_5_2_4";
    /**
     * 滤镜：取消
     */
    public static final String CHYUMEvent_1_4_5_3 = "1_4_5_3";
    /**
     * 裁剪
     */
    public static final String CHYUMEvent_1_4_6 = "1_4_6";
    /**
     * One segment below "1_4_6".
     */
    public static final String CHYUMEvent_1_4_6_1 = "1_4_6_1";
    /**
     * 文字
     */
    public static final String CHYUMEvent_1_4_7 = "1_4_7";
    /**
     * 文字：保存
     */
    public static final String CHYUMEvent_1_4_7_2 = "1_4_7_2";
    /**
     * 报价
     */
    public static final String CHYUMEvent_1_5 = "1_5";
    /**
     * 报价：车型搜索
     */
    public static final String CHYUMEvent_1_5_1 = "1_5_1";
    /**
     * Four keys share the prefix "1_5_2", which no field holds on its own; their last segment runs
     * 1 to 4. Their nearest declared ancestor is "1_5".
     */
    public static final String CHYUMEvent_1_5_2_1 = "1_5_2_1";
    public static final String CHYUMEvent_1_5_2_2 = "1_5_2_2";
    public static final String CHYUMEvent_1_5_2_3 = "1_5_2_3";
    public static final String CHYUMEvent_1_5_2_4 = "1_5_2_4";
    /**
     * Back at depth three: "1_5_3" is a sibling of "1_5_1", and the "1_5_2_" keys above share its
     * depth-two prefix "1_5".
     */
    public static final String CHYUMEvent_1_5_3 = "1_5_3";
    /**
     * 快捷标签
     */
    public static final String CHYUMEvent_1_6 = "1_6";
    /**
     * One level below "1_6".
     */
    public static final String CHYUMEvent_1_6_1 = "1_6_1";
    /**
     * 提交
     */
    public static final String CHYUMEvent_1_7_1 = "1_7_1";
    /**
     * Five children of the documented "1_7_1", numbered 1 to 5; the documented "1_7_1_6",
     * "1_7_1_7" and "1_7_1_8" continue the same numbering further down.
     */
    public static final String CHYUMEvent_1_7_1_1 = "1_7_1_1";
    public static final String CHYUMEvent_1_7_1_2 = "1_7_1_2";
    public static final String CHYUMEvent_1_7_1_3 = "1_7_1_3";
    public static final String CHYUMEvent_1_7_1_4 = "1_7_1_4";
    public static final String CHYUMEvent_1_7_1_5 = "1_7_1_5";
    /**
     * 可多选车型
     */
    public static final String CHYUMEvent_1_7_1_6 = "1_7_1_6";
    /**
     * One level under "1_7_1_6"; the "1_7_1_6_2_" keys below go a further two levels down, with
     * "1_7_1_6_2" itself not declared.
     */
    public static final String CHYUMEvent_1_7_1_6_1 = "1_7_1_6_1";
    /**
     * 品牌二维码
     */
    public static final String CHYUMEvent_1_7_1_6_2_1 = "1_7_1_6_2_1";
    /**
     * Three more keys after the documented "1_7_1_6_2_1", last segment 2 to 4. Worked split:
     * "1_7_1_6_2_3" gives segments 1, 7, 1, 6, 2, 3, so its longest declared ancestor is
     * "1_7_1_6".
     */
    public static final String CHYUMEvent_1_7_1_6_2_2 = "1_7_1_6_2_2";
    public static final String CHYUMEvent_1_7_1_6_2_3 = "1_7_1_6_2_3";
    public static final String CHYUMEvent_1_7_1_6_2_4 = "1_7_1_6_2_4";
    /**
     * 可多选车型取消
     */
    public static final String CHYUMEvent_1_7_1_6_3 = "1_7_1_6_3";
    /**
     * 同城
     */
    public static final String CHYUMEvent_1_7_1_7 = "1_7_1_7";
    /**
     * A chain under "1_7_1_7": this key, "1_7_1_7_1", has five children, "1_7_1_7_1_1" to
     * "1_7_1_7_1_5".
     */
    public static final String CHYUMEvent_1_7_1_7_1 = "1_7_1_7_1";
    public static final String CHYUMEvent_1_7_1_7_1_1 = "1_7_1_7_1_1";
    public static final String CHYUMEvent_1_7_1_7_1_2 = "1_7_1_7_1_2";
    public static final String CHYUMEvent_1_7_1_7_1_3 = "1_7_1_7_1_3";
    public static final String CHYUMEvent_1_7_1_7_1_4 = "1_7_1_7_1_4";
    public static final String CHYUMEvent_1_7_1_7_1_5 = "1_7_1_7_1_5";
    /**
     * 水印
     */
    public static final String CHYUMEvent_1_7_1_8 = "1_7_1_8";
    /**
     * Under "1_7_1_8": "1_7_1_8_1" and its two children numbered 1 and 2.
     */
    public static final String CHYUMEvent_1_7_1_8_1 = "1_7_1_8_1";
    public static final String CHYUMEvent_1_7_1_8_1_1 = "1_7_1_8_1_1";
    public static final String CHYUMEvent_1_7_1_8_1_2 = "1_7_1_8_1_2";
    /**
     * 保存草稿
     */
    public static final String CHYUMEvent_1_7_2 = "1_7_2";
    /**
     * Same shape as the "1_7_1_7_1" run but rooted at "1_7_2": one key at depth four with five
     * children numbered 1 to 5.
     */
    public static final String CHYUMEvent_1_7_2_1 = "1_7_2_1";
    public static final String CHYUMEvent_1_7_2_1_1 = "1_7_2_1_1";
    public static final String CHYUMEvent_1_7_2_1_2 = "1_7_2_1_2";
    public static final String CHYUMEvent_1_7_2_1_3 = "1_7_2_1_3";
    public static final String CHYUMEvent_1_7_2_1_4 = "1_7_2_1_4";
    public static final String CHYUMEvent_1_7_2_1_5 = "1_7_2_1_5";
    /**
     * 快捷标签
     */
    public static final String CHYUMEvent_1_7_2_4_1 = "1_7_2_4_1";
    /**
     * Continue the "1_7_2_4_" run after the documented first key, last segment 2 to 4; "1_7_2_4"
     * itself is not a field value, so the nearest declared ancestor is "1_7_2".
     */
    public static final String CHYUMEvent_1_7_2_4_2 = "1_7_2_4_2";
    public static final String CHYUMEvent_1_7_2_4_3 = "1_7_2_4_3";
    public static final String CHYUMEvent_1_7_2_4_4 = "1_7_2_4_4";
    /**
     * 可能会用到的车型
     */
    public static final String CHYUMEvent_1_7_2_5 = "1_7_2_5";
    /**
     * 发帖
     */
    public static final String CHYUMEvent_1_7_3 = "1_7_3";
    /**
     * 取消
     */
    public static final String CHYUMEvent_1_7_5 = "1_7_5";
    /**
     * 选择二手车品牌
     */
    public static final String CHYUMEvent_1_8 = "1_8";
    /**
     * 我的草稿箱
     */
    public static final String CHYUMEvent_1_8_1 = "1_8_1";
    /**
     * 车型标签
     */
    public static final String CHYUMEvent_1_9 = "1_9";
    /**
     * 视频
     */
    public static final String CHYUMEvent_1_9_2 = "1_9_2";
    /**
     * 视频：分享
     */
    public static final String CHYUMEvent_1_9_2_3 = "1_9_2_3";
    /**
     * 视频：朋友圈
     */
    public static final String CHYUMEvent_1_9_2_3_4 = "1_9_2_3_4";
    /**
     * Only child of "1_9_2_3_4".
     */
    public static final String CHYUMEvent_1_9_2_3_4_1 = "1_9_2_3_4_1";
    /**
     * 视频：新浪微博
     */
    public static final String CHYUMEvent_1_9_2_3_5 = "1_9_2_3_5";
    /**
     * Nested chain under "1_9_2_3_5". The deepest value here, "1_9_2_3_5_2_1_1_1", has nine
     * segments, so any code that splits these keys must not assume a fixed depth.
     */
    public static final String CHYUMEvent_1_9_2_3_5_1 = "1_9_2_3_5_1";
    public static final String CHYUMEvent_1_9_2_3_5_1_1 = "1_9_2_3_5_1_1";
    public static final String CHYUMEvent_1_9_2_3_5_2 = "1_9_2_3_5_2";
    public static final String CHYUMEvent_1_9_2_3_5_2_1 = "1_9_2_3_5_2_1";
    public static final String CHYUMEvent_1_9_2_3_5_2_1_1 = "1_9_2_3_5_2_1_1";
    public static final String CHYUMEvent_1_9_2_3_5_2_1_1_1 = "1_9_2_3_5_2_1_1_1";
    /**
     * 首页
     */
    public static final String CHYUMEvent_2 = "2";
    /**
     * 首页：直播
     */
    public static final String CHYUMEvent_2_0 = "2_0";
    /**
     * 选车
     */
    public static final String CHYUMEvent_2_1 = "2_1";
    /**
     * 选车：车型搜索
     */
    public static final String CHYUMEvent_2_1_1 = "2_1_1";
    /**
     * 降价盯
     */
    public static final String CHYUMEvent_2_2 = "2_2";
    /**
     * Child of "2_2".
     */
    public static final String CHYUMEvent_2_2_1 = "2_2_1";
    /**
     * 供求
     */
    public static final String CHYUMEvent_2_3 = "2_3";
    /**
     * Chain "2_3_1" then "2_3_1_1", each one segment deeper than the one before.
     */
    public static final String CHYUMEvent_2_3_1 = "2_3_1";
    public static final String CHYUMEvent_2_3_1_1 = "2_3_1_1";
    /**
     * 我的供求
     */
    public static final String CHYUMEvent_2_3_2 = "2_3_2";
    /**
     * 二维码名称
     */
    public static final String CHYUMEvent_2_3_2_1 = "2_3_2_1";
    
    
    /**
     * Parent of the "2_3_3_" keys that follow, whose last segment runs as high as 12; these are
     * declared in string order, so "2_3_3_10" comes before "2_3_3_3".
     */
    public static final String CHYUMEvent_2_3_3 = "2_3_3";
    /**
     * 品牌类型
     */
    public static final String CHYUMEvent_2_3_3_1 = "2_3_3_1";
    /**
     * 厂商切换
     */
    public static final String CHYUMEvent_2_3_3_10 = "2_3_3_10";
    /**
     * Child of "2_3_3_10". Its raw string begins with "2_3_3_1", the value of CHYUMEvent_2_3_3_1,
     * so a bare startsWith on "2_3_3_1" would also match "2_3_3_10" and this key; matching
     * "2_3_3_1_" or comparing split segments keeps the branches apart.
     */
    public static final String CHYUMEvent_2_3_3_10_1 = "2_3_3_10_1";
    /**
     * 分享
     */
    public static final String CHYUMEvent_2_3_3_11 = "2_3_3_11";
    /**
     * Child of "2_3_3_11"; the same prefix caveat applies, since "2_3_3_11_1" also begins with the
     * characters "2_3_3_1".
     */
    public static final String CHYUMEvent_2_3_3_11_1 = "2_3_3_11_1";
    /**
     * 举报
     */
    public static final String CHYUMEvent_2_3_3_12 = "2_3_3_12";
    /**
     * 合作类型
     */
    public static final String CHYUMEvent_2_3_3_3 = "2_3_3_3";
    /**
     * Child of "2_3_3_3".
     */
    public static final String CHYUMEvent_2_3_3_3_1 = "2_3_3_3_1";
    /**
     * 二维码名称
     */
    public static final String CHYUMEvent_2_3_3_4 = "2_3_3_4";
    /**
     * 有效期
     */
    public static final String CHYUMEvent_2_3_3_5 = "2_3_3_5";
    /**
     * 车型选择
     */
    public static final String CHYUMEvent_2_3_3_8 = "2_3_3_8";
    /**
     * Child of "2_3_3_8".
     */
    public static final String CHYUMEvent_2_3_3_8_1 = "2_3_3_8_1";
    /**
     * 车型切换
     */
    public static final String CHYUMEvent_2_3_3_9 = "2_3_3_9";
    /**
     * Child of "2_3_3_9".
     */
    public static final String CHYUMEvent_2_3_3_9_1 = "2_3_3_9_1";
    /**
     * 车型车源
     */
    public static final String CHYUMEvent_2_3_4 = "2_3_4";
    /**
     * Child of "2_3_4".
     */
    public static final String CHYUMEvent_2_3_4_1 = "2_3_4_1";
    /**
     * 二手车
     */
    public static final String CHYUMEvent_2_3_5 = "2_3_5";
    /**
     * Child of "2_3_5".
     */
    public static final String CHYUMEvent_2_3_5_1 = "2_3_5_1";
    /**
     * 运营:添加车源
     */
    public static final String CHYUMEvent_2_3_6 = "2_3_6";
    /**
     * 运营:我发布的车源
     */
    public static final String CHYUMEvent_2_3_6_1 = "2_3_6_1";
    /**
     * 选车范围
     */
    public static final String CHYUMEvent_2_3_7 = "2_3_7";
    /**
     * Under "2_3_7" sits "2_3_7_1", and "2_3_7_1_1_1" two segments further down. No field holds
     * "2_3_7_1_1", so the deeper key skips a level among the declared values.
     */
    public static final String CHYUMEvent_2_3_7_1 = "2_3_7_1";
    public static final String CHYUMEvent_2_3_7_1_1_1 = "2_3_7_1_1_1";
    /**
     * 车讯
     */
    public static final String CHYUMEvent_3 = "3";
    /**
     * 看车
     */
    public static final String CHYUMEvent_3_1 = "3_1";
    /**
     * 看车:车型搜索
     */
    public static final String CHYUMEvent_3_1_1 = "3_1_1";
    /**
     * 看车:车型列表页
     */
    public static final String CHYUMEvent_3_1_1_1 = "3_1_1_1";
    /**
     * 看车:二维码
     */
    public static final String CHYUMEvent_3_1_2 = "3_1_2";
    /**
     * Three children of "3_1_2", numbered 1 to 3, plus "3_1_2_3_1" one level under the third.
     */
    public static final String CHYUMEvent_3_1_2_1 = "3_1_2_1";
    public static final String CHYUMEvent_3_1_2_2 = "3_1_2_2";
    public static final String CHYUMEvent_3_1_2_3 = "3_1_2_3";
    public static final String CHYUMEvent_3_1_2_3_1 = "3_1_2_3_1";
    /**
     * 试驾区
     */
    public static final String CHYUMEvent_3_2 = "3_2";
    /**
     * Child of "3_2".
     */
    public static final String CHYUMEvent_3_2_1 = "3_2_1";
    /**
     * 购车
     */
    public static final String CHYUMEvent_3_3 = "3_3";
    /**
     * Chain under "3_3": "3_3_1", then "3_3_1_1" one level deeper.
     */
    public static final String CHYUMEvent_3_3_1 = "3_3_1";
    public static final String CHYUMEvent_3_3_1_1 = "3_3_1_1";
    /**
     * 推广
     */
    public static final String CHYUMEvent_3_4 = "3_4";
    /**
     * 我的活动
     */
    public static final String CHYUMEvent_3_5 = "3_5";
    /**
     * 参与活动
     */
    public static final String CHYUMEvent_3_5_1 = "3_5_1";
    /**
     * 个人中心:办卡
     */
    public static final String CHYUMEvent_3_6 = "3_6";
    /**
     * 个人中心:我办卡的车商
     */
    public static final String CHYUMEvent_3_6_1 = "3_6_1";
    /**
     * Children of "3_6_1", numbered 1 to 3.
     */
    public static final String CHYUMEvent_3_6_1_1 = "3_6_1_1";
    public static final String CHYUMEvent_3_6_1_2 = "3_6_1_2";
    public static final String CHYUMEvent_3_6_1_3 = "3_6_1_3";
    /**
     * 个人中心:我的卡片分类
     */
    public static final String CHYUMEvent_3_6_2 = "3_6_2";
    /**
     * Children of "3_6_2", numbered 1 to 3. They end with the same digits as the "3_6_1_" run, but
     * the third segment differs, so the two runs never share a value.
     */
    public static final String CHYUMEvent_3_6_2_1 = "3_6_2_1";
    public static final String CHYUMEvent_3_6_2_2 = "3_6_2_2";
    public static final String CHYUMEvent_3_6_2_3 = "3_6_2_3";
    /**
     * 个人中心:品牌二维码
     */
    public static final String CHYUMEvent_3_6_3 = "3_6_3";
    /**
     * Under "3_6_3": "3_6_3_1" with one child, "3_6_3_1_1", then the sibling "3_6_3_2".
     */
    public static final String CHYUMEvent_3_6_3_1 = "3_6_3_1";
    public static final String CHYUMEvent_3_6_3_1_1 = "3_6_3_1_1";
    public static final String CHYUMEvent_3_6_3_2 = "3_6_3_2";
    /**
     * 我的
     */
    public static final String CHYUMEvent_3_7 = "3_7";
    /**
     * 个人中心
     */
    public static final String CHYUMEvent_3_7_1 = "3_7_1";
    /**
     * Child of "3_7_1" and sibling of the documented "3_7_1_2".
     */
    public static final String CHYUMEvent_3_7_1_1 = "3_7_1_1";
    /**
     * 个人中心:订阅广播
     */
    public static final String CHYUMEvent_3_7_1_2 = "3_7_1_2";
    /**
     * Tree under "3_7_1_2_1": a leaf "_1", a branch "_2" two levels deep, and a branch "_3" four
     * levels deep.
     */
    public static final String CHYUMEvent_3_7_1_2_1 = "3_7_1_2_1";
    public static final String CHYUMEvent_3_7_1_2_1_1 = "3_7_1_2_1_1";
    public static final String CHYUMEvent_3_7_1_2_1_2 = "3_7_1_2_1_2";
    public static final String CHYUMEvent_3_7_1_2_1_2_1 = "3_7_1_2_1_2_1";
    public static final String CHYUMEvent_3_7_1_2_1_2_1_1 = "3_7_1_2_1_2_1_1";
    public static final String CHYUMEvent_3_7_1_2_1_3 = "3_7_1_2_1_3";
    public static final String CHYUMEvent_3_7_1_2_1_3_1 = "3_7_1_2_1_3_1";
    public static final String CHYUMEvent_3_7_1_2_1_3_1_1 = "3_7_1_2_1_3_1_1";
    public static final String CHYUMEvent_3_7_1_2_1_3_1_1_1 = "3_7_1_2_1_3_1_1_1";
    /**
     * Deepest key in the class at ten segments: 3, 7, 1, 2, 1, 3, 1, 1, 1, 1. Each step from
     * "3_7_1_2_1_3" down is declared on the lines above.
     */
    public static final String CHYUMEvent_3_7_1_2_1_3_1_1_1_1 = "3_7_1_2_1_3_1_1_1_1";
    /**
     * 个人中心:某城市订阅
     */
    public static final String CHYUMEvent_3_7_2 = "3_7_2";
    /**
     * Child of "3_7_2" and sibling of the documented "3_7_2_2" to "3_7_2_4".
     */
    public static final String CHYUMEvent_3_7_2_1 = "3_7_2_1";
    /**
     * 经销商
     */
    public static final String CHYUMEvent_3_7_2_2 = "3_7_2_2";
    /**
     * 透明管理记录
     */
    public static final String CHYUMEvent_3_7_2_3 = "3_7_2_3";
    /**
     * 个人中心:订阅车商
     */
    public static final String CHYUMEvent_3_7_2_4 = "3_7_2_4";
    /**
     * Tree under "3_7_2_4": a leaf "_1", a branch "_2" going two levels deeper to "3_7_2_4_2_1_1",
     * and a branch "_3" going four levels deeper to "3_7_2_4_3_1_1_1_1".
     */
    public static final String CHYUMEvent_3_7_2_4_1 = "3_7_2_4_1";
    public static final String CHYUMEvent_3_7_2_4_2 = "3_7_2_4_2";
    public static final String CHYUMEvent_3_7_2_4_2_1 = "3_7_2_4_2_1";
    public static final String CHYUMEvent_3_7_2_4_2_1_1 = "3_7_2_4_2_1_1";
    public static final String CHYUMEvent_3_7_2_4_3 = "3_7_2_4_3";
    public static final String CHYUMEvent_3_7_2_4_3_1 = "3_7_2_4_3_1";
    public static final String CHYUMEvent_3_7_2_4_3_1_1 = "3_7_2_4_3_1_1";
    public static final String CHYUMEvent_3_7_2_4_3_1_1_1 = "3_7_2_4_3_1_1_1";
    public static final String CHYUMEvent_3_7_2_4_3_1_1_1_1 = "3_7_2_4_3_1_1_1_1";
    /**
     * 个人中心:品牌订阅
     */
    public static final String CHYUMEvent_3_7_3 = "3_7_3";
    /**
     * Keys under "3_7_3": children 1 to 4, with "3_7_3_3" holding "_1" (itself with two children),
     * "_2" and "_3", and "3_7_3_4" holding two children.
     */
    public static final String CHYUMEvent_3_7_3_1 = "3_7_3_1";
    public static final String CHYUMEvent_3_7_3_2 = "3_7_3_2";
    public static final String CHYUMEvent_3_7_3_3 = "3_7_3_3";
    public static final String CHYUMEvent_3_7_3_3_1 = "3_7_3_3_1";
    public static final String CHYUMEvent_3_7_3_3_1_1 = "3_7_3_3_1_1";
    public static final String CHYUMEvent_3_7_3_3_1_2 = "3_7_3_3_1_2";
    public static final String CHYUMEvent_3_7_3_3_2 = "3_7_3_3_2";
    public static final String CHYUMEvent_3_7_3_3_3 = "3_7_3_3_3";
    public static final String CHYUMEvent_3_7_3_4 = "3_7_3_4";
    public static final String CHYUMEvent_3_7_3_4_1 = "3_7_3_4_1";
    public static final String CHYUMEvent_3_7_3_4_2 = "3_7_3_4_2";
    /**
     * 个人中心:车型订阅
     */
    public static final String CHYUMEvent_3_7_4 = "3_7_4";
    /**
     * Chain under "3_7_4": "3_7_4_1" and its two children numbered 1 and 2.
     */
    public static final String CHYUMEvent_3_7_4_1 = "3_7_4_1";
    public static final String CHYUMEvent_3_7_4_1_1 = "3_7_4_1_1";
    public static final String CHYUMEvent_3_7_4_1_2 = "3_7_4_1_2";
    /**
     * 友盟分享统计
     */
	public static final String CHYUMEvent_4 = "4";
    /**
     * Under "4" the declared keys start at depth three. No field holds "4_1", so "4_1_1" and
     * "4_1_2" are the highest declared nodes in this branch below the root.
     */
    public static final String CHYUMEvent_4_1_1 = "4_1_1";
    public static final String CHYUMEvent_4_1_1_1 = "4_1_1_1";
    public static final String CHYUMEvent_4_1_1_1_1 = "4_1_1_1_1";
    public static final String CHYUMEvent_4_1_1_2 = "4_1_1_2";
    public static final String CHYUMEvent_4_1_1_2_1 = "4_1_1_2_1";
    public static final String CHYUMEvent_4_1_1_2_1_1 = "4_1_1_2_1_1";
    /**
     * Second branch under the undeclared "4_1": "4_1_2", then "4_1_2_1" and "4_1_2_1_1", each one
     * level deeper.
     */
    public static final String CHYUMEvent_4_1_2 = "4_1_2";
    public static final String CHYUMEvent_4_1_2_1 = "4_1_2_1";
    public static final String CHYUMEvent_4_1_2_1_1 = "4_1_2_1_1";

    /*****************************购车/停车公共地点************************************************************/
    /**
     * 购车/停车公共地点
     */
    public static final String CHYUMEvent_4_2_6_4_2 = "4_2_6_4_2";

    /*****************************单车型/省市选择***********************************************************/
    public static final String CHYUMEvent_4_2_6 = "4_2_6";
    /**
     * Sits between "4_2_6", declared on the line above, and the documented "4_2_6_2_1" below.
     */
    public static final String CHYUMEvent_4_2_6_2 = "4_2_6_2";
    /**
     * 选省市
     */
    public static final String CHYUMEvent_4_2_6_2_1 = "4_2_6_2_1";

    /****************************单车型/城市选择************************************************************/
    public static final String CHYUMEvent_4_2_6_3 = "4_2_6_3";
    /**
     * 有坐标地点
     */
    public static final String CHYUMEvent_4_2_6_3_1 = "4_2_6_3_1";
    /**
     * Child of "4_2_6_3_1".
     */
    public static final String CHYUMEvent_4_2_6_3_1_1 = "4_2_6_3_1_1";
    /**
     * 无坐标地点
     */
    public static final String CHYUMEvent_4_2_6_3_2 = "4_2_6_3_2";

    /*****************************地图/车源************************************************************/
    public static final String CHYUMEvent_4_2_6_4 = "4_2_6_4";
    /**
     * 地图/车源：地理位置统计
     */
    public static final String CHYUMEvent_4_2_6_4_1 = "4_2_6_4_1";
    /**
     * Child of "4_2_6_4_1".
     */
    public static final String CHYUMEvent_4_2_6_4_1_1 = "4_2_6_4_1_1";
    /**
     * Three keys under "4_2_6_5", which no field holds. After "4_2_6_5_1" the last segments jump
     * to 3 and 6, so these are not a run numbered from 1.
     */
    public static final String CHYUMEvent_4_2_6_5_1 = "4_2_6_5_1";
    public static final String CHYUMEvent_4_2_6_5_1_3 = "4_2_6_5_1_3";
    public static final String CHYUMEvent_4_2_6_5_1_6 = "4_2_6_5_1_6";

    /*****************************停车************************************************************/
    /**
     * 停车:保养&&美容详情页
     */
    public static final String CHYUMEvent_4_2_5_3 = "4_2_5_3";
    /**
     * Child of "4_2_5_3", with "4_2_5_3_3" as a sibling and "4_2_5_3_3_1" one level under it;
     * "4_2_5_3_2" is declared much further down.
     */
    public static final String CHYUMEvent_4_2_5_3_1 = "4_2_5_3_1";
    public static final String CHYUMEvent_4_2_5_3_3 = "4_2_5_3_3";
    public static final String CHYUMEvent_4_2_5_3_3_1 = "4_2_5_3_3_1";
    /**
     * 停车:点击次数统计
     */
    public static final String CHYUMEvent_4_2_5_3_4 = "4_2_5_3_4";
    /**
     * 分享按钮
     */
    public static final String CHYUMEvent_4_2_5_3_4_1 = "4_2_5_3_4_1";
    /**
     * Siblings of the documented "4_2_5_3_4_1", last segment 2 to 4; "4_2_5_3_4_5" follows with
     * its own label.
     */
    public static final String CHYUMEvent_4_2_5_3_4_2 = "4_2_5_3_4_2";
    public static final String CHYUMEvent_4_2_5_3_4_3 = "4_2_5_3_4_3";
    public static final String CHYUMEvent_4_2_5_3_4_4 = "4_2_5_3_4_4";
    /**
     * 详情页
     */
    public static final String CHYUMEvent_4_2_5_3_4_5 = "4_2_5_3_4_5";
    /**
     * Child of "4_2_5_3_4_5".
     */
    public static final String CHYUMEvent_4_2_5_3_4_5_1 = "4_2_5_3_4_5_1";
    /**
     * 广告
     */
    public static final String CHYUMEvent_4_2_5_2_1 = "4_2_5_2_1";
    /**
     * 美容&&保养
     */
    public static final String CHYUMEvent_4_2_5_2_2 = "4_2_5_2_2";
    /**
     * Child of "4_2_5_2_2"; the lines after add siblings 3 to 5 under "4_2_5_2", with
     * "4_2_5_2_3_1" one level down. "4_2_5_2" itself is declared far below, and since each value
     * is a literal, declaration order does not affect any value.
     */
    public static final String CHYUMEvent_4_2_5_2_2_1 = "4_2_5_2_2_1";
    public static final String CHYUMEvent_4_2_5_2_3 = "4_2_5_2_3";
    public static final String CHYUMEvent_4_2_5_2_3_1 = "4_2_5_2_3_1";
    public static final String CHYUMEvent_4_2_5_2_4 = "4_2_5_2_4";
    public static final String CHYUMEvent_4_2_5_2_5 = "4_2_5_2_5";
    /*****************************直播地点上榜************************************************************/
    /**
     *直播地点上榜
     */
    public static String CHY_UMEvent_z1_4_5 = "z1_4_5";
    /*****************************图钮调用次数************************************************************/
    /**
     * 图钮调用次数
     */
    public static String CHY_UMEvent_z4_3 = "z4_3";
    /**
     * Like the other CHY_UMEvent_ fields this one is not final: it is not a compile-time constant,
     * so callers read its current value at run time, and any code in the program can assign to it.
     */
    public static String CHY_UMEvent_z4_3_1= "z4_3_1";
    /*****************************首页/大事记协议************************************************************/
    /**
     * 首页/大事记协议
     */
    public static String CHY_UMEvent_z4_3_2= "z4_3_2";
    /*****************************直播/卡片************************************************************/
    /**
     * 直播卡片
     */
    public static final String CHYUMEvent_z0_1 = "z0_1";
    /**
     * 私聊
     */
    public static final String CHYUMEvent_z0_2_2 = "z0_2_2";
    /**
     * 发贴（点击“复制链接”–发帖加上资源链接）
     */
    public static final String CHYUMEvent_z0_2_3 = "z0_2_3";
    /**
     * 房天下 查看
     */
    public static final String CHYUMEvent_z0_2_4 = "z0_2_4";
    /**
     * 将卡片推为广播
     */
    public static final String CHYUMEvent_z0_2_5 = "z0_2_5";
    /**
     * 预约
     */
    public static final String CHYUMEvent_z0_2_6 = "z0_2_6";
    /**
     * 直达微信
     */
    public static final String CHYUMEvent_z0_2_7 = "z0_2_7";
    /**
     * 带分享
     */
    public static final String CHYUMEvent_z0_2_8 = "z0_2_8";
    /**
     * 图集
     */
    public static final String CHYUMEvent_z0_3 = "z0_3";
    /*****************************帖子/静图************************************************************/
    public static final String CHYUMEvent_z1_1 = "z1_1";
    /**
     *点击右上角“举报” 
     */
    public static final String CHYUMEvent_z1_1_1 = "z1_1_1";
    /**
     * Siblings of the documented "z1_1_1", last segment 2 to 8. The leading "z" keeps these keys
     * apart from the digit-first branches: "z1_1_2" and "1_1_2" are different strings.
     */
    public static final String CHYUMEvent_z1_1_2 = "z1_1_2";
    public static final String CHYUMEvent_z1_1_3 = "z1_1_3";
    public static final String CHYUMEvent_z1_1_4 = "z1_1_4";
    public static final String CHYUMEvent_z1_1_5 = "z1_1_5";
    public static final String CHYUMEvent_z1_1_6 = "z1_1_6";
    public static final String CHYUMEvent_z1_1_7 = "z1_1_7";
    public static final String CHYUMEvent_z1_1_8 = "z1_1_8";
    /**
     * 帖子分享：分享到微信/微信微信（新增）/微信朋友圈、微博/新浪微博、qq、qq空间、短信、复制链接（新增）
     */
    public static final String CHYUMEvent_z1_2_1 = "z1_2_1";
    /**
     * 分享到微信链接–带分享
     */
    public static final String CHYUMEvent_z1_3 = "z1_3";
    /**
     * 微信公众号直播视频按钮
     */
    public static final String CHYUMEvent_z1_3_1 = "z1_3_1";
    /**
     * "z1_3_1_1" with six children numbered 1 to 6. Its raw string also begins "z1_3_1_10",
     * "z1_3_1_11" and "z1_3_1_12" declared further down, so prefix matching needs the trailing
     * underscore.
     */
    public static final String CHYUMEvent_z1_3_1_1 = "z1_3_1_1";
    public static final String CHYUMEvent_z1_3_1_1_1 = "z1_3_1_1_1";
    public static final String CHYUMEvent_z1_3_1_1_2 = "z1_3_1_1_2";
    public static final String CHYUMEvent_z1_3_1_1_3 = "z1_3_1_1_3";
    public static final String CHYUMEvent_z1_3_1_1_4 = "z1_3_1_1_4";
    public static final String CHYUMEvent_z1_3_1_1_5 = "z1_3_1_1_5";
    public static final String CHYUMEvent_z1_3_1_1_6 = "z1_3_1_1_6";
    /**
     * 阿里携程点击次数
     */
    public static final String CHYUMEvent_z5 = "z5";
    /**
     * 阿里携程点击次数-华东
     */
    public static final String CHYUMEvent_z5_1_1 = "z5_1_1";
    /**
     * Under "z5_1": keys 2 to 4 sit beside the documented "z5_1_1", and "z5_1_4" carries its own
     * tree, reaching seven segments at "z5_1_4_1_1_1_1".
     */
    public static final String CHYUMEvent_z5_1_2 = "z5_1_2";
    public static final String CHYUMEvent_z5_1_3 = "z5_1_3";
    public static final String CHYUMEvent_z5_1_4 = "z5_1_4";
    public static final String CHYUMEvent_z5_1_4_1 = "z5_1_4_1";
    public static final String CHYUMEvent_z5_1_4_1_1 = "z5_1_4_1_1";
    public static final String CHYUMEvent_z5_1_4_1_1_1 = "z5_1_4_1_1_1";
    public static final String CHYUMEvent_z5_1_4_1_1_1_1 = "z5_1_4_1_1_1_1";
    public static final String CHYUMEvent_z5_1_4_2 = "z5_1_4_2";
    public static final String CHYUMEvent_z5_1_4_3 = "z5_1_4_3";
    public static final String CHYUMEvent_z5_1_4_3_1 = "z5_1_4_3_1";
    public static final String CHYUMEvent_z5_1_4_4 = "z5_1_4_4";
    public static final String CHYUMEvent_z5_1_4_4_1 = "z5_1_4_4_1";
    public static final String CHYUMEvent_z5_1_4_5 = "z5_1_4_5";
    public static final String CHYUMEvent_z5_1_4_5_1 = "z5_1_4_5_1";
    /**
     * 阿里携程点击次数-华北
     */
    public static final String CHYUMEvent_z5_2 = "z5_2";
    /**
     * Same layout as the "z5_1_" tree but with second segment 2; "z5_2_5" adds one more sibling at
     * the end that the "z5_1" tree does not have.
     */
    public static final String CHYUMEvent_z5_2_1 = "z5_2_1";
    public static final String CHYUMEvent_z5_2_2 = "z5_2_2";
    public static final String CHYUMEvent_z5_2_3 = "z5_2_3";
    public static final String CHYUMEvent_z5_2_4 = "z5_2_4";
    public static final String CHYUMEvent_z5_2_4_1 = "z5_2_4_1";
    public static final String CHYUMEvent_z5_2_4_1_1 = "z5_2_4_1_1";
    public static final String CHYUMEvent_z5_2_4_1_1_1 = "z5_2_4_1_1_1";
    public static final String CHYUMEvent_z5_2_4_1_1_1_1 = "z5_2_4_1_1_1_1";
    public static final String CHYUMEvent_z5_2_4_2 = "z5_2_4_2";
    public static final String CHYUMEvent_z5_2_4_3 = "z5_2_4_3";
    public static final String CHYUMEvent_z5_2_4_3_1 = "z5_2_4_3_1";
    public static final String CHYUMEvent_z5_2_4_4 = "z5_2_4_4";
    public static final String CHYUMEvent_z5_2_4_4_1 = "z5_2_4_4_1";
    public static final String CHYUMEvent_z5_2_4_5 = "z5_2_4_5";
    public static final String CHYUMEvent_z5_2_4_5_1 = "z5_2_4_5_1";
    public static final String CHYUMEvent_z5_2_5 = "z5_2_5";
    /**
     * 阿里携程点击次数-华中
     */
    public static final String CHYUMEvent_z5_3 = "z5_3";
    /**
     * Tree under "z5_3", shaped differently from the two above: children run from 1 to 7, "z5_3_4"
     * has fewer sub-keys, and "z5_3_5" to "z5_3_7" each have one child.
     */
    public static final String CHYUMEvent_z5_3_1 = "z5_3_1";
    public static final String CHYUMEvent_z5_3_2 = "z5_3_2";
    public static final String CHYUMEvent_z5_3_3 = "z5_3_3";
    public static final String CHYUMEvent_z5_3_4 = "z5_3_4";
    public static final String CHYUMEvent_z5_3_4_1 = "z5_3_4_1";
    public static final String CHYUMEvent_z5_3_4_1_1 = "z5_3_4_1_1";
    public static final String CHYUMEvent_z5_3_4_2 = "z5_3_4_2";
    public static final String CHYUMEvent_z5_3_4_3 = "z5_3_4_3";
    public static final String CHYUMEvent_z5_3_4_3_1 = "z5_3_4_3_1";
    public static final String CHYUMEvent_z5_3_5 = "z5_3_5";
    public static final String CHYUMEvent_z5_3_5_1 = "z5_3_5_1";
    public static final String CHYUMEvent_z5_3_6 = "z5_3_6";
    public static final String CHYUMEvent_z5_3_6_1 = "z5_3_6_1";
    public static final String CHYUMEvent_z5_3_7 = "z5_3_7";
    public static final String CHYUMEvent_z5_3_7_1 = "z5_3_7_1";
    /**
     * 阿里携程点击次数-华南
     */
    public static final String CHYUMEvent_z5_4_1 = "z5_4_1";
    /**
     * Child of the documented "z5_4_1"; "z5_4" itself is declared on the next line, after its
     * descendants.
     */
    public static final String CHYUMEvent_z5_4_1_1 = "z5_4_1_1";
    public static final String CHYUMEvent_z5_4 = "z5_4";
    /**
     * Top-level "z6" with two children, followed by "z4", the parent of the "z4_1" and "z4_2" keys
     * declared further down.
     */
    public static final String CHYUMEvent_z6 = "z6";
    public static final String CHYUMEvent_z6_1 = "z6_1";
    public static final String CHYUMEvent_z6_2 = "z6_2";
    public static final String CHYUMEvent_z4 = "z4";
    /**
     * 搜索框搜索
     */
    public static final String CHYUMEvent_z4_1 = "z4_1";
    /**
     * Tree under the documented "z4_1": three children, "z4_1_1" with five numbered keys and
     * "z4_1_2" and "z4_1_3" with two each.
     */
    public static final String CHYUMEvent_z4_1_1 = "z4_1_1";
    public static final String CHYUMEvent_z4_1_1_1 = "z4_1_1_1";
    public static final String CHYUMEvent_z4_1_1_2 = "z4_1_1_2";
    public static final String CHYUMEvent_z4_1_1_3 = "z4_1_1_3";
    public static final String CHYUMEvent_z4_1_1_4 = "z4_1_1_4";
    public static final String CHYUMEvent_z4_1_1_5 = "z4_1_1_5";
    public static final String CHYUMEvent_z4_1_2 = "z4_1_2";
    public static final String CHYUMEvent_z4_1_2_1 = "z4_1_2_1";
    public static final String CHYUMEvent_z4_1_2_2 = "z4_1_2_2";
    public static final String CHYUMEvent_z4_1_3 = "z4_1_3";
    public static final String CHYUMEvent_z4_1_3_1 = "z4_1_3_1";
    public static final String CHYUMEvent_z4_1_3_2 = "z4_1_3_2";
    /**
     * 汽车管家：首页热点信息点击url
     */
    public static final String CHYUMEvent_z1_3_2 = "z1_3_2";
    /**
     * 携程点击统计
     */
    public static final String CHYUMEvent_z5_1 = "z5_1";
    /**
     * 搜索框搜索
     */
    public static final String CHYUMEvent_z4_2 = "z4_2";
    /**
     * Under "z4_2": "z4_2_1" with two children, then the sibling "z4_2_2".
     */
    public static final String CHYUMEvent_z4_2_1 = "z4_2_1";
    public static final String CHYUMEvent_z4_2_1_1 = "z4_2_1_1";
    public static final String CHYUMEvent_z4_2_1_2 = "z4_2_1_2";
    public static final String CHYUMEvent_z4_2_2 = "z4_2_2";
    /**
     * 微信公众号订阅回复(取消订阅/订阅/关注引导/订阅后第二次回复/品牌订阅分享/订阅二维码/分享给好友/品牌桌面快捷方式/品牌订阅二维码分享)
     */
    public static final String CHYUMEvent_z1_3_3 = "z1_3_3";
    /**
     * 二维码的名称/来源二维码/搜索框搜索/热词搜索/近期搜索
     */
    public static final String CHYUMEvent_z4_2_4 = "z4_2_4";
    /**
     * Rest of the "z4_2" tree, with children "z4_2_4" to "z4_2_8"; "z4_2_3" and its children are
     * declared near the end of the class.
     */
    public static final String CHYUMEvent_z4_2_4_1 = "z4_2_4_1";
    public static final String CHYUMEvent_z4_2_5 = "z4_2_5";
    public static final String CHYUMEvent_z4_2_5_1 = "z4_2_5_1";
    public static final String CHYUMEvent_z4_2_5_2 = "z4_2_5_2";
    /**
     * Under "z4_2_5_2" the last segment starts at 2, since no field holds "z4_2_5_2_1"; "_2" and
     * "_3" each carry one child.
     */
    public static final String CHYUMEvent_z4_2_5_2_2 = "z4_2_5_2_2";
    public static final String CHYUMEvent_z4_2_5_2_2_1 = "z4_2_5_2_2_1";
    public static final String CHYUMEvent_z4_2_5_2_3 = "z4_2_5_2_3";
    public static final String CHYUMEvent_z4_2_5_2_3_1 = "z4_2_5_2_3_1";
    public static final String CHYUMEvent_z4_2_5_2_4 = "z4_2_5_2_4";
    public static final String CHYUMEvent_z4_2_5_2_5 = "z4_2_5_2_5";
    /**
     * Under "z4_2_5_3": three children of which "_2" and "_3" each have one key, then "z4_2_5_3_4"
     * with five children and one more level at "z4_2_5_3_4_5_1".
     */
    public static final String CHYUMEvent_z4_2_5_3 = "z4_2_5_3";
    public static final String CHYUMEvent_z4_2_5_3_1 = "z4_2_5_3_1";
    public static final String CHYUMEvent_z4_2_5_3_2 = "z4_2_5_3_2";
    public static final String CHYUMEvent_z4_2_5_3_2_1 = "z4_2_5_3_2_1";
    public static final String CHYUMEvent_z4_2_5_3_3 = "z4_2_5_3_3";
    public static final String CHYUMEvent_z4_2_5_3_3_1 = "z4_2_5_3_3_1";
    public static final String CHYUMEvent_z4_2_5_3_4 = "z4_2_5_3_4";
    public static final String CHYUMEvent_z4_2_5_3_4_1 = "z4_2_5_3_4_1";
    public static final String CHYUMEvent_z4_2_5_3_4_2 = "z4_2_5_3_4_2";
    public static final String CHYUMEvent_z4_2_5_3_4_3 = "z4_2_5_3_4_3";
    public static final String CHYUMEvent_z4_2_5_3_4_4 = "z4_2_5_3_4_4";
    public static final String CHYUMEvent_z4_2_5_3_4_5 = "z4_2_5_3_4_5";
    public static final String CHYUMEvent_z4_2_5_3_4_5_1 = "z4_2_5_3_4_5_1";
    /**
     * Under "z4_2_6", four children numbered 1 to 4.
     */
    public static final String CHYUMEvent_z4_2_6 = "z4_2_6";
    public static final String CHYUMEvent_z4_2_6_1 = "z4_2_6_1";
    public static final String CHYUMEvent_z4_2_6_2 = "z4_2_6_2";
    public static final String CHYUMEvent_z4_2_6_3 = "z4_2_6_3";
    public static final String CHYUMEvent_z4_2_6_4 = "z4_2_6_4";
    /**
     * Under "z4_2_7", children 1 to 8, with "z4_2_7_3_1" one level under the third.
     */
    public static final String CHYUMEvent_z4_2_7 = "z4_2_7";
    public static final String CHYUMEvent_z4_2_7_1 = "z4_2_7_1";
    public static final String CHYUMEvent_z4_2_7_2 = "z4_2_7_2";
    public static final String CHYUMEvent_z4_2_7_3 = "z4_2_7_3";
    public static final String CHYUMEvent_z4_2_7_3_1 = "z4_2_7_3_1";
    public static final String CHYUMEvent_z4_2_7_4 = "z4_2_7_4";
    public static final String CHYUMEvent_z4_2_7_5 = "z4_2_7_5";
    public static final String CHYUMEvent_z4_2_7_6 = "z4_2_7_6";
    public static final String CHYUMEvent_z4_2_7_7 = "z4_2_7_7";
    public static final String CHYUMEvent_z4_2_7_8 = "z4_2_7_8";
    /**
     * Under "z4_2_8", two children.
     */
    public static final String CHYUMEvent_z4_2_8 = "z4_2_8";
    public static final String CHYUMEvent_z4_2_8_1 = "z4_2_8_1";
    public static final String CHYUMEvent_z4_2_8_2 = "z4_2_8_2";
    /**
     * 二维码的名称SDCARD/相机
     */
    public static final String CHYUMEvent_z1_3_4 = "z1_3_4";
    /**
     * 二维码扫描成功和失败
     */
    public static final String CHYUMEvent_z1_3_4_1 = "z1_3_4_1";
    /**
     * 二维码从微信保存
     */
    public static final String CHYUMEvent_z1_3_4_2 = "z1_3_4_2";
    /**
     * 左上角
     */
    public static final String CHYUMEvent_z1_3_4_3 = "z1_3_4_3";
    /**
     * 将二维码生成帖子
     */
    public static final String CHYUMEvent_z1_3_4_4 = "z1_3_4_4";
    /**
     * 二维码发帖
     */
    public static final String CHYUMEvent_z1_3_4_5 = "z1_3_4_5";
    /**
     * 新车优惠和新车帖子
     */
    public static final String CHYUMEvent_z1_3_4_6 = "z1_3_4_6";
    /**
     * Tree under "z1_3_4_6": four children, the first with three keys, the second with five and
     * the fourth with one.
     */
    public static final String CHYUMEvent_z1_3_4_6_1 = "z1_3_4_6_1";
    public static final String CHYUMEvent_z1_3_4_6_1_1 = "z1_3_4_6_1_1";
    public static final String CHYUMEvent_z1_3_4_6_1_2 = "z1_3_4_6_1_2";
    public static final String CHYUMEvent_z1_3_4_6_1_3 = "z1_3_4_6_1_3";
    public static final String CHYUMEvent_z1_3_4_6_2 = "z1_3_4_6_2";
    public static final String CHYUMEvent_z1_3_4_6_2_1 = "z1_3_4_6_2_1";
    public static final String CHYUMEvent_z1_3_4_6_2_2 = "z1_3_4_6_2_2";
    public static final String CHYUMEvent_z1_3_4_6_2_3 = "z1_3_4_6_2_3";
    public static final String CHYUMEvent_z1_3_4_6_2_4 = "z1_3_4_6_2_4";
    public static final String CHYUMEvent_z1_3_4_6_2_5 = "z1_3_4_6_2_5";
    public static final String CHYUMEvent_z1_3_4_6_3 = "z1_3_4_6_3";
    public static final String CHYUMEvent_z1_3_4_6_4 = "z1_3_4_6_4";
    public static final String CHYUMEvent_z1_3_4_6_4_1 = "z1_3_4_6_4_1";
    /**
     * 二维码统计
     */
    public static final String CHYUMEvent_z1_3_4_7 = "z1_3_4_7";
    /**
     * 二维码页联系经销商点击统计
     */
    public static final String CHYUMEvent_z1_3_4_8 = "z1_3_4_8";
    
    /*****************************返回键统计************************************************************/
    /**
     * 返回按钮
     */
    public static final String CHYUMEvent_z0_2_1 = "z0_2_1";
    
    /***********************************经传统计-比价妥弟将新车源，合作人二维码放入统计**************************************************************/
    /**
     * 比价妥弟：新车源
     */
    public static final String CHYUMEvent_z1_4_3 = "z1_4_3";
    /**
     * "z1_4_4" with children 1 to 7; "z1_4_4_6" has three keys below it and "z1_4_4_7" has one.
     */
    public static final String CHYUMEvent_z1_4_4 = "z1_4_4";
    public static final String CHYUMEvent_z1_4_4_1 = "z1_4_4_1";
    public static final String CHYUMEvent_z1_4_4_2 = "z1_4_4_2";
    public static final String CHYUMEvent_z1_4_4_3 = "z1_4_4_3";
    public static final String CHYUMEvent_z1_4_4_4 = "z1_4_4_4";
    public static final String CHYUMEvent_z1_4_4_5 = "z1_4_4_5";
    public static final String CHYUMEvent_z1_4_4_6 = "z1_4_4_6";
    public static final String CHYUMEvent_z1_4_4_6_1 = "z1_4_4_6_1";
    public static final String CHYUMEvent_z1_4_4_6_2 = "z1_4_4_6_2";
    public static final String CHYUMEvent_z1_4_4_6_3 = "z1_4_4_6_3";
    public static final String CHYUMEvent_z1_4_4_7 = "z1_4_4_7";
    public static final String CHYUMEvent_z1_4_4_7_1 = "z1_4_4_7_1";
    /**
     * Keys under "z1_4_1": "z1_4_1_1" with four children, then siblings numbered 2 to 5.
     */
    public static final String CHYUMEvent_z1_4_1 = "z1_4_1";
    public static final String CHYUMEvent_z1_4_1_1 = "z1_4_1_1";
    public static final String CHYUMEvent_z1_4_1_1_1 = "z1_4_1_1_1";
    public static final String CHYUMEvent_z1_4_1_1_2 = "z1_4_1_1_2";
    public static final String CHYUMEvent_z1_4_1_1_3 = "z1_4_1_1_3";
    public static final String CHYUMEvent_z1_4_1_1_4 = "z1_4_1_1_4";
    public static final String CHYUMEvent_z1_4_1_2 = "z1_4_1_2";
    public static final String CHYUMEvent_z1_4_1_3 = "z1_4_1_3";
    public static final String CHYUMEvent_z1_4_1_4 = "z1_4_1_4";
    public static final String CHYUMEvent_z1_4_1_5 = "z1_4_1_5";
    /**
     * The ancestors "z1_4" and "z1" come after their descendants. Each value is a literal, so
     * field order never changes a value and these lines can move without effect.
     */
    public static final String CHYUMEvent_z1_4 = "z1_4";
    public static final String CHYUMEvent_z1 = "z1";
    public static final String CHYUMEvent_z1_4_2 = "z1_4_2";
    /**
     * 微信公众号菜单
     */
    public static final String CHYUMEvent_z1_3_1_2 = "z1_3_1_2";
    /**
     * Under the documented "z1_3_1_2", three children numbered 1 to 3.
     */
    public static final String CHYUMEvent_z1_3_1_2_1 = "z1_3_1_2_1";
    public static final String CHYUMEvent_z1_3_1_2_2 = "z1_3_1_2_2";
    public static final String CHYUMEvent_z1_3_1_2_3 = "z1_3_1_2_3";
    /**
     * Continue the "z1_3_1_" children up to 12, with "z1_3_1_5" holding five keys. The strings
     * "z1_3_1_10" to "z1_3_1_12" begin with "z1_3_1_1", so only segment-wise matching tells them
     * apart.
     */
    public static final String CHYUMEvent_z1_3_1_3 = "z1_3_1_3";
    public static final String CHYUMEvent_z1_3_1_4 = "z1_3_1_4";
    public static final String CHYUMEvent_z1_3_1_5 = "z1_3_1_5";
    public static final String CHYUMEvent_z1_3_1_5_1 = "z1_3_1_5_1";
    public static final String CHYUMEvent_z1_3_1_5_2 = "z1_3_1_5_2";
    public static final String CHYUMEvent_z1_3_1_5_3 = "z1_3_1_5_3";
    public static final String CHYUMEvent_z1_3_1_5_4 = "z1_3_1_5_4";
    public static final String CHYUMEvent_z1_3_1_5_5 = "z1_3_1_5_5";
    public static final String CHYUMEvent_z1_3_1_6 = "z1_3_1_6";
    public static final String CHYUMEvent_z1_3_1_7 = "z1_3_1_7";
    public static final String CHYUMEvent_z1_3_1_8 = "z1_3_1_8";
    public static final String CHYUMEvent_z1_3_1_9 = "z1_3_1_9";
    public static final String CHYUMEvent_z1_3_1_10 = "z1_3_1_10";
    public static final String CHYUMEvent_z1_3_1_11 = "z1_3_1_11";
    public static final String CHYUMEvent_z1_3_1_12 = "z1_3_1_12";
    /**
     * Parent of the documented "z1_2_1", declared after the whole "z1_3" block.
     */
    public static final String CHYUMEvent_z1_2 = "z1_2";
    
     /***********************帖子-我的消息**************************/
    /**
     * 帖子-我的消息
     */
    public static final String CHYUMEvent_4_2_3 = "4_2_3";
    /**
     * 我的消息点击统计
     */
    public static final String CHYUMEvent_4_2_3_1 = "4_2_3_1";
    /********************我的消息/点击回复*******************/
    /**
     * 我的消息/点击回复
     */
    public static final String CHYUMEvent_4_2_3_1_1 = "4_2_3_1_1";
    /**
     * Key "4_2_4" and its one child.
     */
    public static final String CHYUMEvent_4_2_4 = "4_2_4";
    public static final String CHYUMEvent_4_2_4_1 = "4_2_4_1";
     /***********************帖子-帖子统计**************************/
    /**
     * 帖子-帖子统计
     */
    public static final String CHYUMEvent_4_2_5 = "4_2_5";
    /**
     * 帖子统计点击次数
     */
    public static final String CHYUMEvent_4_2_5_1 = "4_2_5_1";
    /****************帖子统计点击推荐关注*********************/
    /**
     * 帖子统计点击推荐关注
     */
    public static final String CHYUMEvent_4_2_5_2 = "4_2_5_2";
    /***************帖子统计/点击经销商*************************/
    /**
     * 帖子统计/点击经销商
     */
    public static final String CHYUMEvent_4_2_5_3_2 = "4_2_5_3_2";
    /**
     * Child of "4_2_5_3_2".
     */
    public static final String CHYUMEvent_4_2_5_3_2_1 = "4_2_5_3_2_1";
    /**********************经传/卡片-设置提醒**************************/
    /**
     * 经传/卡片-设置提醒
     */
    public static final String CHYUMEvent_4_2_1 = "4_2_1";
    /**
     * 经销商点击车商设置提醒
     */
    public static final String CHYUMEvent_4_2_1_1 = "4_2_1_1";
    /**
     * Four children of "4_2_1_1", then "4_2_2" with one child.
     */
    public static final String CHYUMEvent_4_2_1_1_1 = "4_2_1_1_1";
    public static final String CHYUMEvent_4_2_1_1_2 = "4_2_1_1_2";
    public static final String CHYUMEvent_4_2_1_1_3 = "4_2_1_1_3";
    public static final String CHYUMEvent_4_2_1_1_4 = "4_2_1_1_4";
    public static final String CHYUMEvent_4_2_2 = "4_2_2";
    public static final String CHYUMEvent_4_2_2_1 = "4_2_2_1";
    /*********************辅助设置**********************************/
    /**
     * 4_2_7辅助设置
     */
    public static final String CHYUMEvent_4_2_7 = "4_2_7";
    /*********************帖子-点击空白**********************************/
    public static final String CHYUMEvent_4_3 = "4_3";
    /**
     * Under "4_3": "4_3_1", then two keys sharing the prefix "4_3_2", which no field holds.
     */
    public static final String CHYUMEvent_4_3_1 = "4_3_1";
    public static final String CHYUMEvent_4_3_2_1 = "4_3_2_1";
    public static final String CHYUMEvent_4_3_2_2 = "4_3_2_2";
    /**
     * 点击空白
     */
    public static final String CHYUMEvent_4_3_3 = "4_3_3";
    /**
     * Rest of the "4_3" children up to 7, with one key each under "4_3_3" and "4_3_6".
     */
    public static final String CHYUMEvent_4_3_3_1 = "4_3_3_1";
    public static final String CHYUMEvent_4_3_4 = "4_3_4";
    public static final String CHYUMEvent_4_3_5 = "4_3_5";
    public static final String CHYUMEvent_4_3_6 = "4_3_6";
    public static final String CHYUMEvent_4_3_6_1 = "4_3_6_1";
    public static final String CHYUMEvent_4_3_7 = "4_3_7";
    /**********************首页-大事记******************************/
    /**
     * 首页-大事记
     */
    public static final String CHYUMEvent_4_2_8 = "4_2_8";
    /**
     * 首页-大事记/浏览量
     */
    public static final String CHYUMEvent_4_2_8_1 = "4_2_8_1";
    /**
     * 首页-大事记/点赞
     */
    public static final String CHYUMEvent_4_2_8_2 = "4_2_8_2";
    /*********************帖子-点击首页点击统计*********************************/
    /**
     * 点击首页点击统计
     */
    public static final String CHYUMEvent_5 = "5";
    /**
     * 点击首页点击统计/日期
     */
    public static final String CHYUMEvent_5_1 = "5_1";
    /**
     * 点击首页点击统计/卡片
     */
    public static final String CHYUMEvent_5_2 = "5_2";
    /**
     * 起始埋点
     */
    public static final String CHYUMEvent_0_1 = "0_1";
    /**
     * 管家点击：二维码页
     */
    public static final String CHYUMEvent_z4_2_3 = "z4_2_3";
    /**
     * 管家点击：第三表格
     */
    public static final String CHYUMEvent_z4_2_3_1 = "z4_2_3_1";
    /**
     * Child of "z4_2_3_1".
     */
    public static final String CHYUMEvent_z4_2_3_1_1 = "z4_2_3_1_1";

    /************************* 起始日期 ,结束日期  统计上传*********************************/
    public static final String CHYUMEvent_0_2 = "0_2";

    /************************* 权限按钮  统计上传*********************************/
    public static final String CHYUMEvent_0_3 = "0_3";
    /**
     * 正常情况退出功能页面时(点击返回/跳转到其他页面)
     */
    public static final String CHYUMEvent_0_4 = "0_4";
    /*********************帖子赞和评论量*********************************/
    public static final String CHYUMEvent_z3 = "z3";
    /**
     * Tree under "z3" with children 1 to 6; "z3_1" branches into "_1" and "_2", and "z3_1_2_3"
     * goes one level further.
     */
    public static final String CHYUMEvent_z3_1 = "z3_1";
    public static final String CHYUMEvent_z3_1_1 = "z3_1_1";
    public static final String CHYUMEvent_z3_1_1_1 = "z3_1_1_1";
    public static final String CHYUMEvent_z3_1_2 = "z3_1_2";
    public static final String CHYUMEvent_z3_1_2_1 = "z3_1_2_1";
    public static final String CHYUMEvent_z3_1_2_2 = "z3_1_2_2";
    public static final String CHYUMEvent_z3_1_2_3 = "z3_1_2_3";
    public static final String CHYUMEvent_z3_1_2_3_1 = "z3_1_2_3_1";
    public static final String CHYUMEvent_z3_2 = "z3_2";
    public static final String CHYUMEvent_z3_2_1 = "z3_2_1";
    public static final String CHYUMEvent_z3_3 = "z3_3";
    public static final String CHYUMEvent_z3_3_1 = "z3_3_1";
    public static final String CHYUMEvent_z3_4 = "z3_4";
    public static final String CHYUMEvent_z3_5 = "z3_5";
    public static final String CHYUMEvent_z3_5_1 = "z3_5_1";
    /**
     * Deepest part of the "z3" tree: "z3_6" has three branches, each holding up to three keys,
     * with "z3_6_3_1_1" reaching five segments.
     */
    public static final String CHYUMEvent_z3_6 = "z3_6";
    public static final String CHYUMEvent_z3_6_1 = "z3_6_1";
    public static final String CHYUMEvent_z3_6_1_1 = "z3_6_1_1";
    public static final String CHYUMEvent_z3_6_1_2 = "z3_6_1_2";
    public static final String CHYUMEvent_z3_6_1_3 = "z3_6_1_3";
    public static final String CHYUMEvent_z3_6_2 = "z3_6_2";
    public static final String CHYUMEvent_z3_6_2_1 = "z3_6_2_1";
    public static final String CHYUMEvent_z3_6_2_2 = "z3_6_2_2";
    public static final String CHYUMEvent_z3_6_2_3 = "z3_6_2_3";
    public static final String CHYUMEvent_z3_6_3 = "z3_6_3";
    public static final String CHYUMEvent_z3_6_3_1 = "z3_6_3_1";
    public static final String CHYUMEvent_z3_6_3_1_1 = "z3_6_3_1_1";
    public static final String CHYUMEvent_z3_6_3_2 = "z3_6_3_2";

    /**
     * The only field whose value is a word rather than an underscore path, and whose value does
     * not repeat its name; code that splits keys on "_" gets a single segment from it.
     */
    public static final String PAGE_MY_THREADS = "MyThreads";//我的贴子
    /********************积分消费******************************/
    /**
     * 积分消费-帖子直播
     */
    public static final String CHYUMEvent_0_5 = "0_5";

}
