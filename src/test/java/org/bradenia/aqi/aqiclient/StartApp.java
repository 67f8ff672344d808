/*
 * Starts the launcher activity under Robolectric, presses the first action-bar item and waits for
 * the progress view to leave the screen, then prints the latest toast and the text of every pager
 * page. The wait sleeps in real time and idles the main looper, so that results posted back to the
 * main thread get run. Each page is selected and the looper idled before its view is read, so the
 * pager has built that page first.
 */
package org.bradenia.aqi.aqiclient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.bradenia.aqi.R;
import org.bradenia.aqi.actionbar.ActionBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of the start (README): starts the launcher activity, presses Refresh once as a
 * new user would and prints what the screen then shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * View ids read from every page, in printed order; each is cast to TextView, so an id missing
     * from a page gives null from findViewById and then a NullPointerException.
     */
    private static final int[] TEXTS = {R.id.Name, R.id.DateTime, R.id.Level, R.id.AQI,
            R.id.MAXPoll, R.id.Intro, R.id.Tips};

    @Test
    public void run() throws Exception {
        // Prints "null" when the aqi.request_host property is not set.
        System.out.println("data server: " + System.getProperty("aqi.request_host"));
        AQImainActivity activity = Robolectric.buildActivity(AQImainActivity.class).setup().get();
        ActionBar actionBar = (ActionBar) activity.findViewById(R.id.gd_action_bar);
        actionBar.getItem(0).getItemView().findViewById(R.id.gd_action_bar_item).performClick();
        View spinner = activity.findViewById(R.id.gd_action_bar_item_progress_bar);
        // The do-while idles the looper at least once, even if the spinner never became visible;
        // INVISIBLE and GONE both end the loop.
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (spinner.getVisibility() == View.VISIBLE);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < activity.mFragements.size(); i++) {
            activity.mViewPager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("page " + (i + 1) + " of " + activity.mFragements.size() + ":");
            View page = activity.mFragements.get(i).getView();
            for (int id : TEXTS) {
                System.out.println("  " + ((TextView) page.findViewById(id)).getText());
            }
        }
    }
}
