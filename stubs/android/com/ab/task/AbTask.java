// Stand-in for AndBase's com.ab.task.AbTask (AndBase is served by no registry): only what the app calls.
package com.ab.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AbTask {

	/** Runs the item's getList() on a thread of its own, then update(list) on the main thread. */
	public void execute(final AbTaskItem item) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final List<?> list = item.listener.getList();
				handler.post(new Runnable() {
					@Override
					public void run() {
						item.listener.update(list);
					}
				});
			}
		}.start();
	}
}
