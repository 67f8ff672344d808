/*
 * Adds and removes fragments for a ViewPager in one FragmentTransaction per update.
 * instantiateItem, destroyItem and restoreState open that transaction through transaction(), and
 * finishUpdate commits it. getItemPosition reports any fragment missing from the current list as
 * gone, so the pager destroys it after notifyDataSetChanged. saveState keys the added fragments by
 * index, and restoreState queues their removal.
 */
package org.bradenia.aqi.aqiclient;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the given fragments as pages. After setFragments and notifyDataSetChanged the pages that
 * are no longer in the list are removed and the new ones added, so no old page state comes back.
 * The same holds for the pages that the fragment manager restores when the activity is recreated.
 */
public class FragmentVPAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	/**
	 * Held as given; after setFragments the caller must call notifyDataSetChanged for the pager to
	 * see the new count.
	 */
	private List<? extends Fragment> mFragments;
	private FragmentTransaction mCurTransaction;

	public FragmentVPAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
		mFragmentManager = fragmentManager;
		mFragments = fragments;
	}

	public void setFragments(List<? extends Fragment> fragments) {
		mFragments = fragments;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		int position = mFragments.indexOf(object);
		// Example: after a refresh the old page objects are not in the new list, so indexOf gives
		// -1 and POSITION_NONE makes the pager call destroyItem on them.
		return position < 0 ? POSITION_NONE : position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = mFragments.get(position);
		// Adds into the pager's container by its id; the fragment's view appears only after
		// finishUpdate commits.
		transaction().add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			// Allowing state loss keeps a commit made after onSaveInstanceState from throwing. The
			// pending transactions run at once so the fragments' views exist before the pager
			// calls isViewFromObject.
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = new Bundle();
		for (int i = 0; i < mFragments.size(); i++) {
			if (mFragments.get(i).isAdded()) {
				// Keys are "f" plus the list index, e.g. f0, f1, f2 for three added pages;
				// restoreState reads every key back from this bundle.
				mFragmentManager.putFragment(state, "f" + i, mFragments.get(i));
			}
		}
		return state;
	}

	/** The fragment manager brings the saved pages back; the pages of the new list replace them. */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		Bundle bundle = (Bundle) state;
		for (String key : bundle.keySet()) {
			// Only queued here; the removal is committed by the pager's next finishUpdate.
			transaction().remove(mFragmentManager.getFragment(bundle, key));
		}
	}

	private FragmentTransaction transaction() {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		return mCurTransaction;
	}
}
