/*
 * Shows air-quality readings for a list of cities, one swipeable page per city, and lets the user
 * refresh, share and hear them. At start-up initCitys parses the last saved XML into mFragements,
 * and the pager adapter is built on that list. update fetches fresh XML over HTTP, parses it with
 * SaxCityParser, swaps in a new fragment list and writes the response back to the same file.
 * Sharing, text-to-speech and the pollutant popup all read the City held by the fragment at the
 * pager's current index. The default page index is kept as a string in SharedPreferences.
 */
package org.bradenia.aqi.aqiclient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.iflytek.ui.SynthesizerDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bradenia.aqi.R;
import org.bradenia.aqi.actionbar.ActionBar;
import org.bradenia.aqi.actionbar.ActionBarItem;
import org.bradenia.aqi.actionbar.LoaderActionBarItem;
import org.bradenia.aqi.http.AsyncHttpClient;
import org.bradenia.aqi.http.AsyncHttpResponseHandler;
import org.bradenia.aqi.parser.AQISystem;
import org.bradenia.aqi.parser.City;
import org.bradenia.aqi.parser.CityParser;
import org.bradenia.aqi.parser.Poll;
import org.bradenia.aqi.parser.SaxCityParser;
import org.bradenia.aqi.settings.Settings;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the city pager, the custom action bar with refresh and share items, and the share, speech
 * and popup helpers that the page fragments call back into.
 */
public class AQImainActivity extends FragmentActivity {
	ViewPager mViewPager;
	FragmentVPAdapter mFrageVPAdapter;

	/**
	 * Metadata from the most recent parse, set by initCitys or update; onCreate reads its update
	 * time to decide whether to refresh at once.
	 */
	AQISystem system;
	public static final String TAG = "AQImainActivity";
	// saved xml file
	public static final String SAVED_FILE = "aqi_res.xml";
	/**
	 * Default source for update; the body is city XML that SaxCityParser reads, and after a
	 * successful parse it is also saved as SAVED_FILE.
	 */
	private static final String REQUEST_HOST = "http://203.0.113.10:8080/datas/hour/130000.xml";

	private static final String shareLink = "http://apps.example/myapps/";

	/**
	 * Page fragments in pager order; initCitys appends to it before the adapter exists, update
	 * replaces the reference, and share and speech code index it by the current page.
	 */
	ArrayList<DummySectionFragment> mFragements = new ArrayList<DummySectionFragment>();

	private ActionBar mActionBar;

