// Stand-in for AndBase's com.ab.task.AbTaskListListener (AndBase is served by no registry): only what the app calls.
package com.ab.task;

import java.util.List;

public interface AbTaskListListener {

	/** Runs off the main thread. */
	List<?> getList();

	/** Runs on the main thread with what getList() gave. */
	void update(List<?> paramList);
}
