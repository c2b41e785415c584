/*
 * Pulls the statuses_code field out of a JSON response string as text through
 * JSONUtil.resolveJson.
 */
package com.zenmeza.dzdy.util.json;

import com.zenmeza.dzdy.fragment.JSONUtil;

public class JsonTools {
	/**
	 * 获取返回代码
	 * @param value
	 *            json数据
	 * @return
	 */
	public static String resultCode(String value) {
		return JSONUtil.resolveJson(value, "statuses_code");
	}
}