	AsyncHttpClient client = new AsyncHttpClient();
    private SocialShare mSocialShare;
    private SynthesizerDialog ttsDialog;
	SharedPreferences prefs;
	/**
	 * Holds the latest screen capture, overwritten on every share.
	 */
	private Bitmap mShareBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aqi_main);

		// report crashes
		MobclickAgent.onError(this);

		// check for updates
		UmengUpdateAgent.update(this);		

		mActionBar = (ActionBar) findViewById(R.id.gd_action_bar);

		// Private preferences named after the package; they hold the default city index and the
		// speech settings, all stored as strings.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		mActionBar.addItem(ActionBarItem.Type.Refresh, R.id.action_bar_refresh);
		mActionBar.addItem(ActionBarItem.Type.Share, R.id.action_bar_share);
		// Item 1 is the share item, the second one added; registering its view is what lets
		// openContextMenu on it bring up the share menu.
		this.registerForContextMenu(mActionBar.getItem(1).getItemView());

		mActionBar.setOnActionBarListener(new ActionBar.OnActionBarListener() {

			@Override
			public void onActionBarItemClicked(int position) {

				// -1 stands for the home item, which jumps to the saved default city page.
				if (position == -1) {
					// home item: go back to the default city
                    mViewPager.setCurrentItem(Integer.valueOf(prefs.getString(getString(R.string.index_city), "0")));
					return;
				}

				final ActionBarItem item = mActionBar.getItem(position);
				switch (item.getItemId()) {
				// Update
				case R.id.action_bar_refresh:
					// update casts the item to LoaderActionBarItem to show loading, so other item
					// types are not passed in.
					if (item instanceof LoaderActionBarItem) {
                        update(item);
					}
					break;
				case R.id.action_bar_share:
					// share to..
					AQImainActivity.this.openContextMenu(item.getItemView());
                    
					break;
				}
			}

		});

		// Must run before the adapter is built, because the adapter is given mFragements itself;
		// with no saved file the pager starts empty until a refresh succeeds.
		initCitys();
		mFrageVPAdapter = new FragmentVPAdapter(getSupportFragmentManager(), mFragements);
		mViewPager = (ViewPager) findViewById(R.id.pager);		
		mViewPager.setAdapter(mFrageVPAdapter);
        mViewPager.setCurrentItem(Integer.parseInt(prefs.getString(getString(R.string.index_city), "0")));
		// With no saved file system stays null and no automatic refresh happens; otherwise refresh
		// through item 0, the refresh item, when Util.compareSystemUpdateTime reports 1 or more.
		if (null != system
				&& Util.compareSystemUpdateTime(system.getUpdateTime()) >= 1) {
			update(mActionBar.getItem(0));
		}
        
		ttsDialog = new SynthesizerDialog(this, "appid=" + getString(R.string.app_id));
		mSocialShare = SocialShare.getInstance(this);
	}

    /**
     * Speaks the given text with voice, speed, volume and background sound taken from preferences,
     * falling back to resource defaults; speed and volume are parsed with Integer.parseInt, so a
     * non-numeric stored value throws NumberFormatException.
     */
    private void ttsAQI(String apiInfo) {
        ttsDialog.setText(apiInfo, null);
        // 音色
        String role = prefs.getString(getString(R.string.preference_key_tts_role), 
                getString(R.string.preference_default_tts_role));
        ttsDialog.setVoiceName(role);
        // 语速
        int speed = Integer.parseInt(
                prefs.getString(getString(R.string.preference_key_tts_speed),
                        getString(R.string.preference_default_tts_speed)));
        ttsDialog.setSpeed(speed);
        // 合成音量
        int volume = Integer.parseInt(
                prefs.getString(getString(R.string.preference_key_tts_volume),
                        getString(R.string.preference_default_tts_volume)));
        ttsDialog.setVolume(volume);
        // 设置背景音乐。
        String music = prefs.getString(getString(R.string.preference_key_tts_music), 
                getString(R.string.preference_default_tts_music));
        ttsDialog.setBackgroundSound(music);
        
        ttsDialog.show();
    }
	
	/**
	 * Asynchronous refresh: onStart and onFinish switch the item's loading indicator, success
	 * rebuilds the pages, failure only shows a toast. An empty response changes nothing and shows
	 * no toast.
	 */
	private void update(final ActionBarItem item) {
		// The system property aqi.request_host points the app at another data server.
		client.get(System.getProperty("aqi.request_host", REQUEST_HOST), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				if (!TextUtils.isEmpty(response)) {
					List<City> citys = null;
					try {
						// Blanks are stripped before parsing, and this cleaned text is what gets
						// saved, so the next initCitys reads the same form.
						response = Util.replaceBlank(response);
						InputStream is = new ByteArrayInputStream(
								response.getBytes("utf-8"));
						CityParser parser = new SaxCityParser();
						citys = parser.parse(is);
						// parseSystem is called after parse, as initCitys also does, so it reads
						// what that parse collected.
						system = parser.parseSystem();
						if (null != system) {
							Log.d(TAG, system.getUpdateTime());
						}
						Log.d(TAG, "size " + citys.size());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (citys != null) {
						ArrayList<DummySectionFragment> fgs = new ArrayList<DummySectionFragment>();
						for (int i = 0; i < citys.size(); i++) {
							fgs.add(new DummySectionFragment(citys.get(i)));
						}
						// The adapter gets the new list and is told to redraw; mFragements is then
						// pointed at the same list so share and speech index the pages actually
						// shown.
						mFrageVPAdapter.setFragments(fgs);
						mFrageVPAdapter.notifyDataSetChanged();
						mFragements = fgs;
						// The page set was replaced, so the saved default city is selected again.
						mViewPager.setCurrentItem(Integer.valueOf(prefs.getString(getString(R.string.index_city), "0")));
						// A failed save is only logged; the success toast is still shown.
						try {
							Util.saveToSDCard(AQImainActivity.this, SAVED_FILE,
									response);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Toast.makeText(
								AQImainActivity.this,
								AQImainActivity.this.getResources().getString(
										R.string.refresh_success),
								Toast.LENGTH_SHORT).show();
					}

				}
			}

			@Override
			public void onFailure(Throwable error) {
				Toast.makeText(
						AQImainActivity.this,
						AQImainActivity.this.getResources().getString(
								R.string.refresh_failed), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onStart() {
				((LoaderActionBarItem) item).setLoading(true);
			}

			@Override
			public void onFinish() {
				((LoaderActionBarItem) item).setLoading(false);
			}

		});
	}

	/**
	 * Builds the first pages from the saved file; with no stream there are no pages. Each parsed
	 * City is appended to mFragements, and the stream is closed in finally whether or not parsing
	 * failed.
	 */
	public void initCitys() {

		InputStream is = Util.getInputStreamFromFile(this);
		if (is != null) {
			CityParser parser = new SaxCityParser();
			try {
				List<City> citys = parser.parse(is);
				system = parser.parseSystem();
				if (null != system) {
					Log.d(TAG, system.getUpdateTime());
				}
				if (citys != null) {
					for (int i = 0; i < citys.size(); i++) {
						mFragements.add(new DummySectionFragment(citys.get(i)));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Lays the window's decor view out at full display size, turns on its drawing cache and makes
	 * a bitmap from that cache for the share image.
	 */
	private Bitmap getScreenBitmap() {
		View decorview = this.getWindow().getDecorView();
		Display display = getWindowManager().getDefaultDisplay();
		decorview.layout(0, 0, display.getWidth(), display.getHeight());
		decorview.setDrawingCacheEnabled(true);
		mShareBitmap = Bitmap.createBitmap(decorview.getDrawingCache());
		return mShareBitmap;
	}
    
    /**
     * Each share method fills a ShareContent with the message, share link, app name as title and a
     * fresh screenshot, then hands it to SocialShare with a target name; ShareContentListener
     * turns the outcome into a toast.
     */
    public void shareWeibo(String msg) {
    	ShareContent shareContent = new ShareContent();
		shareContent.setContent(msg);
		shareContent.setLinkUrl(shareLink);
		shareContent.setTitle(getResources().getString(R.string.app_name));
		shareContent.setImageData(getScreenBitmap());
		mSocialShare.share(shareContent, MediaType.SINAWEIBO.toString(),
				new ShareContentListener());
    }

    public void shareWeixin(String shareinfo, boolean isTimelineCb) {
    	ShareContent shareContent = new ShareContent();
		shareContent.setContent(shareinfo);
		shareContent.setLinkUrl(shareLink);
		shareContent.setImageData(getScreenBitmap());
		shareContent.setWXMediaObjectType(2);
		shareContent.setTitle(getResources()
				.getString(R.string.app_name));
		// true posts to the WEIXIN_TIMELINE target, false sends to a single WEIXIN_FRIEND chat.
		if (isTimelineCb) { // weixin pengyou
			mSocialShare.share(shareContent,
					MediaType.WEIXIN_TIMELINE.toString(),
					new ShareContentListener());
		} else { // weixin cb
			mSocialShare.share(shareContent, MediaType.WEIXIN_FRIEND.toString(),
					new ShareContentListener());
		}
    }

    public void shareQQFriend(String shareInfo) {
    	ShareContent shareContent = new ShareContent();
		shareContent.setContent(shareInfo);
		shareContent.setLinkUrl(shareLink);
		shareContent.setImageData(getScreenBitmap());
		shareContent.setQQRequestType(5);
		shareContent.setTitle(getResources().getString(R.string.app_name));
		mSocialShare.share(shareContent, MediaType.QQFRIEND.toString(),
				new ShareContentListener());
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.aqi_main, menu);
		return true;
	}

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
    }

	/**
	 * Every completion overload shows the same success toast; cancel is silent; an error is logged
	 * with its code and message before the failure toast.
	 */
	class ShareContentListener implements IBaiduListener {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete() {
			Toast.makeText(AQImainActivity.this, R.string.share_success,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(JSONArray values) {
			Toast.makeText(AQImainActivity.this, R.string.share_success,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(JSONObject values) {
			Toast.makeText(AQImainActivity.this, R.string.share_success,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(BaiduException error) {
			Log.e(TAG, "share error: " + error.getErrorCode() + " errmsg: "
					+ error.getMessage());
			Toast.makeText(AQImainActivity.this, R.string.share_failed,
					Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Builds one share text from the current page's City, then sends it to the chosen target. For
	 * a city named A the text starts "#A#", then each label is followed by its value and a period,
	 * and ends "#" plus the app name plus "#". Returns true for every item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
        City city = null;
        int current = mViewPager.getCurrentItem();
        // no cities are loaded before the first refresh
        if (current < mFragements.size()) {
            AQImainActivity.DummySectionFragment cityFragment = mFragements.get(current);
            city = cityFragment.getItem();
        }
        String shareInfo = null;
        if (city != null) {
            shareInfo = "#" + city.getName() + "#"
                    + getResources().getString(R.string.level)
                    + city.getLevel() + "."
                    + getResources().getString(R.string.aqi)
                    + city.getAqi() + "."
                    + getResources().getString(R.string.maxpoll)
                    + city.getMaxPoll() + "."
                    + getResources().getString(R.string.airq)
                    + city.getIntro() + "."
                    + getResources().getString(R.string.suggest)
                    + city.getTips() + ".#"
                    + getResources().getString(R.string.app_name) + "#";
                    
        }
        
		switch (item.getItemId()) {
		case R.id.sharetoweibo:
            // With no city the text stays null, so every branch silently skips the share.
            if (!TextUtils.isEmpty(shareInfo)) {
                shareWeibo(shareInfo);
            }
			break;
		case R.id.sharetoweixin:
		    if (!TextUtils.isEmpty(shareInfo)) {
		        shareWeixin(shareInfo, false);
		    }
			break;
		case R.id.sharetoweixin_pengyou:	
		    if (!TextUtils.isEmpty(shareInfo)) {
	            shareWeixin(shareInfo, true);
		    }
			break;
        case R.id.sharetoqqfriend:
            if (!TextUtils.isEmpty(shareInfo)) {
                shareQQFriend(shareInfo);
            }
            break;
		case R.id.sharetoothers:
			if (!TextUtils.isEmpty(shareInfo)) {
	            Intent intent = new Intent(Intent.ACTION_SEND);
	            intent.setType("text/plain");
	            intent.putExtra(Intent.EXTRA_SUBJECT,
	                    getResources().getString(R.string.app_name));
	            intent.putExtra(Intent.EXTRA_TEXT, shareInfo);
	            // NEW_TASK lets the chosen app open in its own task.
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(Intent.createChooser(intent, getTitle()));
            }
			break;
		}
		return true;
	}
	
	/**
	 * Only the settings item has an action, opening Settings; true is returned for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_settings:
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
			break;	
		}
		return true;
	}
	
	/**
	 * Each page holds one City. The City comes from the constructor, or from saved state under the
	 * key "City" when the fragment is recreated. Static, so the fragment manager can recreate it.
	 */
	@SuppressLint("ValidFragment")
	public static class DummySectionFragment extends Fragment {

		private City mCity;
		public static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * No-argument constructor the fragment manager uses when it recreates the page; mCity then
		 * comes from saved state.
		 */
		public DummySectionFragment() {
		}

		public DummySectionFragment(City city) {
			mCity = city;
		}

		public City getItem() {
	         return mCity;
	    }
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// A saved City replaces the constructor value, so the page survives recreation.
			if (savedInstanceState != null) {
				mCity = savedInstanceState.getParcelable("City");
			}

			final AQImainActivity activity = (AQImainActivity) getActivity();
			View cityView = inflater.inflate(R.layout.city_layout,null);
			// With no City the inflated layout is returned with its default contents.
			if (null != mCity) {

				TextView name = (TextView) cityView.findViewById(R.id.Name);
				name.setText(mCity.getName());

				TextView dateTime = (TextView) cityView
						.findViewById(R.id.DateTime);
				dateTime.setText(cityView.getResources().getString(
						R.string.updatetime)
						+ mCity.getUpdatetime());

				TextView level = (TextView) cityView.findViewById(R.id.Level);
				level.setText(Html.fromHtml("<b>"
						+ cityView.getResources().getString(R.string.level)
						+ "</b>" + mCity.getLevel()));

				TextView aqi = (TextView) cityView.findViewById(R.id.AQI);
				aqi.setText(Html.fromHtml("<b>"
						+ cityView.getResources().getString(R.string.aqi)
						+ "</b>" + String.valueOf(mCity.getAqi())));
				TextView maxPoll = (TextView) cityView.findViewById(R.id.MAXPoll);
				maxPoll.setText(cityView.getResources().getString(
						R.string.maxpoll)
						+ mCity.getMaxPoll());

				TextView color = (TextView) cityView.findViewById(R.id.Color);
				// The city's colour string is turned into a colour value by
				// Util.decodeHtmlColorString and painted as the swatch background.
				color.setBackgroundColor(Util.decodeHtmlColorString(mCity
						.getColor()));

				TextView intro = (TextView) cityView.findViewById(R.id.Intro);
				intro.setText(Html.fromHtml("<b>"
						+ cityView.getResources().getString(R.string.airq)
						+ "</b>" + mCity.getIntro()));

				TextView tips = (TextView) cityView.findViewById(R.id.Tips);
				tips.setText(Html.fromHtml("<b>"
						+ cityView.getResources().getString(R.string.suggest)
						+ "</b>" + mCity.getTips()));

				// set air level image
				ImageView leveImage = (ImageView) cityView
						.findViewById(R.id.AirLevel);
				// Level index 1 to 6 picks images a1 to a6; any other value, including 0 or a
				// negative, shows a0.
				switch (mCity.getLevelindex()) {
				case 1:
					leveImage.setImageResource(R.drawable.a1);
					break;
				case 2:
					leveImage.setImageResource(R.drawable.a2);
					break;
				case 3:
					leveImage.setImageResource(R.drawable.a3);
					break;
				case 4:
					leveImage.setImageResource(R.drawable.a4);
					break;
				case 5:
					leveImage.setImageResource(R.drawable.a5);
					break;
				case 6:
					leveImage.setImageResource(R.drawable.a6);
					break;
				default:
					leveImage.setImageResource(R.drawable.a0);
					break;
				}
				final Button moreButton = (Button) cityView.findViewById(R.id.morebtn);
				moreButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					    Rect frame = new Rect();
		                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		                // Places the popup 95 px below the button, shifted by the visible frame's
		                // top edge. The fixed x of 40 matches the popup width of display width
		                // minus 80: on a 1080 px display the 1000 px popup leaves 40 px on each
		                // side.
		                int yi = moreButton.getBottom() + frame.top + 95;
		                int xi = 40; // center_horizon
						activity.showWindow(v, mCity, xi, yi);
					}
				});
				
				Button ttsButton = (Button) cityView.findViewById(R.id.ttsbtn);
				ttsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the City through the activity's current page rather than this
                        // fragment's mCity; the text joins name, level, main pollutant, quality
                        // and advice with commas.
                        AQImainActivity.DummySectionFragment cityFragment = 
                            activity.mFragements.get(activity.mViewPager.getCurrentItem());
                        City city = cityFragment.getItem();
                        String shareInfo = null;
                        if (city != null) {
                            shareInfo = city.getName() + ","
                                    + getResources().getString(R.string.airqlevel)
                                    + city.getLevel() + ","
                                    + getResources().getString(R.string.maxpoll)
                                    + "," + city.getMaxPoll() + ","
                                    + getResources().getString(R.string.airq)
                                    + "," + city.getIntro() + ","
                                    + getResources().getString(R.string.suggest)
                                    + "," + city.getTips() + ","
                                    + getResources().getString(R.string.hebeiaqitts)
                                    + ".";
                        }

                        activity.ttsAQI(shareInfo); 
                    }	                    
				});
			}

			return cityView;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			// Stored under the same "City" key that onCreateView restores from.
			if (null != mCity) {
				outState.putParcelable("City", mCity);
			}
			super.onSaveInstanceState(outState);
		}

	}

	/**
	 * Shows the city's pollutant list in a popup at (x, y) from the window's top-left. The Poll
	 * array is copied into a list for PollAdapter. Size is display width minus 80 by half the
	 * display height plus 90; a 1080 by 1920 display gives 1000 by 1050.
	 */
	private void showWindow(View parent, City city, int x, int y) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_view = layoutInflater.inflate(R.layout.more_detail, null);

		ListView pollgroup_view = (ListView) pop_view.findViewById(R.id.pollGroup);

		ArrayList<Poll> polllist = new ArrayList<Poll>();
		for (int i = 0; i < city.getPolls().length; i++) {
			polllist.add(city.getPolls()[i]);
		}

		PollAdapter polladapter = new PollAdapter(this, polllist,
				pollgroup_view);
		pollgroup_view.setAdapter(polladapter);

		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		PopupWindow popupWindow = new PopupWindow(pop_view,
				windowManager.getDefaultDisplay().getWidth() - 80,
				windowManager.getDefaultDisplay().getHeight() / 2 + 90);
		// Focus, outside touch and a background drawable are set together so a tap outside the
		// popup can close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置layout在PopupWindow中显示的位置
		popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause report to MobclickAgent in matching pairs so the analytics session
		// opens and closes with the screen.
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();		
		MobclickAgent.onPause(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
