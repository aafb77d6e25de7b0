/*
 * Callbacks for MCAsyncTask; DoInBackground receives the task itself.
 */
package com.zaldevo.imooc.logic.service_;

public interface MCAsyncTaskInterface {
	String DoInBackground(MCAsyncTask task);

	void DoAfterExecute(String result);

	void onProgressUpdate(Integer values);
}
