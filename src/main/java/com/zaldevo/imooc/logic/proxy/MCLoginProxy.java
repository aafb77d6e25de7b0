/*
 * Global holder for login and navigation hooks. One part of the app registers an MCUserInterface,
 * and callers such as the main screen fetch it; until it is set, getUserInterface returns null.
 */
package com.zaldevo.imooc.logic.proxy;

import android.content.Context;

public class MCLoginProxy {

	private static MCLoginProxy instance = new MCLoginProxy();

	private MCUserInterface userInterface;

	public static MCLoginProxy loginInstance() {
		return instance;
	}

	public MCUserInterface getUserInterface() {
		return userInterface;
	}

	public void setUserInterface(MCUserInterface userInterface) {
		this.userInterface = userInterface;
	}

	public interface MCUserInterface {
		void loginInListener(Context context);

		void jumpToMainListener(Context context);

		void jumpPersonInfo(Context context);
	}
}
