/*
 * Asks the user to confirm an upgrade, then downloads the APK on a background thread while a
 * horizontal progress dialog shows, and hands the file to the system installer. checkVersion must
 * run first, because it stores the Context that every later step uses. Download failures return
 * through the Handler, which dismisses the dialog and shows a failure toast.
 */
package com.jalteto.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalteto.utils.VersionUpadte;

import java.io.File;

public class CheckVersion {

	private Context context;
	/**
	 * Created together with the object, so it binds to the Looper of the constructing thread;
	 * build CheckVersion on the UI thread so the dialog dismissal and toast run there.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				ProgressDialog pd = (ProgressDialog) msg.obj;
				pd.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	public void checkVersion(Context context) {
		this.context = context;
		showUpadateDialog();
	}

	private void showUpadateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("版本升级");
		builder.setMessage("有新的版本,确定升级?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/* 下载新版本 */
	protected void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载");
		pd.show();
		// 开启另外一个线程下载
		new Thread() {
			@Override
			public void run() {
				try {
					// getFileFromServer returns null when storage is not mounted or on error. The
					// null then throws on the next line, and the catch turns that into the failure
					// message.
					File file = VersionUpadte.getFileFromServer(pd, context);
					System.out.println("MainActivity :" + file.getAbsolutePath());
					System.out.println("MainActivity :" + file.length());
					sleep(3000);

					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = pd;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/* 安装新的版本 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The APK MIME type makes this VIEW intent open the package installer for the downloaded
		// file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
