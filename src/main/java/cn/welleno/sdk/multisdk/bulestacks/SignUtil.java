/*
 * Builds the MD5 signature for BSGameSDK pay requests. objectForSign turns an object's public
 * getters into a name-to-string map, and mapForSign joins the values in sorted key order with "|"
 * separators, appends the app secret from BsGame.getKey() and then the timestamp, and hashes the
 * result. cp_signature is left out of the string and cp_timestamp is moved to the end.
 */
package cn.welleno.sdk.multisdk.bulestacks;

import com.shunwang.bluestack.util.DateUtils;
import com.shunwang.bluestack.util.LogUtil;
import com.shunwang.bluestack.util.Md5Encrypt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
	public static String mapForSign(Map<String, String> params) {
		// A null or empty map returns an empty string without reading the key.
		if (null == params || params.isEmpty()) {
			return "";
		}
		String time = null;
		List<String> keys = new ArrayList<String>(params.keySet());
		// Keys are sorted in natural, case-sensitive String order so the result does not depend on
		// map iteration: {b=2, a=1} gives "1|2|" before the secret.
		Collections.sort(keys);
		StringBuilder mapStrBuild = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			if ("cp_signature".equalsIgnoreCase(key)) {
				// 去掉签名字段
				continue;
			} else if ("cp_timestamp".equalsIgnoreCase(key)) {
				// 时间戳放在最后拼接
				LogUtil.i("包含cp_timestamp");
				time = value;
				continue;
			} else if (null != value) {
				mapStrBuild.append(value);
			}
			// Null values still get a separator, so {a=null, b=2} contributes "|2|".
			mapStrBuild.append("|");
		}
		mapStrBuild.append(BsGame.getKey()).append("|");
		// Without a cp_timestamp entry the current date stamp is used, so the string is always
		// values, secret, then timestamp.
		if(time == null){
			mapStrBuild.append(DateUtils.getCurrentDateStamp());
		}else{
			mapStrBuild.append(time);
		}
		String cp_signature = Md5Encrypt.encrypt(mapStrBuild.toString());
		LogUtil.d("生成加密签名:" + cp_signature);
		return cp_signature;
	}

	/**
	 * 获取对象签名
	 * 
	 * @param o
	 * @return
	 */
	public static String objectForSign(Object o) {
		Map<String, String> params = null;
		if (null != o) {
			String value = "";
			params = new HashMap<String, String>();
			// getMethods includes inherited public methods; getClass is skipped, and only int,
			// double and String return types give values, other types map to an empty string.
			Method[] methods = o.getClass().getMethods();
			for (Method method : methods) {
				if (method != null && method.getName().startsWith("get")) {
					boolean isGetClass = method.getName().startsWith(
							"getClass");
					try {
						if (!isGetClass) {
							String rt = method.getReturnType().getSimpleName();
							if (rt.equalsIgnoreCase("int")) {
								int tmpVal = 0;
								try {
									// If the getter throws, the int or double value falls back to
									// 0.
									tmpVal = (Integer) method.invoke(o);
								} catch (InvocationTargetException e) {
									LogUtil.e(e.getMessage());
								}
								value = String.valueOf(tmpVal);
							} else {
								if (rt.equalsIgnoreCase("double")) {
									double tmpVal = 0;
									try {
										tmpVal = new Double(method.invoke(o)
												.toString());
									} catch (InvocationTargetException e) {
										LogUtil.e(e.getMessage());
									}
									value = String.valueOf(tmpVal);
								} else {
									if (rt.equalsIgnoreCase("String")) {
										try {
											String tmpVal = "";
											tmpVal = (String) method.invoke(o);
											value = tmpVal;
										} catch (InvocationTargetException e) {
											LogUtil.e(e.getMessage());
											value = "";
										}
									} else {
										LogUtil.e("签名参数有不支持的类型，请核查");
										value = "";
									}
								}
							}
							// The property name is the getter name minus "get" with the first
							// letter lowercased, so getCp_order_no becomes cp_order_no, which lets
							// mapForSign recognise cp_signature and cp_timestamp.
							String methodName = method.getName().replaceFirst(
									"get", "");
							if (methodName.length() > 0) {
								methodName = String.valueOf(
										methodName.charAt(0)).toLowerCase()
										+ methodName.substring(1);
								if (null != value && value != "") {
									params.put(methodName, value);
								} else {
									params.put(methodName, "");
								}
							}
						}
					} catch (IllegalArgumentException e) {
						LogUtil.e(e.getMessage());
					} catch (IllegalAccessException e) {
						LogUtil.e(e.getMessage());
					}
				}
			}
			return mapForSign(params);
		}
		// A null object returns null, unlike mapForSign, which returns an empty string for empty
		// input.
		return null;
	}
}
