/*
 * Inflates the bar's layout into this LinearLayout, then appends one item view per addItem call
 * and sends every click through clicked to the one listener. mItems holds the items in call order,
 * which is also the order getItem indexes. A bar built with Refresh and then Share therefore
 * reports 0 and 1.
 */
package org.bradenia.aqi.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.bradenia.aqi.R;

/**
 * The app's own action bar: a home item, the title and the added items. The listener gets the
 * clicked item's position in the order the items were added, and -1 for the home item.
 */
public class ActionBar extends LinearLayout {

	public interface OnActionBarListener {
		void onActionBarItemClicked(int position);
	}

	/**
	 * Also the lookup table for click positions. Items are only ever appended, so an index never
	 * shifts once it is given.
	 */
	private final List<ActionBarItem> mItems = new ArrayList<ActionBarItem>();
	private OnActionBarListener mListener;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gd_action_bar_normal, this);
		findViewById(R.id.gd_action_bar_home_item).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked(-1);
			}
		});
	}

	public void addItem(ActionBarItem.Type type, int itemId) {
		// Refresh gets the loader subclass, whose layout lets its icon be swapped for a spinner;
		// any other type uses the plain item layout.
		final ActionBarItem item = type == ActionBarItem.Type.Refresh
				? new LoaderActionBarItem(getContext(), type, itemId)
				: new ActionBarItem(getContext(), type, itemId, R.layout.gd_action_bar_item_base);
		mItems.add(item);
		addView(item.getItemView());
		item.mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is looked up when the click happens, not captured when the item is
				// added.
				clicked(mItems.indexOf(item));
			}
		});
	}

	public ActionBarItem getItem(int position) {
		return mItems.get(position);
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		mListener = listener;
	}

	private void clicked(int position) {
		if (mListener != null) {
			mListener.onActionBarItemClicked(position);
		}
	}
}
