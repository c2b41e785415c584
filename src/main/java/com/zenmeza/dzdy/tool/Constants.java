package com.zenmeza.dzdy.tool;

/**
 * 全局静态全局变量类
 * 
 */
public class Constants {
	/** 图片地址List<String>传递Intent时的Key */
	public static final String KEY_IMG_PATHS = "imgPaths";

	/** 传递条目索引 */
	public static final String KEY_ITEM_INDEX = "key_item_index";

	/**
	 * 工具
	 */
	public static String WEBURL = "http://m.autonews.example/tools/";
	
	/**是否开启图片直播*/
	public static boolean isStartLive = false;
	

}
