package com.teldarel.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldarel.app.R;

/**
 * The empty view of a list. It holds a loading message (loading_message), a login button
 * (login_button) and, on some screens, a button to start (start_sharing); one state shows at a
 * time.
 */
public class EmptyRelativeLayout extends RelativeLayout {

	public EmptyRelativeLayout(Context context) {
		super(context);
	}

	public EmptyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the loading message alone.
	 */
	public void showLoading() {
		show(true, false, false);
	}

	/**
	 * Hides the loading message; what stays is the start button, where the layout has one.
	 */
	public void hideLoading() {
		show(false, false, true);
	}

	/**
	 * Shows the login button alone.
	 */
	public void showLoginPrompt() {
		show(false, true, false);
	}

	/**
	 * All three flags are set on every call, so whatever showed before is hidden. That is what
	 * keeps one state at a time.
	 */
	private void show(boolean loading, boolean login, boolean start) {
		setChildVisible(R.id.loading_message, loading);
		setChildVisible(R.id.login_button, login);
		setChildVisible(R.id.start_sharing, start);
	}

	/**
	 * A child the layout does not have is skipped.
	 */
	private void setChildVisible(int id, boolean visible) {
		View child = findViewById(id);
		if (child != null) {
			// GONE rather than INVISIBLE, so a hidden child takes no room in the layout.
			child.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

}
