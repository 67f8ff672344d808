/*
 * Uses the loader item layout, which also holds a progress bar, and switches between that bar and
 * the type's icon.
 */
package org.bradenia.aqi.actionbar;

import android.content.Context;
import android.view.View;

import org.bradenia.aqi.R;

/**
 * An ActionBarItem that shows a progress spinner in place of its icon while loading.
 */
public class LoaderActionBarItem extends ActionBarItem {
	private final View mProgressBar;

	LoaderActionBarItem(Context context, Type type, int itemId) {
		super(context, type, itemId, R.layout.gd_action_bar_item_loader);
		mProgressBar = mItemView.findViewById(R.id.gd_action_bar_item_progress_bar);
	}

	public void setLoading(boolean loading) {
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		// Passing 0 as the top drawable clears the icon while loading; when loading stops, the
		// type's drawable is put back.
		mButton.setCompoundDrawablesWithIntrinsicBounds(0, loading ? 0 : mType.drawableId, 0, 0);
	}
}
