/*
 * Groups stateless string helpers: null-or-empty tests, regex checks for mobile numbers and e-mail
 * addresses, number and money formatting, colour parsing, a today check, a test for text without
 * ASCII letters, digits or punctuation, and parsing of price ranges and distances from server
 * strings. The two regex patterns are compiled once into static fields and shared by every call.
 */
package com.android.cheyooh.util;

import android.graphics.Color;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() <= 0 ;
	}
	
	public static boolean isEmpty(String s) {
		return s == null || s.length() <= 0 ;
	}
	
	/**
	 * One or more leading '1' digits followed by exactly ten digits, e.g. an 11-digit number
	 * starting with 1 matches.
	 */
	static Pattern mobilePattern = Pattern.compile("^[1]+\\d{10}$");
	/**
	 * The local part and the domain must each start and end with a letter or digit, and the
	 * address must end in a dot and a letters-only part of at least two characters.
	 */
	static Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
	
	public static boolean isEmail(String email) {
		// matches() requires the whole string to fit the pattern; a null email throws
		// NullPointerException.
		Matcher m = emailPattern.matcher(email);
		return m.matches();
	}
	
	
	public static boolean isMobile(String mobile)
	{
		 Matcher matcher = mobilePattern.matcher(mobile);
		 return matcher.matches();
	}
	/**
	 * 把浮点数转换成字符串，并保留整数位
	 * <br>
	 * 不进行科学计数
	 * @param f 值
	 * @return 字符串
	 */
	public static String toDecimalStr(float f) {
		// new BigDecimal(float) takes the exact binary value, which is then rounded half up to a
		// whole number, e.g. 2.5f gives "3" and 1.0E10f gives "10000000000" with no exponent.
		BigDecimal bigDecimal = new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP);
		return bigDecimal.toPlainString();
	}
	
	/**
	 * 验证是否为中文字符
	 * @param src
	 * @return
	 */
	public static boolean isChines(String src) {
		// Returns false for text made only of ASCII spaces or only of full-width spaces; otherwise
		// true only when src has no ASCII letter, digit or punctuation, e.g. "汉字" gives true and
		// "汉字1" gives false.
		boolean re = false;
		// 先检查是否有空格，去掉空格 ，去掉全角空格
		String newstr = src.replace(" ", "");
		if (TextUtils.isEmpty(newstr)) {
			return re;
		}
		newstr = src.replace("\u3000", "");
		if (TextUtils.isEmpty(newstr)) {
			return re;
		}

		String regex = "[a-zA-Z]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(src);
		if (!m.find()) {
			// 不包含字母 判断数据
			regex = "[0-9]";
			p = Pattern.compile(regex);
			m = p.matcher(src);
			if (!m.find()) {
				// 不包含数字,判断标点符合

				regex = "\\p{Punct}";
				p = Pattern.compile(regex);
				m = p.matcher(src);
				if (!m.find()) {
					re = true;
				}else{
					re = false;
				}
			} else {
				// 包含数字
				re = false;
			}
		} else {
			// 包含字母
			re = false;
		}

		return re;

	}
	/**
	  * 把价格区间的 最大价格 和 最小价格读取出来 
	  * @param price 价格 
	  *  eg : 2-3万 返回{"2","3"}
	  *         2万以上返回 {"2","-1"}
	  */
	public static String[] getMaxAndMinPrice(String price) {
		String[] p = new String[2];
		if (price.contains("-")) {
			// The upper bound lies between the last '-' and the final character, which is dropped
			// as the unit, e.g. "2-3万" gives {"2","3"}.
			int startPos = price.lastIndexOf("-");
			p[0] = price.substring(0, startPos);
			p[1] = price.substring(startPos + 1, price.length() - 1);
		} else {
			int endPos = price.lastIndexOf("万");
			// With no '-', the text before "万" becomes the lower bound and "-1" marks no upper
			// bound, e.g. "2万以上" gives {"2","-1"}; when "万" is missing or first, the lower bound
			// is "0".
			if (endPos > 0) {
				p[0] = price.substring(0, endPos);
			} else {
				p[0] = "0";
			}
			p[1] = "-1";
		}
		return p;
	}
	
	/**
	  * 把完整的时间 转换成yyyy-MM-dd 格式 
	  * @param date 时间 
	  *  
	  */
	public static String getYYYYMMDDdate(String date) {
		// Values longer than 11 characters keep only their first 10, the yyyy-MM-dd part of a full
		// timestamp; values of 11 or fewer are returned unchanged.
		return date.length() > 11 ? date.substring(0, 10): date;
	}
	
	
	/**
	 * 根据服务器返回的距离  把它变成列表上使用的string
	 * 
	 * @param distance 距离
	 * @return str 变换的文字距离
	 * 
	 * */
	public static String getDistance(String distance) {
		String s;
		if (TextUtils.isEmpty(distance)) {
			s = "";
		} else {
			try {
				Double dis = Double.valueOf(distance);
				// Values from 0 up to but not including 1 are kilometres shown as metres, e.g.
				// "0.05" becomes 50.0 and shows "<100m", and "0.25" shows "250.0m"; anything else,
				// negatives included, is shown as km, e.g. "3.5km", and non-numeric text reaches
				// the catch and yields "".
				if (dis < 1 && dis >= 0) {
					dis = dis * 1000;
					if (dis < 100) {
						s = "<100m";
					} else {
						s = dis + "m";
					}
				} else {
					s = dis + "km";
				}
			} catch (Exception e) {
				e.printStackTrace();
				s = "";
			}
		}
		return s;
	}
	
	
	/**
	 * 阿拉伯数字精度控制
	 * */
	public static String getMoneyString(double money) {
		// Always two decimal places, e.g. 3.456 gives "3.46" and 2 gives "2.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(money);
	}
	
	/**
	 * 把颜色字符串转换成颜色值，失败时返回黑色
	 * */
	public static int parseToColor(String c){
		// Opaque black, 0xFF000000, is kept when c is null or cannot be parsed; a missing '#' is
		// added first, so "FF0000" is parsed as "#FF0000".
		int convertedColor = -16777216;
		try{
			if(c.contains("#")){
				convertedColor = Color.parseColor(c);
			}else{
				convertedColor = Color.parseColor("#" + c);
			}
		}catch(Exception e){
			
		}
		return convertedColor;
	}
	
	
	public static boolean isToday(String dateString){
		// Today is formatted in the device's default time zone, and the match must be exact, so a
		// string that also carries a time part gives false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date dateTody = new Date();
		String format1 = format.format(dateTody);
		return dateString.equals(format1);
	}

}
