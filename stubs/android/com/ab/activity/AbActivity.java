// Stand-in for AndBase's com.ab.activity.AbActivity (AndBase is served by no registry): only what the app calls.
package com.ab.activity;

import android.app.Activity;

public class AbActivity extends Activity {

	/** Sets the screen's layout. */
	public void setAbContentView(int layoutResID) {
		setContentView(layoutResID);
	}
}
