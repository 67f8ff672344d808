/*
 * Inflates the given item layout, finds its button and shows the type's string with the type's
 * drawable above it; the item id is only stored and handed back by getItemId.
 */
package org.bradenia.aqi.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.bradenia.aqi.R;

/**
 * One button of the ActionBar, showing the icon and the word of its type.
 */
public class ActionBarItem {

	/**
	 * Each type pairs the drawable and the string resource that the constructor puts on the
	 * button.
	 */
	public enum Type {
		Refresh(R.drawable.gd_action_bar_refresh, R.string.gd_refresh),
		Share(R.drawable.gd_action_bar_share, R.string.gd_share);

		final int drawableId;
		final int textId;

		Type(int drawableId, int textId) {
			this.drawableId = drawableId;
			this.textId = textId;
		}
	}

	protected final Type mType;
	protected final View mItemView;
	protected final Button mButton;
	private final int mItemId;

	ActionBarItem(Context context, Type type, int itemId, int layoutId) {
		mType = type;
		mItemId = itemId;
		// Inflated without a parent, so the view stays detached until ActionBar adds it with
		// addView.
		mItemView = LayoutInflater.from(context).inflate(layoutId, null);
		mButton = (Button) mItemView.findViewById(R.id.gd_action_bar_item);
		mButton.setText(type.textId);
		mButton.setCompoundDrawablesWithIntrinsicBounds(0, type.drawableId, 0, 0);
	}

	public View getItemView() {
		return mItemView;
	}

	public int getItemId() {
		return mItemId;
	}
}
