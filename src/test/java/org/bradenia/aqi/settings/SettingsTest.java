/*
 * Drives the Settings preference screen the way a user reaches it, from the main activity's
 * options menu, and checks summaries, the values stored, and the About, feedback and Weibo bind
 * and unbind entries. The helpers take the place of the framework's preference UI. click() calls
 * the click listener directly, and change() calls the change listener and stores the value only
 * when the listener accepts it. Values written to the package-named preferences file before open()
 * are the ones the screen is expected to show.
 */
package org.bradenia.aqi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.TextView;

import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;

import org.bradenia.aqi.R;
import org.bradenia.aqi.aqiclient.AQImainActivity;
import org.bradenia.aqi.aqiclient.AboutActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit creates a new instance for each test method, so this is read again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens Settings the way a user does: from the main screen's options menu. */
    private Settings open() {
        // setup() takes the activity through create, start and resume, so its options menu exists
        // before the click.
        AQImainActivity main = Robolectric.buildActivity(AQImainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // The Intent that the menu item started is used to build Settings, so Settings sees what
        // the main screen sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    private static void click(Preference preference) {
        // Bypasses performClick; a preference without a click listener gives a
        // NullPointerException here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** What the entry's dialog does with a new value. */
    private static void change(Preference preference, String value) {
        // Stores the value only when the change listener returns true; any preference that is not
        // a ListPreference is cast to EditTextPreference.
        if (preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            if (preference instanceof ListPreference) {
                ((ListPreference) preference).setValue(value);
            } else {
                ((EditTextPreference) preference).setText(value);
            }
        }
    }

    private Preference find(Settings settings, int key) {
        // Looks an entry up by its key string; null means the entry is not on the screen now,
        // which the bind test relies on.
        return settings.getPreferenceScreen().findPreference(app.getString(key));
    }

    @Test
    public void summariesShowStoredValuesAndFollowChanges() {
        // Mode 0 is MODE_PRIVATE, and commit() writes synchronously, so the values are in place
        // before Settings reads them.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString(app.getString(R.string.index_city), "1")
                .putString(app.getString(R.string.preference_key_tts_role), "xiaoyu")
                .putString(app.getString(R.string.preference_key_tts_speed), "70").commit();
        Settings settings = open();
        // Index "1" shows Tangshan; music and volume were not written, so their summaries come
        // from defaults, "None" and "50".
        assertEquals("Tangshan", settings.cityPriority.getSummary().toString());
        assertEquals("Xiaoyu (male)", settings.ttsRole.getSummary().toString());
        assertEquals("None", settings.ttsMusic.getSummary().toString());
        assertEquals("70", settings.ttsSpeed.getSummary().toString());
        assertEquals("50", settings.ttsVolume.getSummary().toString());

        ListPreference city = settings.cityPriority;
        ListPreference music = settings.ttsMusic;
        change(city, "2");
        change(music, "1");
        change(settings.ttsVolume, "30");
        // Each summary follows the accepted change: index "2" shows Qinhuangdao and music "1"
        // shows "Music 1".
        assertEquals("Qinhuangdao", city.getSummary().toString());
        assertEquals("Music 1", music.getSummary().toString());
        assertEquals("30", settings.ttsVolume.getSummary().toString());
        // stored where the main screen reads
        assertEquals("2", app.getSharedPreferences(app.getPackageName(), 0)
                .getString(app.getString(R.string.index_city), null));
        assertEquals("30", app.getSharedPreferences(app.getPackageName(), 0)
                .getString(app.getString(R.string.preference_key_tts_volume), null));
    }

    @Test
    public void aboutShowsTheVersion() {
        Settings settings = open();
        click(find(settings, R.string.about));
        // Clicking About starts an activity; that Intent is used to build AboutActivity, whose
        // version view is read.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void feedbackOpensTheFeedbackService() {
        Settings settings = open();
        click(find(settings, R.string.feedback));
        // UMFeedbackService.openUmengFeedbackSDK shows exactly this toast text, so the match shows
        // that the entry called it.
        assertEquals("feedback service opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindSignsInAndUnbindRemovesTheSession() {
        Settings settings = open();
        // With no session stored, only the bind entry is on the screen.
        assertNull(find(settings, R.string.unbindweibo));
        click(find(settings, R.string.bindweibo));
        Intent signIn = shadowOf(settings).getNextStartedActivity();
        // The sign-in Intent must name SocialOAuthActivity and carry the extras media_type, the
        // enum's name, and client_id.
        assertEquals(SocialOAuthActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(MediaType.SINAWEIBO.toString(), signIn.getStringExtra("media_type"));
        assertNotNull(signIn.getStringExtra("client_id"));
        // Building the sign-in activity runs its onCreate, which saves a one-day session for that
        // media type, calls the static listener and finishes; the next assertion needs the open
        // Settings screen to drop the bind entry in response.
        Robolectric.buildActivity(SocialOAuthActivity.class, signIn).setup();
        assertNull(find(settings, R.string.bindweibo));

        // Unbinding must swap the entries back: the unbind entry goes and the bind entry returns.
        click(find(settings, R.string.unbindweibo));
        assertNull(find(settings, R.string.unbindweibo));
        assertNotNull(find(settings, R.string.bindweibo));
    }
}
