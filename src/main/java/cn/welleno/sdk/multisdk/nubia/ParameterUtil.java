/*
 * String helpers for query-style parameters: reading one value out of a URL, building the sorted
 * key=value string that NubiaGame.doSign hashes, and encoding a map as a URL query.
 */
package cn.welleno.sdk.multisdk.nubia;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParameterUtil {

	/**
	 * 从url地址里提取参数名称为key的参数值
	 * 
	 * @param url
	 *            含有参数的地址
	 * @param key
	 *            参数名称
	 */
	public static String getParameter(String url, String key) {
		if (key != null && !key.equals("")) {
			String finalKey = key + "=";
			// For url "p?xkey=1&key=2" and key "key", the first match sits inside "xkey=" and is
			// skipped, and the next one, after '&', yields "2". A match at position 0 is accepted
			// without a preceding '?' or '&'.
			int pos = url.indexOf(finalKey);
			// 跳过名称以key结尾的其他参数
			while (pos > 0 && url.charAt(pos - 1) != '?' && url.charAt(pos - 1) != '&') {
				pos = url.indexOf(finalKey, pos + 1);
			}
			if (pos >= 0) {
				int begin = pos + finalKey.length();
				int end = url.indexOf("&", begin);
				// 没有其他参数
				if (end == -1) {
					return url.substring(begin, url.length());
				} else {
					return url.substring(begin, end);
				}
			}
		}
		return null;
	}

	/**
	 * 把参数组合成待签名的字符串
	 */
	public static String getSignData(Map<String, String> params) {
		StringBuffer content = new StringBuffer();

		// 按照key做首字母升序排列
		List<String> keys = new ArrayList<String>(params.keySet());
		// Keys are sorted in String order, so uppercase sorts before lowercase; sign, sign_type
		// and null or empty values are left out of the result.
		Collections.sort(keys);
		boolean is_first = true;
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if ("sign".equals(key) || "sign_type".equals(key)) {
				continue;
			}
			String value = params.get(key);
			if (value == null || value.length() <= 0) {
				continue;
			}
			String str = (is_first ? "" : "&");
			content.append(str + key + "=" + value); // 拼接时，不包括最后一个&字符
			is_first = false;
		}

		return content.toString();
	}
	
	/**
	 * Values are UTF-8 URL-encoded but keys are not, null values become empty, and the pair order
	 * follows the map's own iteration order.
	 */
	public static String mapToUrl(Map<String, String> map) throws UnsupportedEncodingException{
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		for (String key : map.keySet()) {
			String value = map.get(key);
			if(isFirst) {
				sb.append(key + "=" + (value != null ? URLEncoder.encode(value, "utf-8") : ""));
				isFirst = false;
			} else {
				if(value != null) {
					sb.append("&" + key + "=" + URLEncoder.encode(value, "utf-8"));
				} else {
					sb.append("&" + key + "=");
				}
			}
		}
		return sb.toString();
	}

}
