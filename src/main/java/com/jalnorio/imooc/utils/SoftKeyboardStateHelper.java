/*
 * Detects the soft keyboard by comparing the window's visible frame with the root view's height on
 * every global layout pass. Registered listeners hear about it only when the open/closed state
 * flips.
 */
package com.jalnorio.imooc.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的打开和关闭：可见区域比根视图矮了四分之一以上即视为打开
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}

	private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
	private final View view;
	/**
	 * Holds the last reported state, so repeated layout passes don't fire the same event twice. It
	 * starts false, so a keyboard that is already up is reported on the first layout.
	 */
	private boolean opened;

	public SoftKeyboardStateHelper(View view) {
		this.view = view;
		// The helper listens from the moment it is built.
		view.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		view.getWindowVisibleDisplayFrame(visible);
		int rootHeight = view.getRootView().getHeight();
		// Example: a 2000 px root with a 1200 px visible frame gives 800 > 500, so open is
		// reported with 800. A 1900 px visible frame gives 100, which counts as closed.
		int keyboardHeight = rootHeight - visible.height();
		if (!opened && keyboardHeight > rootHeight / 4) {
			opened = true;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardOpened(keyboardHeight);
			}
		} else if (opened && keyboardHeight <= rootHeight / 4) {
			opened = false;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardClosed();
			}
		}
	}
}
