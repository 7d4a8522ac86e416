/*
 * Holds the server address, result codes and message texts, plus mutable static fields that the
 * app shares as global state.
 */
package com.jalteto.utils;

public abstract class Constants {

	/** 服务器网络地址接口 */
	public static final String IP_ADDRESS = "http://203.0.113.10:8085/";

	/** 系统属性server设置时替换URL的主机，端口和路径不变 */
	public static String url(String url) {
		String server = System.getProperty("server");
		return server == null ? url : url.replaceFirst("//[^:/]+", "//" + server);
	}

	public static String Name = "";

	/**
	 * Set by VersionUpadte.checkeVersion; null until then.
	 */
	public static String oldVersion;

	public static String test = "";

	/** APP数据成功 */
	public static final int SUCCESS = 1;

	/** APP数据失败 */
	public static final int ERROR = 0;

	/** APP数据异常 */
	public static final int ERRORSUCCESS = 999;

	/** APP数据网络错误 */
	public static final String network_error = "网络地址异常";

	/** APPjson解析错误 */
	public static final String json_error = "数据解析异常";

	/** 店铺ID */
	public static String Shop_Id = "Shop_Id";

	/** 游客ID */
	public static String Geust_Id = "Geust_Id";

	public static String User_Id;

	public static String num = "";

	public static String giftName;

	public static String vipMobile = "";

	public static String vipIdot;

}
