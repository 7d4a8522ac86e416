/*
 * Holds two permission-name strings as constants in a nested permission class, for code that needs
 * to refer to them.
 */
package com.jalteto.activity;

public final class Manifest {
    public static final class permission {
        /**
		 * 极光推送权限
		 */
		public static final String JPUSH_MESSAGE="com.keerayla_shop.permission.JPUSH_MESSAGE";
		
		/**
		 * 百度定位服务权限
		 */
		public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
