/*
 * Builds a settings screen whose values live in a private SharedPreferences file named after the
 * package. Each list or text entry shows its current value as its summary, and clicks open the
 * about page, feedback, or Sina Weibo binding. onCreate loads the screen from XML and registers
 * this activity as the change and click listener, so onPreferenceChange can refresh summaries as
 * values change. onResume, the unbind click and the OAuth completion callback all call
 * updatePreference, which leaves only one of the bind and unbind entries on screen.
 */
package org.bradenia.aqi.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.core.SessionManager;
import com.baidu.cloudsdk.social.core.SocialConfig;
import com.baidu.cloudsdk.social.oauth.SocialOAuthActivity;
import com.umeng.fb.UMFeedbackService;

import org.bradenia.aqi.R;
import org.bradenia.aqi.aqiclient.AboutActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class Settings extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    ListPreference cityPriority;
    Preference aboutPreference, feedbackPreference;
    Preference bindWeiboPreference, unBindWeiboPreference;
    ListPreference ttsRole, ttsMusic;
	EditTextPreference ttsSpeed;
	EditTextPreference ttsVolume;

    SharedPreferences prefs;
    private String clientID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientID = SocialConfig.getInstance(this).getClientId(MediaType.BAIDU);
        PreferenceManager preferenceManager = getPreferenceManager();
        // The file name and mode must be set before addPreferencesFromResource, or the screen
        // reads and writes the default preferences file; prefs then opens that same file.
        preferenceManager.setSharedPreferencesName(getPackageName());
        preferenceManager.setSharedPreferencesMode(MODE_PRIVATE);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        addPreferencesFromResource(R.xml.settings);

        cityPriority = (ListPreference) findPreference(getResources().getString(
                R.string.index_city));
        cityPriority.setOnPreferenceChangeListener(this);
        // getEntry gives the label of the stored value, not the stored value itself, so the
        // summary reads like the list's choices.
        cityPriority.setSummary(cityPriority.getEntry());

        ttsRole = (ListPreference) findPreference(getResources().getString(
                R.string.preference_key_tts_role));
        ttsRole.setOnPreferenceChangeListener(this);
        ttsRole.setSummary(ttsRole.getEntry());

        ttsMusic = (ListPreference) findPreference(getResources().getString(
                R.string.preference_key_tts_music));
        ttsMusic.setOnPreferenceChangeListener(this);
        ttsMusic.setSummary(ttsMusic.getEntry());
 
        ttsSpeed = (EditTextPreference)
        		findPreference(getResources().getString(R.string.preference_key_tts_speed));
        ttsSpeed.setOnPreferenceChangeListener(this);
        // The stored text; the EditText is filled only when the entry's dialog opens.
        ttsSpeed.setSummary(ttsSpeed.getText());
        ttsVolume = (EditTextPreference) 
        		findPreference(getResources().getString(R.string.preference_key_tts_volume));
        ttsVolume.setOnPreferenceChangeListener(this);
        ttsVolume.setSummary(ttsVolume.getText());
        
        aboutPreference = findPreference(getResources().getString(
                R.string.about));
        aboutPreference.setOnPreferenceClickListener(this);

        feedbackPreference = findPreference(getResources().getString(
                R.string.feedback));
        feedbackPreference.setOnPreferenceClickListener(this);

        bindWeiboPreference = findPreference(getResources().getString(
                R.string.bindweibo));
        bindWeiboPreference.setOnPreferenceClickListener(this);

        unBindWeiboPreference = findPreference(getResources().getString(
                R.string.unbindweibo));
        unBindWeiboPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePreference();
    }

    // Shows "bind" when there is no valid Weibo session, "unbind" otherwise
    private void updatePreference() {
        SessionManager.Session session = SessionManager.getInstance(this).get(
                MediaType.SINAWEIBO.toString());
        // A missing session and an expired one both count as unbound, so the bind entry is
        // offered.
        if ((session == null) || (session.isExpired())) {
            // Removing one entry and adding the other leaves a single entry either way, whichever
            // state the screen was in.
            getPreferenceScreen().removePreference(unBindWeiboPreference);
            getPreferenceScreen().addPreference(bindWeiboPreference);
        } else {
            getPreferenceScreen().removePreference(bindWeiboPreference);
            getPreferenceScreen().addPreference(unBindWeiboPreference);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference.getKey().equals(getResources().getString(R.string.about))) {
            Intent aboutintent = new Intent(Settings.this, AboutActivity.class);
            startActivity(aboutintent);
        } else if (preference.getKey().equals(getResources().getString(R.string.feedback))) {
            UMFeedbackService.openUmengFeedbackSDK(this);
        } else if (preference.getKey().equals(getResources().getString(R.string.bindweibo))) {
            Bundle bundle = new Bundle();
            bundle.putString("client_id", clientID);
            bundle.putString("media_type", MediaType.SINAWEIBO.toString());
            Intent intent = new Intent(this, SocialOAuthActivity.class);
            intent.putExtras(bundle);
            // The listener is registered before the OAuth activity starts, so its no-arg
            // onComplete can refresh this screen when binding finishes.
            SocialOAuthActivity.setListener(new AuthDialogListener());
            startActivity(intent);
        } else if (preference.getKey().equals(
                getResources().getString(R.string.unbindweibo))) {
            SessionManager.getInstance(this).remove(
                    MediaType.SINAWEIBO.toString());
            // The session is removed first, so the refresh finds no session and swaps unbind back
            // to bind.
            updatePreference();
        }
        // Returning false reports the click as not consumed, so any default click handling for the
        // entry still runs.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals(getResources().getString(R.string.index_city))) {
        	String[] cityArray = getResources().getStringArray(R.array.citys);
            // The stored value is parsed as a decimal index into R.array.citys, so the value
            // strings must be "0", "1" and so on; a value of "2" shows cityArray[2].
            cityPriority.setSummary(cityArray[Integer.parseInt((String) newValue)]);            
        } else if (preference.getKey().equals(getResources().getString(R.string.preference_key_tts_role))
        		|| preference.getKey().equals(getString(R.string.preference_key_tts_music))) {
        	if (preference instanceof ListPreference) {
        		ListPreference listPreference = (ListPreference) preference;
        		CharSequence[] entries = listPreference.getEntries();
        		// The value's position in entryValues picks the matching label in entries, so the
        		// summary shows the label rather than the raw value.
        		int index = listPreference.findIndexOfValue((String) newValue);
        		listPreference.setSummary(entries[index]);
        	}   
        } else if (preference.getKey().equals(getResources().getString(R.string.preference_key_tts_speed))
            || preference.getKey().equals(getResources().getString(R.string.preference_key_tts_volume))) {
        	// Speed and volume show the typed text as is, with no parsing or range check here.
        	preference.setSummary(newValue.toString());
        }
        // Returning true accepts every change, so the new value is saved after the summary is
        // updated.
        return true;
    }

    /**
     * Only the no-argument onComplete acts; cancel, error and the data-carrying completions leave
     * the screen as it is.
     */
    class AuthDialogListener implements IBaiduListener {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(BaiduException error) {

        }

        @Override
        public void onComplete(JSONObject values) {

        }

        @Override
        public void onComplete(JSONArray values) {

        }

        @Override
        public void onComplete() {
            // Re-checks the session so that a successful bind swaps the bind entry for unbind.
            updatePreference();
        }

    }

}
