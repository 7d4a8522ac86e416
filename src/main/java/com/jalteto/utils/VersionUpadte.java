/*
 * Compares the installed version with the server's, and opens CheckVersion's upgrade prompt when
 * the server's is higher. It also supplies the APK download that CheckVersion runs. checkeVersion
 * stores context and oldVersion, fetches the new version on a background thread, and posts it as
 * message 0. The Handler reads those fields and does the comparison.
 */
package com.jalteto.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalteto.base.MyApplication;
import com.jalteto.service.CheckVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class VersionUpadte {
	private Context context;
	private static final String VERSION_URL = "http://203.0.113.10:8085/app/version.asp";
	private static final String APK_URL = "http://203.0.113.10:8710/JalteTo.apk";

	private String oldVersion;
	private boolean isFromMain;

	/**
	 * Bound to the Looper of the thread that builds this object, so construct it on the UI thread
	 * for the toast and dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:

				String version = (String) msg.obj;

				// Both versions are parsed as floats, so a null or non-numeric oldVersion throws
				// here. With old "1.2" and new "1.3", the strings differ and 1.2 < 1.3, so the
				// prompt opens. A failed fetch returns "0", which differs but is lower, so nothing
				// shows.
				float oldVersionF = Float.parseFloat(oldVersion);
				float newVersionF = Float.parseFloat(version);

				System.out.println("oldVersionF: " + oldVersionF + "   newVersionF:" + newVersionF);
				if (version.equals(oldVersion)) {
					if (oldVersionF >= newVersionF) {
						Toast.makeText(context, "当前为最新版本", 1000).show();
					}
				} else {

					if (oldVersionF < newVersionF) {
						// 升级检查 新版本升级
						System.out.println("testactivity  进入 版本下载  页面");
						new CheckVersion().checkVersion(context);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	// 获取服务器上的最新版本号
	public static String getNewVersion() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(Constants.url(VERSION_URL));
		String newVersion = "0";
		try {
			HttpResponse response;
			response = client.execute(get);
			HttpEntity entity = response.getEntity();

			String result = EntityUtils.toString(entity);
			// EntityUtils decodes as ISO-8859-1 when the reply names no charset, mapping each byte
			// to one char. Re-encoding with ISO-8859-1 restores the raw bytes so they can be
			// decoded as GB2312.
			String result1 = new String(result.getBytes("iso-8859-1"), "gb2312");
			JSONObject jsonObject = new JSONObject(result1);
			newVersion = jsonObject.getString("version");
		} catch (Exception e) {

			e.printStackTrace();
		}
		// Stays "0" on any failure.
		return newVersion;
	}

	/**
	 * @param pd
	 *            ProgressDialog 传递到服务来关闭显示进行的条目.
	 * @return File
	 */
	public static File getFileFromServer(final ProgressDialog pd, Context context) {
		System.out.println("能否进入网页去下载应用呢          " + Environment.getExternalStorageState());
		try {
			// 如果遇到sd卡
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				System.out.println(Environment.getExternalStorageState());
				URL url = new URL(Constants.url(APK_URL));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				// 获取到文件的大小
				pd.setMax(conn.getContentLength());
				InputStream is = conn.getInputStream();
				File temfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
				if (!temfile.exists()) {
					temfile.mkdir();
				}
				// Written to the storage root, replacing any earlier file of the same name.
				File file = new File(temfile, "JalteTo.apk");
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);

				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				try {
					while ((len = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						total += len;
						// 获取当前下载量
						pd.setProgress(total);
					}
				} finally {
					fos.close();
					bis.close();
					is.close();
				}
				System.out.println("获取到的 文件长度为:" + file.length());
				return file;
			} else {

				return null;
			}
		} catch (Exception e) {
			System.out.println("services 错误信息显示");
			e.printStackTrace();
			return null;
		}
	}

	public void checkeVersion(Context context, boolean isFromMain) {
		this.context = context;
		this.isFromMain = isFromMain;
		// 获取旧版本

		try {
			// context must be an Activity whose application is MyApplication; otherwise these
			// casts throw ClassCastException, which the catch below does not handle.
			MyApplication application = ((MyApplication) ((Activity) context).getApplication());

			oldVersion = application.getOldVersion();

			Constants.oldVersion = oldVersion;
			System.out.println("oldVersion :" + oldVersion);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String map = getNewVersion();
					Message msg = new Message();
					msg.what = 0;
					msg.obj = map;
					handler.sendMessage(msg);
				}

			}).start();

		} catch (PackageManager.NameNotFoundException e) {
			// A NameNotFoundException from getOldVersion is only printed, and no version check
			// starts.
			e.printStackTrace();
		}
	}

}
