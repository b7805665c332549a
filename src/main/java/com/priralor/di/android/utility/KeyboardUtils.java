package com.priralor.di.android.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.WindowInsetsCompat;

/**
 * Watches global layouts of the activity's first content view and reports keyboard visibility to
 * one listener, once per change of state.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Callback for keyboard visibility changes.
	 */
	public interface SoftKeyboardToggleListener {
		public abstract void onToggleSoftKeyboard(boolean isVisible);
	}

	private View mRootView;

	// Minimum hidden height in dp that counts as a visible keyboard.
	private static final int MAGIC_NUMBER = 200;

	private float mScreenDensity;
	/**
	 * Null means no state has been reported yet.
	 */
	private Boolean prevValue = null;
	private SoftKeyboardToggleListener mCallback;

	/**
	 * Static method to force close soft keyboard
	 *
	 * @param activity
	 */
	public static void forceCloseKeyboard(Activity activity) {
		// The content frame must already hold a child view, so call this after the activity's
		// layout is set.
		ViewGroup mRootView = (ViewGroup) activity.findViewById(android.R.id.content);
		View view = mRootView.getChildAt(0);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// The token comes from the content child, so the keyboard is hidden for that child's
			// window.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isKeyBoardVisible(Activity activity) {
		ViewGroup mRootView = (ViewGroup) activity.findViewById(android.R.id.content);
		View mContentView = mRootView.getChildAt(0);

		// From API level 23 the IME visibility is read from the root window insets.
		if (Build.VERSION.SDK_INT >= 23) {
			return WindowInsetsCompat
					.toWindowInsetsCompat(mContentView.getRootWindowInsets())
					.isVisible(WindowInsetsCompat.Type.ime());
		} else {
			// Otherwise compare the visible display frame with the root view height.
			Rect r = new Rect();
			mContentView.getWindowVisibleDisplayFrame(r);
			// Example: root height 1920 px and visible frame 1100 px give 820 px; at density 2.625
			// that is about 312 dp, above 200, so the keyboard counts as visible.
			int heightDiff = mContentView.getRootView().getHeight()
					- (r.bottom - r.top);
			// Convert the pixels to dp.
			float dp = heightDiff
					/ activity.getResources().getDisplayMetrics().density;
			return dp > KeyboardUtils.MAGIC_NUMBER;
		}
	}

	/**
	 * Constructor.
	 *
	 * @param activity
	 *            The activity to detect layout changes.
	 * @param listener
	 *            The callback for the visibility state change.
	 */
	public KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {

		mCallback = listener;

		// The content frame must already hold a child view, so construct this after the activity's
		// layout is set.
		ViewGroup mRootView = (ViewGroup) activity.findViewById(android.R.id.content);
		View mContentView = mRootView.getChildAt(0);
		this.mRootView = mContentView;
		this.mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Get the screen density.
		mScreenDensity = activity.getResources().getDisplayMetrics().density;
	}

	@Override
	public void onGlobalLayout() {
		boolean isVisible;

		// From API level 23 the IME visibility is read from the root window insets.
		if (Build.VERSION.SDK_INT >= 23) {
			 isVisible = WindowInsetsCompat
					.toWindowInsetsCompat(mRootView.getRootWindowInsets())
					.isVisible(WindowInsetsCompat.Type.ime());
		} else {
			// Otherwise compare the visible display frame with the root view height.
			Rect r = new Rect();
			mRootView.getWindowVisibleDisplayFrame(r);
			int heightDiff = mRootView.getRootView().getHeight()
					- (r.bottom - r.top);
			// Convert the pixels to dp.
			float dp = heightDiff / mScreenDensity;
			isVisible = dp > MAGIC_NUMBER;
		}

		// Notify only when the visibility state changes.
		if(mCallback != null && (prevValue == null || !prevValue.equals(isVisible))){
			// Because prevValue starts null, the first layout always reports. With no callback,
			// prevValue is never set.
			prevValue = isVisible;
			mCallback.onToggleSoftKeyboard(isVisible);
		}
	}

}
