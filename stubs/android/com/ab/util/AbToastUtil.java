// Stand-in for AndBase's com.ab.util.AbToastUtil (AndBase is served by no registry): only what the app calls.
package com.ab.util;

import android.content.Context;
import android.widget.Toast;

public class AbToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
