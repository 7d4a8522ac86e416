// Stand-in for AndBase's com.ab.task.AbTaskItem (AndBase is served by no registry): only what the app calls.
package com.ab.task;

public class AbTaskItem {
	AbTaskListListener listener;

	public void setListener(AbTaskListListener listener) {
		this.listener = listener;
	}
}
