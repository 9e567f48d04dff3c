/*
 * Static string helpers: blank checks, tokenizing and JSON-array parsing, lenient number parsing
 * and formatting, half-width/full-width conversion, byte-weighted truncation, and pattern checks
 * for phone and ID formats. The methods keep no shared state, and the private constructor prevents
 * instantiation. A few build on each other: getSetter and getGetter go through upperCharAt and
 * toUpperCase, formatPhoneNumber uses countStr, insertWrapToPosition uses split, and the short
 * toArray overloads delegate to the three-argument form. Many parse failures are caught and turned
 * into a fallback such as 0, null, "" or the input, while others let the exception reach the
 * caller.
 */
package com.prirovel.xswsdk.mediapicker.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public final class XswStringUtil {
	static final int BUFFER = 2048;

	private XswStringUtil() {
	};

	/**
	 * Returns null whenever o is null, even if buf was supplied. Otherwise it appends the class
	 * name, '@' and the identity hash in hex, which is unaffected by any overridden hashCode.
	 */
	public static StringBuffer appendIdentityToString(StringBuffer buf,
			Object o) {
		if (o == null)
			return null;
		if (buf == null)
			buf = new StringBuffer();
		buf.append(o.getClass().getName()).append('@').append(
				Integer.toHexString(System.identityHashCode(o)));
		return buf;
	}

	/**
	 * 创建主键
	 * 
	 * @return primary key
	 */
	public static String createPK() {
		// A random UUID in its 36-character hyphenated form.
		return java.util.UUID.randomUUID().toString();
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 *            将要判断的字符串
	 * @return 为空 true ,否则 false
	 */
	public static boolean empty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 将对象转换为字符串，如果对象为null,则返回""空字符串
	 * 
	 * @param o
	 *            将要进行转换的对象
	 * @return 字符串类型
	 */
	public static String nullToEmpty(Object o) {
		return (o != null) ? o.toString() : "";
	}

	public static  Map jsonConvertToMap(Map map, String json) {
		if (map == null) {
			return map;
		} else if (!XswStringUtil.notEmpty(json)) {
			return map;
		} else {
			return null;
		}
	}

	/**
	 * 判断字符串是否不为空
	 * 
	 */
	public static boolean notEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 字符是否为空或空白
	 * 
	 * @param str
	 * @return 为空或空白 true
	 */
	public static boolean nullOrBlank(String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * 将字符串转换为字符数组,分隔符为" \t\n\r\f";
	 * 
	 * @param str
	 *            : 将要转换的字符串
	 * @return 字符串数组
	 */
	public static String[] toArray(String str) {
		return toArray(str, " \t\n\r\f", false);
	}

	/**
	 * 将String按照delim进行拆分,封装成String[]数据返回
	 * 
	 * @param str
	 *            : 操作的字符串
	 * @param delim
	 *            : 用于拆分字符串的分隔符
	 * @return 分隔后的字符串数组
	 */
	public static String[] toArray(String str, String delim) {
		return toArray(str, delim, false);
	}

	/**
	 * Parses str as a JSON array and stores each element's toString; a JSON null element becomes
	 * "null". Input that is not a JSON array is logged and gives an empty array, as do blank input
	 * and "[]".
	 */
	public static String[] stringToArray(String str) {
		List<String> list = new ArrayList<>();
		try {
			if (XswStringUtil.notEmpty(str) && !"[]".equals(str)) {
				str = str.toString();
				JSONArray jsonArray = new JSONArray(str);
				for (int i = 0 ;i<jsonArray.length();i++ ){
					list.add(jsonArray.opt(i).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] strings = new String[list.size()];
		for (int i = 0 ;i<list.size();i++ ){
			strings[i] = list.get(i);
		}
		return strings;
	}

	/**
	 * Same parsing as stringToArray, but returns the list directly.
	 */
	public static List<String> stringToList(String str) {
		List<String> list = new ArrayList<>();
		try {
			if (XswStringUtil.notEmpty(str) && !"[]".equals(str)) {
				str = str.toString();
				JSONArray jsonArray = new JSONArray(str);
				for (int i = 0 ;i<jsonArray.length();i++ ){
					list.add(jsonArray.opt(i).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * Scans the whole list without stopping early, calling equals on str, so a null str throws
	 * once the list is non-empty.
	 */
	public static boolean checkIsListHas(String str,List<String> strings){
		boolean isHas = false;
		for (String s : strings) {
			if(str.equals(s))
				isHas = true;
		}
		return isHas;
	}


	public static boolean checkArrayIsHas(String[] strings,String str){
		// Builds a new HashSet on every call, so a lookup costs a full pass over the array; a null
		// str is allowed and matches a null element.
		Set<String> set = new HashSet<String>(Arrays.asList(strings));
		return set.contains(str);
	}

	/**
	 * 将String按照分隔符delim进行拆分,封装成数组返回
	 * 
	 * @param str
	 *            : 操作的字符串
	 * @param delim
	 *            : 用于拆分字符串的分隔符
	 * @param returnTokens
	 *            : 返回在拆分后的字符串数据中是否包括分隔符
	 * @return String[] 分隔后的字符串数组
	 */
	public static String[] toArray(String str, String delim,
			boolean returnTokens) {
		// StringTokenizer merges consecutive delimiters, so "a,,b" with "," gives ["a","b"]; with
		// returnTokens true it gives ["a", ",", ",", "b"]. countTokens is taken before reading, so
		// the array size matches the loop.
		StringTokenizer st = new StringTokenizer(str, delim, returnTokens);
		String[] array = new String[st.countTokens()];
		for (int i = 0; st.hasMoreTokens(); i++) {
			array[i] = st.nextToken();
		}
		return array;
	}

	/**
	 * 字符串替换
	 */
	public static String replaceAll(String orig, String str1, String str2) {
		// str1 is a regular expression and str2 a replacement in which '$' and '\' are special; a
		// null str2 leaves orig unchanged.
		return (str2 != null) ? orig.replaceAll(str1, str2) : orig;
	}

	/**
	 * 字符串替换
	 */
	public static String replaceFirst(String orig, String str1, String str2) {
		return (str2 != null) ? orig.replaceFirst(str1, str2) : orig;
	}

	/**
	 * 将字符串的指定位置的字符转换为大写
	 * 
	 * @param str
	 *            将要操作的字符串
	 * @param index
	 *            将要进行转换的位置
	 * @return String 进行再处理后的字符串
	 */
	public static String upperCharAt(String str, int index) {
		if (str == null)
			return null;
		int len = str.length();
		// An out-of-range index returns "" rather than str, so getSetter("") yields "set".
		if (index < 0 || index >= len)
			return "";
		char[] chars = str.toCharArray();
		chars[index] = toUpperCase(chars[index]);
		return new String(chars);
	}

	/**
	 * 获取字符串的字节长度,中文为两个字节
	 * 
	 * @param str
	 *            将要操作的字符串
	 * @return 返回字符串的字节长度
	 */
	public static int lengthInBit(String str) {
		int l = 0;
		char[] chars = str.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			// Any char above 202 or below 8 weighs 2, the rest 1; for example "aé" weighs 1 + 2 =
			// 3.
			l += (chars[i] > 202 || chars[i] < 8) ? 2 : 1;
		}
		return l;
	}

	/**
	 * 以中文为两个字节，取子串
	 * 
	 * @param str
	 * @param l
	 * @return String
	 */
	public static String subInBit(String str, int l) {
		char[] chars = str.toCharArray();
		int len = chars.length;
		int i;
		// Each heavy char lowers the limit by one, so the prefix stays near l weighted units:
		// "中ab" with l = 3 lowers l to 2 at i = 0, takes 'a' at i = 1 and stops at i = 2, giving
		// "中a" (weight 3).
		for (i = 0; i < l; i++) {
			if (i >= len)
				break;
			if (chars[i] < 8 || chars[i] > 202)
				l--;
		}
		return str.substring(0, i);
	}

	public static String subAppend(String str, int l, String appendStr) {
		if (str == null) {
			return "";
		}
		char[] chars = str.toCharArray();
		int len = chars.length;
		int i;
		// Uses the same weighting as subInBit, but returns str untouched once the scan runs past
		// its end, and appends appendStr only when the loop stops inside the string.
		for (i = 0; i < l; i++) {
			// 字符串未超出长度时原样返回，不追加
			if (i >= len)
				return str;
			if (chars[i] < 8 || chars[i] > 202)
				l--;
		}
		return str.substring(0, i) + appendStr;
	}

	/**
	 * 包装为CDATA
	 * 
	 * @param str
	 * @return String
	 */
	public static String wrapToXML(String str) {
		// A null str is concatenated as "null".
		return "<![CDATA[" + str + "]]>";
	}

	/**
	 * 得到属性值的Setter方法名.
	 * 
	 * @param property
	 *            属性,例如：name
	 * @return String Setter方法名,例如：setName
	 */
	public static String getSetter(String property) {
		return "set" + upperCharAt(property, 0);
	}

	/**
	 * 得到属性值的Getter方法名.
	 * 
	 * @param property
	 *            属性,例如：name
	 * @return String Getter方法名,例如：getName
	 */
	public static String getGetter(String property) {
		return "get" + upperCharAt(property, 0);
	}

	public static char toUpperCase(char a) {
		// Only ASCII 'a' to 'z' (97 to 122) are shifted down by 32. Every other char, accented
		// letters included, is returned as is.
		return (a < 97 || a > 122) ? a : (char) (a - 32);
	}

	/**
	 * 数字判断.
	 * 
	 * @param obj
	 * @return boolean
	 */
	public static boolean isNumber(Object obj) {
		if (obj == null)
			return false;
		String str = obj.toString();
		try {
			// BigDecimal accepts forms such as "-3.2" and "1e5" but rejects surrounding spaces, so
			// " 1" is not a number here.
			BigDecimal d = new BigDecimal(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static double getDouble(Object obj) {
		if (obj == null)
			return 0;
		try {
			// Input is trimmed before parsing. A null or unparsable value gives 0, which cannot be
			// told apart from a real zero.
			return Double.parseDouble(obj.toString().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getInt(Object obj) {
		if (obj == null)
			return 0;
			try {
				// The same lenient rule as getDouble: "12.5" is not an int and gives 0.
				return Integer.parseInt(obj.toString().trim());
			} catch (Exception e) {
				return 0;
			}
	}

	public static String arrayToString(Object ary) {
		final String UNKNOWN_STR = "null";
		if (ary == null)
			return UNKNOWN_STR;
		if (!ary.getClass().isArray())
			return UNKNOWN_STR;
		// Array reflection handles primitive arrays too: int[]{1, 2} gives "1,2". A null or
		// non-array argument gives "null".
		int len = Array.getLength(ary);

		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < len; i++) {
			Object o = Array.get(ary, i);
			if (i > 0)
				sb.append(",");
			sb.append(o == null ? UNKNOWN_STR : o.toString());
		}
		String r = sb.append("").toString();
		sb = null;
		return r;
	}

	public static String inputStreamToString(InputStream is, String srcEncode)
			throws IOException {
		StringBuffer buffer = new StringBuffer();
		BufferedReader in = null;
		// A blank srcEncode falls back to the platform default charset. Closing the reader also
		// closes is, so the caller must not reuse the stream.
		if (srcEncode == null || srcEncode.trim().length() == 0)
			in = new BufferedReader(new InputStreamReader(is));
		else
			in = new BufferedReader(new InputStreamReader(is, srcEncode));
		for (int c; (c = in.read()) != -1;) {
			buffer.append((char) c);
		}
		in.close();
		return buffer.toString();
	}

	public static String convertTo(String str, String toEncode) {
		if (empty(str))
			return str;
		try {
			// Encodes with the platform default charset and then decodes those bytes as toEncode.
			// An unknown charset name returns str unchanged.
			return new String(str.getBytes(), toEncode);
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 判断元素是否存在于数组.
	 * 
	 * @param obj
	 * @param objs
	 * @return boolean
	 */
	public static boolean inArray(Object obj, Object[] objs) {
		if (objs == null || obj == null)
			return false;
		for (int i = 0; i < objs.length; i++) {
			if (obj.equals(objs[i]))
				return true;
		}
		return false;
	}

	/**
	 * 合并字符串.
	 * 
	 * @param s1
	 *            字符串1
	 * @param s2
	 *            字符串2
	 * @return String
	 */
	public static String joinStr(String s1, String s2) {
		if (s1 == null)
			s1 = "";
		if (s2 == null)
			s2 = "";
		// Appends to s2 each s1 token not already present: s1 = "a,b", s2 = "b,c" gives "b,c,a".
		// Lookups use s2's original tokens, so a token repeated in s1 is appended each time.
		String[] s1s = s1.split(",");
		String[] s2s = s2.split(",");
		boolean b = false;
		for (int i = 0; i < s1s.length; i++) {
			b = false;
			for (int k = 0; k < s2s.length; k++) {
				if (s1s[i].equals(s2s[k])) {
					b = true;
					break;
				}
			}
			if (!b) {
				if (!"".equals(s2))
					s2 += ",";
				s2 += s1s[i];
			}
		}
		return s2;
	}

	/**
	 * 提供精确的四舍五入运算。
	 * 
	 * @param v
	 *            需要四舍五入的数字
	 * @param scale
	 *            小数点后保留几位
	 * @return 四舍五入后的结果
	 */
	public static double round(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Going through Double.toString keeps the short decimal form: 2.345 at scale 2 rounds
		// half-up to 2.35, where new BigDecimal(2.345) would hold 2.34499… and give 2.34.
		BigDecimal b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 将字符串分段，使得每几个位数分割开来
	 * 
	 * @param strTemp
	 * @param sectionLength
	 * @return
	 */

	public static String[] separateString(String strTemp, int sectionLength) {

		int i = 0;
		// The section count is the length divided by sectionLength, rounded up: "abcde" with 2
		// gives ["ab", "cd", "e"]. strTemp must be non-empty and sectionLength positive, or the
		// division or the last store throws.
		int length = strTemp.length() / sectionLength;
		if (strTemp.length() % sectionLength != 0) {
			length++;
		}
		String[] str = new String[length];
		for (i = 0; i < length - 1; i++) {
			str[i] = strTemp.substring(i * sectionLength, (i + 1)
					* sectionLength);
		}
		str[i] = strTemp.substring(sectionLength * i, strTemp.length());
		return str;
	}

	/**
	 * 半角转全角
	 * 
	 * @param src
	 *            String.
	 * @return 全角字符串.
	 */
	public static final String DBC_to_SBC(String src) {

		int pos = 0, len = src.length();
		StringBuffer buf = new StringBuffer();
		StringBuffer oldbuf = new StringBuffer(src);
		String str = "";
		byte[] b = null;
		while (pos < len) {
			try {
				str = oldbuf.substring(pos, pos + 1);
				// The "unicode" charset writes a 2-byte byte-order mark followed by the char in
				// big-endian order, so b[2] is the high byte and b[3] the low byte.
				b = str.getBytes("unicode");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Depends on that 4-byte layout. A surrogate half or a failed getBytes leaves b
			// unusable, or null on the first char. Half-width 0x21 to 0x7E become 0xFF01 to 0xFF5E.
			if (b[2] == 0 && b[3] > 32 && b[3] < 127) {
				b[2] = (byte) 255;
				b[3] = (byte) (b[3] - 32);
				try {
					buf.append(new String(b, "unicode"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				buf.append(str);
			}
			pos++;
		}
		return buf.toString();
	}

	/**
	 * 功能：全角半角转换 半角的范围是0x0000 --- 0x00FF， 全角的范围是0x00FF --- 0xFFFF
	 * 以下实现只对全角空格和字母、数字，半角标点符号之间的转换
	 * 
	 * @param src
	 *            String.
	 * @return 半角字符串
	 */
	public static final String SBC_to_DBC(String src) {

		int pos = 0, len = src.length();
		StringBuffer buf = new StringBuffer();
		StringBuffer oldbuf = new StringBuffer(src);
		String str = "";
		byte[] b = null;
		while (pos < len) {
			try {
				str = oldbuf.substring(pos, pos + 1);
				// Uses the same BOM-plus-big-endian layout as DBC_to_SBC; byte value -1 is the
				// high byte 0xFF.
				b = str.getBytes("unicode");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Rewrites only full-width 0xFF01 to 0xFF5E, back to 0x21 to 0x7E.
			if (b[2] == -1 && b[3] > 0 && b[3] < 95) {
				b[2] = 0;
				b[3] = (byte) (b[3] + 32);
				try {
					buf.append(new String(b, "unicode"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				buf.append(str);
			}
			pos++;
		}
		return buf.toString();
	}

	/**
	 * 转换为Utf-8的字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String toUtf8String(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Printable ASCII passes through raw; space, control and non-ASCII chars are
			// percent-encoded as UTF-8 bytes. For example, '中' becomes "%E4%B8%AD".
			if (c > ' ' && c < 128) {
				sb.append(c);
			} else {
				byte[] b;
				try {
					b = Character.toString(c).getBytes("utf-8");
				} catch (Exception ex) {
					// If encoding fails, the char is dropped from the output.
					b = new byte[0];
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];
					// Turns the signed byte into 0 to 255 for two-digit hex output.
					if (k < 0)
						k += 256;
					sb.append(String.format("%%%02X", k));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 将字符串的空值转换成""空串
	 * 
	 * @param str
	 * @return
	 */
	public static String notNull(String str) {
		if (str == null) {
			return "";
		} else {
			// Non-null input is trimmed as well.
			return str.trim();
		}
	}

	/**
	 * 替换所有的
	 * 
	 * @param fullStr
	 *            原始字符串
	 * @param oldSubStr
	 *            需要被替换的字符串
	 * @param newSubStr
	 *            新的字符串
	 * @return
	 */
	public static String replace(String fullStr, String oldSubStr,
			String newSubStr) {
		if (fullStr == null)
			return null;
		// Replaces from the end backwards, so the indices found in the unchanged fullStr stay
		// valid in sb.
		int i = fullStr.lastIndexOf(oldSubStr);
		if (i < 0) {
			return fullStr;
		}
		StringBuffer sb = new StringBuffer(fullStr);
		while (i >= 0) {
			sb.replace(i, i + oldSubStr.length(), newSubStr);
			// The next search ends before this match, so matches never overlap: "aaaa" with "aa"
			// is matched at 2 and at 0.
			i = fullStr.lastIndexOf(oldSubStr, i - Math.max(oldSubStr.length(), 1));
		}
		return sb.toString();
	}

	/**
	 * 数字格式化
	 * 
	 * @param str
	 * @return
	 */
	public static String numberFormat(String str) {
		// Uses the default locale's grouping and decimal symbols. Null or unparsable input logs
		// the error and returns null.
		NumberFormat numFormat = NumberFormat.getNumberInstance();
		String value = null;
		try {
			double temp = Double.parseDouble(str);
			value = numFormat.format(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 数字格式化
	 * 
	 * @param str
	 * @return
	 */
	public static String getDecimalFormat(String str) {
		// Always two decimals with grouping: "1234.5" gives "1,234.50" in a locale that uses ','
		// for grouping and '.' for decimals. Parse failures return null silently.
		DecimalFormat decimalFormat = new DecimalFormat("##,###,###,###,##0.00");
		String value = null;
		try {
			double temp = Double.parseDouble(str);
			value = decimalFormat.format(temp);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * 货币格式化
	 * 
	 * @param str
	 * @return
	 */
	public static String getCurrency(String str) {
		// Formats in the default locale's currency. A parse failure returns null.
		NumberFormat currency = NumberFormat.getCurrencyInstance();
		String value = null;
		try {
			double temp = Double.parseDouble(str);
			value = currency.format(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 字符串相加
	 * 
	 * @param str
	 * @param value
	 * @return
	 */
	public static String plusStringInt(String str, int value) {
		// Non-integer input throws NumberFormatException, and a sum past the int range wraps
		// around.
		int tempInt = Integer.parseInt(str);
		tempInt = tempInt + value;
		return String.valueOf(tempInt);
	}

	/**
	 * 返回操作之后的时间I
	 * 
	 * @param time
	 *            当前时间，格式"2006-06-06
	 *            00:00:00",第二个参数多少分换算成时间,加延迟为正数，扣时间为负数
	 */
	public static String getDelayTime(String time, String minute) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = "";
		try {
			Date d = sdf.parse(time);
			int add = Integer.parseInt(minute);
			// The minutes are added in whole seconds: a time of 23:50:00 plus "20" becomes
			// 00:10:00 of the next day, and a negative value moves backwards. Any parse failure
			// returns "".
			d.setTime((d.getTime() / 1000 + 60 * add) * 1000);
			str = sdf.format(d);
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * 取出一个List<String>，该List对象存放的是路径； 删除这些路径对应的文件。
	 * 
	 * @param filePaths
	 * @return 结果
	 */
	public static boolean deleteFileList(List<String> filePaths) {
		boolean temp = false;
		try {
			for (String filePath : filePaths) {
				java.io.File myDelFile = new java.io.File(filePath);
				// The result of delete is not checked, so true only means the loop ran without an
				// exception; a null list or path gives false.
				myDelFile.delete(); // 删除文件
			}
			temp = true;
		} catch (Exception e) {
			e.printStackTrace();
			temp = false;
		}
		return temp;
	}

	/**
	 * 新的保留两位有效数
	 * 
	 * @param x
	 * @return
	 */
	public static double getDouble(float x) {
		double two_decimal;
		int three_decimal;
		// Scales by 100 and rounds to the nearest whole: 3.14159f becomes 314, then 3.14.
		three_decimal = (int) Math.round(x * 100);
		two_decimal = three_decimal / 100.0;
		return two_decimal;
	}

	public static String getDoubleStr(float x) {
		double two_decimal;
		int three_decimal;
		three_decimal = (int) Math.round(x * 100);
		two_decimal = three_decimal / 100.0;
		// Concatenating a double keeps at least one decimal, so 3f gives "3.0".
		return two_decimal+"";
	}

	public static float getFloat(Object obj) {
		if (obj == null || "".equals(obj.toString().trim()))
			return 0.0f;
		else
			return Float.parseFloat(obj.toString());
	}

	public static String insertWrapToPosition(String content, int maxInsert) {
		String temp = "";
		// Each chunk from split is trimmed, and chunks are joined with "\n" with no newline at the
		// end.
		String str[] = split(content, maxInsert);
		for (int i = 0; i < str.length; i++) {
			if (i != str.length - 1) {
				temp = temp + str[i].trim() + "\n";
			} else {
				temp = temp + str[i].trim();
			}
		}
		return temp;
	}

	public static String[] split(String text, int maxLength) {
		int tx = text.length();
		if (tx <= maxLength) {
			return new String[] { text };
		} else {
			// Text longer than maxLength is cut into chunks of maxLength - 1: "abcdefg" with 4
			// uses chunks of 3, a count of 7 / 3 + 1 = 3, giving "abc", "def", "g". A maxLength of
			// 1 with longer text reaches zero and the division throws.
			maxLength--;
		}
		int x = tx / maxLength + (tx > maxLength * (tx / maxLength) ? 1 : 0);
		String[] sl = new String[x];
		for (int i = 0, il = 0, ir = maxLength; i < sl.length; i++) {
			if (i == sl.length - 1) {
				ir = tx - il;
			}
			sl[i] = (text.substring(il, il + ir));
			il += ir;
		}
		return sl;
	}

	/**
	 *
	 * @param str
	 * @return
	 * @ 判断输入是否为数字+26个英文字母
	 */
	public static boolean checkStrMatch(String str) {

		// Needs one or more ASCII letters or digits, so "" gives false.
		if (str.matches("[a-zA-Z0-9]+")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 *
	 * @param str
	 * @return
	 * @ 判断输入是否为15位或18位身份证号格式
	 */
	public static boolean checkStrIsIdCard(String str) {

		// Accepts 15 or 18 characters: all digits except the last, which may be any ASCII letter
		// or digit.
		if (str.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 格式化为整数字符串
	 *
	 * @param num
	 * @return
	 */
	public static String getIntNum(double num) {
		// The "#" pattern drops decimals with half-even rounding: 2.5 gives "2" and 3.5 gives "4".
		DecimalFormat df = new DecimalFormat("#");
		return df.format(num);
	}

	//其实就是正则表达式
	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Eleven digits starting with 1, or "85" plus 2 or 3 followed by eight digits.
		return phoneNumber.matches("1[0-9]{10}") || phoneNumber.matches("85[2-3]{1}[0-9]{8}");
	}

	//是否香港号码
	public static boolean isHongKongNumValid(String phoneNumber) {
		// Eight characters: one from the class [5|6|8|9], then seven digits.
		if(phoneNumber.matches("^([5|6|8|9])\\d{7}$")){
			return true;
		}else{
			return false;
		}
	}

	public static boolean isMacauNumValid(String phoneNumber) {
		// Eight digits with a leading 6.
		if(phoneNumber.matches("6[0-9]{7}")){
			return true;
		}else{
			return false;
		}
	}

	public static String formatPhoneNumber(String number){
		if(XswStringUtil.notEmpty(number)){
			String num = null;
			// Dashes are removed only when there are at least two, so "123-4567" keeps its dash.
			if(countStr(number, "-") >= 2){
				num = number.replaceAll("-", "");
			}else{
				num = number;
			}
			num = num.replaceAll("\\s*", "");
			// From 13 characters up, the first "+86", or failing that the first "86" anywhere in
			// the string, is removed: "+86 138 0000 0000" becomes "13800000000". From 11 to 12
			// characters, a +852/+853 or 852/853 prefix is dropped: "+852 9123 4567" becomes
			// "91234567".
			if(num.length() >= 13){
				if(num.indexOf("+86") != -1){
					num = num.replaceFirst("\\+86", "");
				}else if(num.indexOf("86") != -1){
					num = num.replaceFirst("86", "");
				}
			}else if(num.length() >= 11){
				if(num.startsWith("+852")){
					// String.replace removes every "+852", not only the prefix.
					num=num.replace("+852","");
				}else if(num.startsWith("+853")){
					num=num.replace("+853","");
				}else if(num.startsWith("852")){
					// Only the leading prefix is removed.
					num=num.substring(3);
				}else if(num.startsWith("853")){
					num=num.substring(3);
				}
			}
			return num;
		}else{
			return "";
		}
	}

	public String stringFilter(String s) {
		// Maps four full-width punctuation marks to their ASCII forms, deletes 『 and 』, then
		// trims.
		String temp = s.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":");
		Pattern p = Pattern.compile("[『』]");
		Matcher m = p.matcher(temp);
		return m.replaceAll("").trim();
	}

	/**
	 * 精简版全角转半角的函数(含中文标点符号支持)
	 *
	 * @param src
	 *            传入的要处理的字符串
	 * @return 转换好的字符串
	 */
	public String ToDBC(String src) {
		char[] chars = src.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// U+3000 becomes an ASCII space, and U+FF01 to U+FF5E are shifted by 0xFEE0 down to
			// '!' through '~'.
			if (chars[i] == 12288) {
				chars[i] = ' ';
			} else if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
			}
		}
		return new String(chars);
	}

	//利用替换获取字符出现次数
	public static int countStr(String str, String key) {
		if(str.indexOf(key) == -1){
			return 0;
		}else if(str.indexOf(key) != -1){
			// Counts non-overlapping matches by cutting the string after each one: "a-b-c" with
			// "-" gives 2, and "aaa" with "aa" gives 1.
			str=str.substring(str.indexOf(key) + key.length());
			int counter = 1;
			while(str.indexOf(key) != -1){
				counter++;
				str=str.substring(str.indexOf(key) + key.length());
			}
			return counter;
		}
		return 0;
	}


}
