/*
 * Robolectric tests that drive AQImainActivity against a DataServer started before and stopped
 * after every test. Helpers save the sample as the activity's data file, set the default-city
 * preference, start the activity, run the main looper and press action bar items. Downloads finish
 * on a background thread, so await sleeps and runs the looper until a condition holds. Toasts,
 * dialogs, popups, logs and started intents are read from Robolectric's shadows.
 */
package org.bradenia.aqi.aqiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.ui.SynthesizerDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.bradenia.aqi.DataServer;
import org.bradenia.aqi.R;
import org.bradenia.aqi.actionbar.ActionBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AQImainActivityTest {
    /**
     * The test application; the preferences and files written through it are what the activity
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DataServer server;

    @Before
    public void startServer() throws Exception {
        server = new DataServer(DataServer.sample());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String fresh(String xml) {
        String now = new SimpleDateFormat(Util.UPDATE_TIME_FORMAT, Locale.US).format(new Date());
        // Replaces the sample's fixed update time with the current minute in the app's format, so
        // compareSystemUpdateTime gives 0 hours.
        return xml.replace("2026-12-01 08:00", now);
    }

    /** Saves the sample as the app does, updated just now, so no refresh runs at start. */
    private void saveFreshData() throws Exception {
        Util.saveToSDCard(app, AQImainActivity.SAVED_FILE, Util.replaceBlank(fresh(DataServer.sample())));
    }

    private void setDefaultCity(String index) {
        // commit writes at once, unlike apply, so the value is in place before the activity reads
        // it.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString(app.getString(R.string.index_city), index).commit();
    }

    private AQImainActivity start() {
        // setup runs create, start, resume and visible; idling then runs the tasks those steps
        // posted.
        AQImainActivity activity = Robolectric.buildActivity(AQImainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View itemButton(AQImainActivity activity, int position) {
        // Positions follow the order the activity added its items: 0 is Refresh and 1 is Share, as
        // the first test checks.
        return ((ActionBar) activity.findViewById(R.id.gd_action_bar)).getItem(position)
                .getItemView().findViewById(R.id.gd_action_bar_item);
    }

    /** Runs the main looper until the condition holds, while the download runs in the background. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, before the final assertion fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Presses refresh: the item spins until the download is over. */
    private static void refresh(AQImainActivity activity) throws InterruptedException {
        View spinner = activity.findViewById(R.id.gd_action_bar_item_progress_bar);
        itemButton(activity, 0).performClick();
        // Runs just one queued task, so the spinner is checked while the download is still
        // running.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        await(() -> spinner.getVisibility() == View.GONE);
    }

    private View page(AQImainActivity activity) {
        // The fragment the pager shows now, taken from the activity's fragment list.
        return activity.mFragements.get(activity.mViewPager.getCurrentItem()).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void startWithoutSavedFileShowsActionBarAndNoPages() {
        AQImainActivity activity = start();
        assertEquals("Home", ((TextView) activity.findViewById(R.id.gd_action_bar_home_item)).getText().toString());
        assertEquals("Refresh", ((TextView) itemButton(activity, 0)).getText().toString());
        assertEquals("Share", ((TextView) itemButton(activity, 1)).getText().toString());
        // This test saves nothing, so the pager has no pages and no refresh toast has appeared.
        assertEquals(0, activity.mViewPager.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startShowsSavedCitiesOnDefaultCityWithoutRefreshingFreshData() throws Exception {
        saveFreshData();
        setDefaultCity("1");
        // With the server down, any refresh would fail with a toast, so the null toast below shows
        // that fresh data caused no refresh.
        server.stop();
        AQImainActivity activity = start();
        assertEquals(3, activity.mViewPager.getAdapter().getCount());
        // Default city "1" selects page index 1.
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals("Tangshan", text(page(activity), R.id.Name));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshRebuildsPagesAndSavesTheText() throws Exception {
        AQImainActivity activity = start();
        refresh(activity);
        assertEquals("refresh success", ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.mViewPager.getAdapter().getCount());
        assertEquals("Shijiazhuang", text(page(activity), R.id.Name));
        InputStream saved = Util.getInputStreamFromFile(activity);
        // The saved text is the response with its tabs and line breaks removed.
        assertEquals(Util.replaceBlank(DataServer.sample()),
                new String(saved.readAllBytes(), StandardCharsets.UTF_8));

        // new data replaces the pages that are shown
        server.body = DataServer.sample().replace("Shijiazhuang", "Baoding");
        refresh(activity);
        assertEquals("Baoding", text(page(activity), R.id.Name));
    }

    @Test
    public void failedOrEmptyRefreshKeepsThePages() throws Exception {
        saveFreshData();
        AQImainActivity activity = start();

        // With an empty body the server sends no content, fetch returns empty text as a success,
        // and the test expects no toast and the three pages kept.
        server.body = "";
        refresh(activity);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.mViewPager.getAdapter().getCount());

        // Status 500 makes fetch throw, so onFailure runs.
        server.status = 500;
        server.body = "error";
        refresh(activity);
        assertEquals("refresh failed", ShadowToast.getTextOfLatestToast());

        server.stop();
        // Reset so that the next assertion sees a toast from this refresh, not the one from the
        // 500 above.
        ShadowToast.reset();
        // With the server stopped, the connection itself fails with IOException.
        refresh(activity);
        assertEquals("refresh failed", ShadowToast.getTextOfLatestToast());
        // The failed refreshes left the saved data's first page in place.
        assertEquals("Shijiazhuang", text(page(activity), R.id.Name));
    }

    @Test
    public void savedDataAnHourOldIsRefreshedAtStart() throws Exception {
        // Saved without fresh, so the sample's own update time stays and the activity refreshes at
        // start.
        Util.saveToSDCard(app, AQImainActivity.SAVED_FILE, Util.replaceBlank(DataServer.sample()));
        server.body = DataServer.sample().replace("Shijiazhuang", "Baoding");
        AQImainActivity activity = start();
        // No click here: the test waits for the refresh the activity started on its own.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("refresh success", ShadowToast.getTextOfLatestToast());
        assertEquals("Baoding", text(page(activity), R.id.Name));
    }

    @Test
    public void cityPageShowsItsFieldsColourAndLevelPicture() throws Exception {
        saveFreshData();
        View page = page(start());
        assertTrue(text(page, R.id.DateTime).startsWith("Updated: 20"));
        assertEquals("Level: Unhealthy", text(page, R.id.Level));
        assertEquals("AQI: 168", text(page, R.id.AQI));
        assertEquals("Main pollutant: PM2.5", text(page, R.id.MAXPoll));
        assertEquals("Air quality: Everyone may begin to feel health effects.", text(page, R.id.Intro));
        assertEquals("Advice: Avoid long or heavy exertion outdoors.", text(page, R.id.Tips));
        // The page colour is the opaque int of the city's colour string, as decodeHtmlColorString
        // builds it.
        assertEquals(0xFFFF0000, ((ColorDrawable) page.findViewById(R.id.Color).getBackground()).getColor());
        assertEquals(R.drawable.a4, shadowOf(((android.widget.ImageView) page.findViewById(R.id.AirLevel))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeItemGoesBackToTheDefaultCity() throws Exception {
        saveFreshData();
        AQImainActivity activity = start();
        activity.mViewPager.setCurrentItem(0);
        // Changed after start, so the home click must read the preference at click time.
        setDefaultCity("2");
        activity.findViewById(R.id.gd_action_bar_home_item).performClick();
        assertEquals(2, activity.mViewPager.getCurrentItem());
    }

    @Test
    public void moreButtonListsTheCityPollutants() throws Exception {
        Util.saveToSDCard(app, AQImainActivity.SAVED_FILE, Util.replaceBlank(
                fresh(DataServer.sample().replace("<Value>45</Value>", "<Value></Value>"))));
        AQImainActivity activity = start();
        page(activity).findViewById(R.id.morebtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView polls = (ListView) popup.getContentView().findViewById(R.id.pollGroup);
        assertEquals(3, polls.getAdapter().getCount());
        // Passing null as the recycled view forces a new row; the next call passes that row back
        // in.
        View row = polls.getAdapter().getView(1, null, polls);
        assertEquals("PM10", text(row, R.id.pollName));
        assertEquals("190", text(row, R.id.pollValue));
        assertEquals("24", text(row, R.id.pollCount));
        // a recycled row keeps nothing of the poll it showed before
        row = polls.getAdapter().getView(2, row, polls);
        assertEquals("SO2", text(row, R.id.pollName));
        assertEquals("", text(row, R.id.pollValue));
    }

    @Test
    public void speechButtonSpeaksTheCurrentCityWithTheSettings() throws Exception {
        saveFreshData();
        // Only speed and role are set here; the other asserted settings come from the activity.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString(app.getString(R.string.preference_key_tts_speed), "70")
                .putString(app.getString(R.string.preference_key_tts_role), "xiaoyu").commit();
        AQImainActivity activity = start();
        // Page 1 is the second city, and the spoken text must start with its name.
        activity.mViewPager.setCurrentItem(1);
        page(activity).findViewById(R.id.ttsbtn).performClick();
        SynthesizerDialog dialog = (SynthesizerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the text and speech settings it was given, in its content view's first
        // child.
        String shown = ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString();
        assertTrue(shown, shown.startsWith("Tangshan,air quality level Moderate,"));
        assertTrue(shown, shown.endsWith("voice xiaoyu, speed 70, volume 50, music 0"));
    }

    @Test
    public void recreatedActivityGetsItsPagesAndCitiesBack() throws Exception {
        saveFreshData();
        ActivityController<AQImainActivity> controller =
                Robolectric.buildActivity(AQImainActivity.class).setup();
        controller.get().mViewPager.setCurrentItem(1);
        // recreate saves the instance state, destroys the activity and builds a new one from that
        // state, which runs the adapter's saveState and restoreState.
        AQImainActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.mViewPager.getAdapter().getCount());
        assertEquals(1, activity.mViewPager.getCurrentItem());
        View page = page(activity);
        assertEquals("Tangshan", text(page, R.id.Name));
        // Three children means the restored fragments were removed rather than shown next to the
        // new ones.
        assertEquals("no page twice", 3, activity.mViewPager.getChildCount());
        // The popup lists polls again, showing that the City kept in saved state brought its polls
        // back.
        page.findViewById(R.id.morebtn).performClick();
        ListView polls = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pollGroup);
        assertEquals("PM10", text(polls.getAdapter().getView(1, null, polls), R.id.pollName));
    }

    private void chooseShare(AQImainActivity activity, int index) {
        itemButton(activity, 1).performClick();
        // The share item opens an alert dialog whose list holds the share targets.
        ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(menu).performItemClick(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareMenuSharesTheCurrentCity() throws Exception {
        AQImainActivity activity = start();
        chooseShare(activity, 0);
        // The activity has no data here, so choosing a target shows nothing.
        assertNull("no city, no share", ShadowToast.getTextOfLatestToast());

        saveFreshData();
        // A new activity, so that it loads the file saved just before.
        activity = start();
        String[] media = {"SINAWEIBO", "WEIXIN_FRIEND", "WEIXIN_TIMELINE", "QQFRIEND"};
        for (int i = 0; i < media.length; i++) {
            // Cleared every round so that get(0) below is the log of this choice.
            ShadowLog.clear();
            ShadowToast.reset();
            chooseShare(activity, i);
            assertEquals("share success", ShadowToast.getTextOfLatestToast());
            String log = ShadowLog.getLogsForTag("SocialShare(stand-in)").get(0).msg;
            assertTrue(log, log.startsWith("share to " + media[i] + ": AQI | #Shijiazhuang#Level: Unhealthy."));
        }
        // The fifth entry hands the text to Android's chooser instead of logging it.
        chooseShare(activity, 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("#Shijiazhuang#"));
    }

    @Test
    public void analyticsAreReportedAtStartResumeAndPause() {
        ActivityController<AQImainActivity> controller =
                Robolectric.buildActivity(AQImainActivity.class).setup();
        // Pausing after setup produces the start, resume and pause calls that the log must list.
        controller.pause();
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent(stand-in)")) {
            // Only the first word of each message is compared, so the order of calls is checked,
            // not their arguments.
            calls.append(item.msg.split(" ")[0]).append(' ');
        }
        assertEquals("crash resume pause ", calls.toString());
        // Exactly one log under the update tag for one start.
        assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent(stand-in)").size());
    }
}
