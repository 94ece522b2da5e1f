/*
 * Shows one day's word entry, read as a pipe-separated line through FileHandler, and can speak the
 * word and its two examples in Spanish followed by their English translations. onCreate reads an
 * optional day-offset extra, sorts the screen into phone or tablet, starts the asynchronous
 * consent update and builds the banner. onResume reads the extra again, loads and shows the entry,
 * and builds fresh speech engines, which onPause shuts down. The arrows move the offset and call
 * updateTextToDay. The date picker writes the picked day into the intent as an offset and restarts
 * the activity. The static flag isEuAndNonPersonalised decides whether each ad request carries
 * npa=1.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Shows one day's Spanish word with its meaning, type, two examples and their translations. The
 * arrows step one day at a time and the date picker jumps to any date. The chosen date and the
 * word fields are static, so they survive into the next instance.
 */
public class ExamplesActivity extends Activity implements OnClickListener, DatePickerDialog.OnDateSetListener {
	public static final String LOG_TAG = "wordoftheday";
	/**
	 * Both engines are built anew in each onResume and are stopped and shut down in onPause.
	 * onClick can only use them between those two calls.
	 */
	private static TextToSpeech textToSpeechSpanish, textToSpeechEnglish;
	/**
	 * These hold the entry on screen. When a later read or split fails, they keep the earlier
	 * day's values, and those values are shown again.
	 */
	private static String title, meaning, type, example1, translation1, example2, translation2;
	/**
	 * Starts true and is set false by an offset extra or by the date picker. Because it is static,
	 * that setting lasts for every later instance in the same process.
	 */
	private static boolean isCurrentDay = true;
	/**
	 * The month is zero-based, as in Calendar.MONTH. onResume reads these only when isCurrentDay
	 * is false.
	 */
	private static int chosenYear, chosenMonth, chosenDay;
	private static ImageView leftArrow, rightArrow;
	private static Button settings;
	private static ImageView settingsView;
	private AdView admobAdView;
	public static FirebaseAnalytics mFirebaseAnalytics;

	public static final String ADMOB_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String FACEBOOK_BANNER_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
	public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";

	/**
	 * Set true by each loaded banner and false by each failed load.
	 */
	public static boolean isAdmobGotInventory = true; // assume inventory until a load fails
	public static final double SEVEN_INCHES = 6.8;
	public static final double TEN_INCHES = 9.5;

	/**
	 * Set in onCreate from smallestScreenWidthDp and never reset to false, so each flag stays true
	 * for the rest of the process once it is set.
	 */
	public static boolean isSevenInchTablet = false;
	public static boolean isTenInchTablet = false;
	/**
	 * Signed day offset from today, negative for past days. It is per instance and starts at 0
	 * unless the extra sets it. The arrows change it by one.
	 */
	private int noDaysFromCurrentDay = 0;

	public static boolean xlarge;   // true if current device has an extra large screen
	public static boolean large;   // true if current device has a large screen
	/**
	 * Pixels per dp, copied from the display metrics in onCreate. It stays 1.0 until then.
	 */
	public static float DENSITY = 1.0F;

	// GDPR
	public static boolean isEuAndNonPersonalised = false;
	/**
	 * Assigned in onCreate before setGDPR runs, so the consent callback can read the seen-form
	 * flag from it.
	 */
	private SharedPreferences sharedPrefs;
	/**
	 * Stored as true when the user closes the consent form without a choice or picks the ad-free
	 * option. Once it is true, the form is shown again only on about one in five consent updates.
	 */
	public static final String KEY_HAS_SEEN_FORM_BUT_NO_AD_PREFERENCE = "Has_Seen_Form_But_No_Ad_Pref";
	/**
	 * Kept in a field so that onConsentFormLoaded can show the same form that load() was called
	 * on.
	 */
	public ConsentForm form;

	/**
	 * Order matters here: the content view must be set before findViewById, the tablet flags
	 * before bannerAdInit because it sizes the banner from them, and sharedPrefs before setGDPR.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.examples);

		// The offset arrives as a string extra. Integer.parseInt throws NumberFormatException on
		// any text that is not a plain integer, and nothing here catches it.
		Bundle extrasFromWidget = getIntent().getExtras();
		Log.v(LOG_TAG, "ExamplesActivity - extrasFromWidget:" + extrasFromWidget);
		if (extrasFromWidget != null) {
			String strNoOfDays = extrasFromWidget.getString("noOfDaysBeforeToday");
			Log.v(LOG_TAG, "ExamplesActivity - strNoOfDays:" + strNoOfDays);
			if (strNoOfDays != null) {
				noDaysFromCurrentDay = Integer.parseInt(strNoOfDays);
				isCurrentDay = false;
				// Calendar.add crosses month and year boundaries. For example, an offset of -3 on
				// the 2nd of a month lands in the previous month.
				Calendar gc = Calendar.getInstance();
				gc.add(Calendar.DATE, noDaysFromCurrentDay);
				chosenYear = gc.get(Calendar.YEAR);
				chosenMonth = gc.get(Calendar.MONTH);
				chosenDay = gc.get(Calendar.DAY_OF_MONTH);
			}
		}
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		settingsView = findViewById(R.id.options_view);
		settingsView.setOnClickListener(this);
		leftArrow = findViewById(R.id.red_arrow_left);
		leftArrow.setOnClickListener(this);
		rightArrow = findViewById(R.id.red_arrow_right);
		rightArrow.setOnClickListener(this);
		ImageView iv = findViewById(R.id.listen_word);
		iv.setOnClickListener(this);
		iv = findViewById(R.id.listen_example1);
		iv.setOnClickListener(this);
		iv = findViewById(R.id.listen_example2);
		iv.setOnClickListener(this);

		// Both flags come from the size bits of screenLayout. At most one of them is true.
		xlarge = ((getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		large = ((getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		DENSITY = dm.density;

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float widthDPI = dm.xdpi;
		float heightDPI = dm.ydpi;
		// Physical size in inches is pixels divided by dpi on each axis. For example, 1080x1920 px
		// at 420 dpi gives 2.57 by 4.57 inches, so the diagonal is about 5.25. The value is only
		// logged.
		float widthInches = width / widthDPI;
		float heightInches = height / heightDPI;
		double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
		int smallestWidthDP = getResources().getConfiguration().smallestScreenWidthDp;
		// Devices with a smallest width of 720 dp or more count as ten inch, 600 to 719 dp as
		// seven inch, and anything below as a phone. For example, 800 dp sets isTenInchTablet.
		if (smallestWidthDP >= 720) {
			Log.v(LOG_TAG, "10 inch device smallestWidth:" + smallestWidthDP);
			isTenInchTablet = true;
		} else if (smallestWidthDP >= 600) {
			Log.v(LOG_TAG, "7 inch device smallestWidth:" + smallestWidthDP);
			isSevenInchTablet = true;
		} else { //smallestWidthDP < 600
			Log.v(LOG_TAG, "phone device smallestWidth:" + smallestWidthDP);
		}
		Log.v("ExamplesActivity", "size large:" + large + " xlarge:" + xlarge +
						" isSevenInchTablet:" + isSevenInchTablet + " isTenInchTablet:" + isTenInchTablet +
						" diagonalInches:" + diagonalInches
		);

		Button otherAppsButton = findViewById(R.id.other_apps_button);
		otherAppsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the store search in whatever app handles ACTION_VIEW for that address.
				Intent otherGooglePlayAppsIntent = new Intent(Intent.ACTION_VIEW);
				otherGooglePlayAppsIntent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Sample Publisher"));
				startActivity(otherGooglePlayAppsIntent);
			}
		});

		// The consent update answers asynchronously, while bannerAdInit runs straight after, so the
		// first ad request takes a stored non-personalised choice from here.
		if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
			isEuAndNonPersonalised = true;
		}
		// Returns before the consent answer arrives. Anything its listener changes affects only ad
		// requests made after that point.
		setGDPR();

		Bundle extras = new Bundle();
		if (isEuAndNonPersonalised) {
			extras.putString("npa", "1");
		}
		// Must come after the tablet flags are set, because those flags choose the banner size and
		// the height reserved for it.
		bannerAdInit();
	}

	@Override
	protected void onResume() {
		// admobAdView was created by bannerAdInit in onCreate, so it is not null here.
		super.onResume();
		admobAdView.resume();
		// An offset extra still in the intent resets the offset and the chosen date on every
		// resume, for example on returning from settings. Arrow steps made in the meantime are
		// then replaced by the extra's day.
		final Bundle extrasFromIntent = getIntent().getExtras();
		Log.v(LOG_TAG, "ExamplesActivity - extrasFromWidget:" + extrasFromIntent);
		if (extrasFromIntent != null) {
			String strNoOfDays = extrasFromIntent.getString("noOfDaysBeforeToday");
			Log.v(LOG_TAG, "ExamplesActivity - strNoOfDays:" + strNoOfDays);
			if (strNoOfDays != null) {
				noDaysFromCurrentDay = Integer.parseInt(strNoOfDays);
				isCurrentDay = false;
				Calendar gc = Calendar.getInstance();
				gc.add(Calendar.DATE, noDaysFromCurrentDay);
				chosenYear = gc.get(Calendar.YEAR);
				chosenMonth = gc.get(Calendar.MONTH);
				chosenDay = gc.get(Calendar.DAY_OF_MONTH);
			}
		}
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ExamplesActivity.this);
		// Read again on each resume so that an accent changed in settings reaches the Spanish
		// voice built below.
		SettingsActivity.accentsIdx = sharedPrefs.getInt("Key_Accents_Idx", SettingsActivity.defaultAccentIdx);

		// The label format has the day without a leading zero, the abbreviated month and a
		// four-digit year, in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
		String dateStr = sdf.format(new Date());
		try {
			String line;
			// Both branches read the same way and differ only in the date shown in the label:
			// today's date, or the chosen date.
			if (isCurrentDay) {
				line = FileHandler.getLineFromFile(ExamplesActivity.this, isCurrentDay, chosenYear, chosenMonth, chosenDay);
				Date d1 = new Date();
				dateStr = sdf.format(d1);
			} else {
				line = FileHandler.getLineFromFile(ExamplesActivity.this, isCurrentDay, chosenYear, chosenMonth, chosenDay);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
				// One is added because Calendar months start at 0 while the MM pattern starts at
				// 1, so chosenMonth 0 is written as 1. The parser accepts single-digit fields. If
				// getLineFromFile throws first, the label keeps today's date.
				Date d1 = formatter.parse(chosenYear + "/" + (chosenMonth + 1) + "/" + chosenDay);
				dateStr = sdf.format(d1);
			}
			// split takes a regex, so the pipe is escaped. Field 0 is skipped and fields 1 to 7
			// are needed. With only five fields, title through example1 update and the exception
			// leaves the rest stale. split also drops trailing empty fields, so an empty last
			// field raises the same exception. A null line leaves every field stale.
			String wordOfDayArray[] = line.split("\\|");
			title = wordOfDayArray[1];
			meaning = wordOfDayArray[2];
			type = wordOfDayArray[3];
			example1 = wordOfDayArray[4];
			translation1 = wordOfDayArray[5];
			example2 = wordOfDayArray[6];
			translation2 = wordOfDayArray[7]; //Java Arrays are 0 indexed
			Log.v("WordWidget", "line:" + line);
		} catch (Exception e) {
			Log.e("WordWidget", "Exception", e);
		}
		TextView dateTextView = findViewById(R.id.day);
		dateTextView.setText("Spanish word on " + dateStr);
		TextView titleTxt = findViewById(R.id.title);
		titleTxt.setText(title);
		TextView typeTxt = findViewById(R.id.type);
		typeTxt.setText(type);
		TextView meaningTxt = findViewById(R.id.meaning);
		meaningTxt.setText(meaning);
		TextView example1Txt = findViewById(R.id.example1);
		example1Txt.setText(example1);
		TextView translation1Txt = findViewById(R.id.translation1);
		translation1Txt.setText(translation1);
		TextView example2Txt = findViewById(R.id.example2);
		example2Txt.setText(example2);
		TextView translation2Txt = findViewById(R.id.translation2);
		translation2Txt.setText(translation2);

		// Bring up date picker dialog
		final int mYear = Calendar.getInstance().get(Calendar.YEAR);
		final int mMonth = Calendar.getInstance().get(Calendar.MONTH);
		final int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// The picker always opens on today's date, not the date on screen. Picking a date calls
		// onDateSet on this activity. A new dialog is built on each resume.
		final DatePickerDialog datePickerDialog =
				new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, mYear, mMonth, mDay);
		datePickerDialog.setTitle("Change Word of the Day");

		View datePickerButton = findViewById(R.id.date_picker_button);
		datePickerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				datePickerDialog.show();
			}
		});
		// Engines are rebuilt here because onPause shut the previous ones down. The language is
		// set later in onInit, and only when initialisation did not report ERROR.
		textToSpeechEnglish = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					textToSpeechEnglish.setLanguage(Locale.UK);
				}
			}
		});
		// Spanish voice uses the region chosen in the accent setting
		textToSpeechSpanish = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					// SettingsActivity.accentsIdx must be a valid index into accents_values. The
					// value found there becomes the country part of a Spanish Locale.
					String selectedAccent = getResources().getStringArray(R.array.accents_values)[SettingsActivity.accentsIdx];
					Locale loc = new Locale("es", selectedAccent);
					textToSpeechSpanish.setLanguage(loc);
				}
			}
		});
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Shuts down both engines while the static fields still point at them. The next onResume
	 * replaces them, so onClick must not run between the two.
	 */
	protected void onPause() {
		Log.v(LOG_TAG, "onPause selected");
		if (textToSpeechSpanish != null) {
			textToSpeechSpanish.stop();
			textToSpeechSpanish.shutdown();
		}
		if (textToSpeechEnglish != null) {
			textToSpeechEnglish.stop();
			textToSpeechEnglish.shutdown();
		}
		admobAdView.pause();
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Checked because destroy can be reached without bannerAdInit having run.
		if (admobAdView!=null) {
			admobAdView.destroy();
		}
	}

	@Override
	public void onClick(View view) {
		// Each listen button shows the Spanish text as a toast. It flushes any pending Spanish
		// speech, queues the Spanish text and then 500 ms of silence on the Spanish engine, and
		// queues the English text on the English engine.
		if (view.getId() == R.id.listen_word) {
			Toast.makeText(getApplicationContext(), title, Toast.LENGTH_SHORT).show();
			textToSpeechSpanish.speak(title, TextToSpeech.QUEUE_FLUSH, null);
			textToSpeechSpanish.playSilence(500, TextToSpeech.QUEUE_ADD, null);
			textToSpeechEnglish.speak(meaning, TextToSpeech.QUEUE_ADD, null);
		} else if (view.getId() == R.id.listen_example1) {
			Toast.makeText(getApplicationContext(), example1, Toast.LENGTH_SHORT).show();
			textToSpeechSpanish.speak(example1, TextToSpeech.QUEUE_FLUSH, null);
			textToSpeechSpanish.playSilence(500, TextToSpeech.QUEUE_ADD, null);
			textToSpeechEnglish.speak(translation1, TextToSpeech.QUEUE_ADD, null);
		} else if (view.getId() == R.id.listen_example2) {
			Toast.makeText(getApplicationContext(), example2, Toast.LENGTH_SHORT).show();
			textToSpeechSpanish.speak(example2, TextToSpeech.QUEUE_FLUSH, null);
			textToSpeechSpanish.playSilence(500, TextToSpeech.QUEUE_ADD, null);
			textToSpeechEnglish.speak(translation2, TextToSpeech.QUEUE_ADD, null);
		} else if (view.getId() == R.id.options_view) {
			Intent myIntent = new Intent(this, SettingsActivity.class);
			startActivity(myIntent);
		} else if (view.getId() == R.id.red_arrow_left) {
			Log.v(LOG_TAG, "Arrow Left Clicked");
			// One day earlier. updateTextToDay rebuilds the date from today plus the offset, so a
			// step moves from the instance's offset, which may differ from a static chosen date
			// left by an earlier instance.
			noDaysFromCurrentDay--;
			updateTextToDay();
		} else if (view.getId() == R.id.red_arrow_right) {
			Log.v(LOG_TAG, "Arrow Right Clicked");
			noDaysFromCurrentDay++;
			updateTextToDay();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Log.v(LOG_TAG, "dayOfMonth:" + day + " month:" + month + " year:" + year);
		chosenYear = year;
		chosenMonth = month;
		chosenDay = day;
		// isCurrentDay stays false: no code here ever sets it back to true. The intent carries the
		// picked day's offset from today, so the restarted instance shows that day, even over a
		// widget's offset, and its arrows step from it.
		isCurrentDay = false;
		// The current time is taken before set() changes the fields. set() keeps the time of day,
		// so the difference is whole days except across daylight-saving changes. For example,
		// -259200000 ms divided by 86400000 gives -3. A 23-hour day gives about -2.96, which
		// Math.round also turns into -3.
		Calendar picked = Calendar.getInstance();
		long now = picked.getTimeInMillis();
		picked.set(year, month, day);
		Intent intent = getIntent();
		intent.putExtra("noOfDaysBeforeToday", "" + Math.round((picked.getTimeInMillis() - now) / (double) DateUtils.DAY_IN_MILLIS));
		// The same intent now carries the offset. The new instance's onCreate and onResume parse
		// it and show that day.
		finish();
		startActivity(intent);
	}

	/**
	 * Does what onResume does for a chosen date, but the date comes from today plus
	 * noDaysFromCurrentDay and the flag passed is always false.
	 */
	private void updateTextToDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
		Calendar gc = Calendar.getInstance();
		gc.add(Calendar.DATE, noDaysFromCurrentDay);
		chosenYear = gc.get(Calendar.YEAR);
		chosenMonth = gc.get(Calendar.MONTH);
		chosenDay = gc.get(Calendar.DAY_OF_MONTH);

		// Today's date is the fallback label. If getLineFromFile throws before the parse, the
		// label shows today while the text fields keep their old values.
		Date d1 = new Date();
		String dateStr = sdf.format(d1);
		try {
			String line = FileHandler.getLineFromFile(ExamplesActivity.this, false, chosenYear, chosenMonth, chosenDay);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			d1 = formatter.parse(chosenYear + "/" + (chosenMonth + 1) + "/" + chosenDay);
			dateStr = sdf.format(d1);
			String wordOfDayArray[] = line.split("\\|");
			title = wordOfDayArray[1];
			meaning = wordOfDayArray[2];
			type = wordOfDayArray[3];
			example1 = wordOfDayArray[4];
			translation1 = wordOfDayArray[5];
			example2 = wordOfDayArray[6];
			translation2 = wordOfDayArray[7]; //Java Arrays are 0 indexed
			Log.v("WordWidget", "line:" + line);
		} catch (Exception e) {
			Log.e("WordWidget", "Exception", e);
		}
		TextView dateTextView = findViewById(R.id.day);
		dateTextView.setText("Spanish word on " + dateStr);
		TextView titleTxt = findViewById(R.id.title);
		titleTxt.setText(title);
		TextView typeTxt = findViewById(R.id.type);
		typeTxt.setText(type);
		TextView meaningTxt = findViewById(R.id.meaning);
		meaningTxt.setText(meaning);
		TextView example1Txt = findViewById(R.id.example1);
		example1Txt.setText(example1);
		TextView translation1Txt = findViewById(R.id.translation1);
		translation1Txt.setText(translation1);
		TextView example2Txt = findViewById(R.id.example2);
		example2Txt.setText(example2);
		TextView translation2Txt = findViewById(R.id.translation2);
		translation2Txt.setText(translation2);
	}

	/**
	 * The listener runs later. Outside the EEA, and for a stored PERSONALIZED status, nothing
	 * changes. A stored NON_PERSONALIZED status sets the flag. UNKNOWN may lead to showing the
	 * consent form.
	 */
	private void setGDPR() {
		String[] publisherIds = {"pub-0000000000000000"};
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				final boolean isInEU = ConsentInformation.getInstance(ExamplesActivity.this).isRequestLocationInEeaOrUnknown();
				Log.v(LOG_TAG, "onConsentInfoUpdated consentStatus:" + consentStatus + " isInEU:" + isInEU);
				if (mFirebaseAnalytics != null && consentStatus != null) {
					Bundle params = new Bundle();
					params.putString("ConsentStatus", consentStatus.name());
					params.putString("isInEU", Boolean.toString(isInEU));
					mFirebaseAnalytics.logEvent("setGDPR", params);
				}
				if (isInEU) {
					if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
						isEuAndNonPersonalised = true; // EU, request non-personalised ads
					} else if (consentStatus.equals(ConsentStatus.UNKNOWN)) {
						// No ad preference stored yet
						if (ExamplesActivity.this.sharedPrefs.contains(KEY_HAS_SEEN_FORM_BUT_NO_AD_PREFERENCE)) {
							boolean hasSeenFormButNoAdPref = ExamplesActivity.this.sharedPrefs.getBoolean(
									KEY_HAS_SEEN_FORM_BUT_NO_AD_PREFERENCE, false);
							if (hasSeenFormButNoAdPref) {
								Date d1 = new Date();
								// Seeding with the current time gives a fresh draw on each call.
								// nextInt(5) returns 0 to 4, and only 0 goes on to the form.
								Random rand = new Random(d1.getTime());
								int randomNo = rand.nextInt(5);
								if (randomNo != 0) { // Four in five times the form is skipped.
									Log.v(LOG_TAG, "GDPR hasSeenFormButNoAdPref");
									if (mFirebaseAnalytics != null) {
										Bundle params = new Bundle();
										params.putString("hasSeenFormButNoAdPref",
												Boolean.toString(hasSeenFormButNoAdPref));
										mFirebaseAnalytics.logEvent("setGDPR", params);
									}
									return; // skip the form this time
								}
							}
						}
						// Reached when the seen-form flag is absent, is false, or the random draw
						// was 0.
						isEuAndNonPersonalised = false;
						// EU and not asked yet, or picked at random to be asked again

						URL privacyUrl = null;
						try {
							privacyUrl = new URL("https://app.example/privacypolicy.html");
						} catch (Exception e) {
							Log.v(LOG_TAG, "Privacy Policy Exception:" + e.getMessage());
						}
						// load() runs after form is assigned, so the loaded callback finds the
						// field set. The form offers personalised, non-personalised and ad-free
						// options.
						form = new ConsentForm.Builder(ExamplesActivity.this, privacyUrl)
								.withListener(new ConsentFormListener() {
									@Override
									public void onConsentFormLoaded() {
										// Consent form loaded successfully.
										Log.v(LOG_TAG, "onConsentFormLoaded");
										form.show();
									}

									@Override
									public void onConsentFormOpened() {
										// Consent form was displayed.
										Log.v(LOG_TAG, "onConsentFormOpened");
									}

									@Override
									public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
										Log.v(LOG_TAG, "onConsentFormClosed :consentStatus:" + consentStatus.toString() +
												" userPrefersAdFree:" + userPrefersAdFree.toString());
										if (userPrefersAdFree) {
											isEuAndNonPersonalised = false;
											Log.v(LOG_TAG, "GDPR userPrefersAdFree" + userPrefersAdFree.toString());
											if (mFirebaseAnalytics != null) {
												Bundle params = new Bundle();
												params.putString("onConsentFormClosed", "userPrefersAdFree");
												mFirebaseAnalytics.logEvent("setGDPR", params);
											}
											SharedPreferences.Editor editor = sharedPrefs.edit();
											editor.putBoolean(KEY_HAS_SEEN_FORM_BUT_NO_AD_PREFERENCE, true);
											editor.apply();
											Intent adFreeMarketIntent = new Intent(Intent.ACTION_VIEW);
											adFreeMarketIntent.setData(Uri.parse("http://market.android.com/details?id=com.example.wordoftheday.adfree"));
											startActivity(adFreeMarketIntent);
										} else if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
											isEuAndNonPersonalised = true; // EU, request non-personalised ads
											Log.v(LOG_TAG, "GDPR user wants non-personalised");
											if (mFirebaseAnalytics != null) {
												Bundle params = new Bundle();
												params.putString("onConsentFormClosed", "non_personalised");
												mFirebaseAnalytics.logEvent("setGDPR", params);
											}
											// The status is saved so that later launches find
											// NON_PERSONALIZED. The banner is then loaded again
											// with npa=1, because the first request went out
											// before this answer.
											ConsentInformation consentInformation = ConsentInformation.getInstance(ExamplesActivity.this);
											consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

											Bundle extras = new Bundle();
											extras.putString("npa", "1");
											admobAdView.loadAd(new AdRequest.Builder()
													.addNetworkExtrasBundle(AdMobAdapter.class, extras)
													.build());
										} else if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
											isEuAndNonPersonalised = false;
											Log.v(LOG_TAG, "GDPR user wants personalised");
											if (mFirebaseAnalytics != null) {
												Bundle params = new Bundle();
												params.putString("onConsentFormClosed",
														"personalised");
												mFirebaseAnalytics.logEvent("setGDPR", params);
											}
											// Only the status is saved. No reload is needed
											// because the first request already went out without
											// npa.
											ConsentInformation consentInformation = ConsentInformation.getInstance(ExamplesActivity.this);
											consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
										} else {
											isEuAndNonPersonalised = false;
											Log.v(LOG_TAG, "GDPR user just closes");
											if (mFirebaseAnalytics != null) {
												Bundle params = new Bundle();
												params.putString("onConsentFormClosed",
														"no answer");
												mFirebaseAnalytics.logEvent("setGDPR", params);
											}
											// Closing without a choice counts as having seen the
											// form, which sends later launches through the
											// one-in-five draw.
											SharedPreferences.Editor editor = sharedPrefs.edit();
											editor.putBoolean(KEY_HAS_SEEN_FORM_BUT_NO_AD_PREFERENCE, true);
											editor.apply();
										}
									}

									@Override
									public void onConsentFormError(String errorDescription) {
										// Consent form error.
										isEuAndNonPersonalised = false;
										Log.v(LOG_TAG, "onConsentFormError errorDescription:" + errorDescription);
										if (mFirebaseAnalytics != null) {
											Bundle params = new Bundle();
											params.putString("onConsentFormError", errorDescription);
											mFirebaseAnalytics.logEvent("setGDPR", params);
										}
									}
								})
								.withPersonalizedAdsOption()
								.withNonPersonalizedAdsOption()
								.withAdFreeOption()
								.build();
						form.load();
					} // otherwise keep the choice already made
				} // outside the EU nothing changes
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
				isEuAndNonPersonalised = false;
				Log.v(LOG_TAG, "onFailedToUpdateConsentInfo error:" + errorDescription);
				if (mFirebaseAnalytics != null) {
					Bundle params = new Bundle();
					params.putString("FailedToUpdate", errorDescription);
					mFirebaseAnalytics.logEvent("setGDPR", params);
				}
			}
		});
	}

	/**
	 * Tablets get a full banner and a container 90 dp high. Phones get an adaptive banner sized to
	 * the screen width and a container 50 dp high. applyDimension multiplies by density and the
	 * cast truncates, so 50 dp at density 2.75 is 137 px.
	 */
	private void bannerAdInit() {
		int adHeightPX;
		admobAdView = new AdView(this);
		if (ExamplesActivity.isTenInchTablet) {
			adHeightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
					this.getResources().getDisplayMetrics());
			admobAdView.setAdUnitId(ADMOB_BANNER_UNIT_ID); // 90 dp for 10 inch tablets
			admobAdView.setAdSize(AdSize.FULL_BANNER);
		} else if (ExamplesActivity.isSevenInchTablet) {
			adHeightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
					this.getResources().getDisplayMetrics());
			admobAdView.setAdUnitId(ADMOB_BANNER_UNIT_ID); // 90 dp for 7 inch tablets
			admobAdView.setAdSize(AdSize.FULL_BANNER);
		} else {
			adHeightPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
					this.getResources().getDisplayMetrics());
			admobAdView.setAdUnitId(ADMOB_BANNER_UNIT_ID);
			// Only the width of getAdSize is used. It is in dp and goes into the portrait adaptive
			// size.
			admobAdView.setAdSize(AdSize.getPortraitAnchoredAdaptiveBannerAdSize(this, getAdSize().getWidth()));
		}
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RelativeLayout adContainer = findViewById(R.id.ad_layout);
		adContainer.addView(admobAdView, adParams);
		// Fixes the container height before any ad arrives, so the layout does not jump when one
		// loads.
		adContainer.getLayoutParams().height = adHeightPX; // reserve room for the banner
		loadGoogleAds();
	}

	/**
	 * The test device list is applied through MobileAds.setRequestConfiguration, which sets it for
	 * all later requests. Whether npa=1 is added depends on the flag at the moment this runs.
	 */
	private void loadGoogleAds() {
		List<String> testDeviceIDs = new ArrayList<>();
		testDeviceIDs.add("B3EEABB8EE11C2BE770B684D95219ECB");
		testDeviceIDs.add("7B80C4BD54FECC7D557AF7E7D59C7DFB");

		testDeviceIDs.add("035D69FD5B33A47624D1B3D9345DBAF8");
		testDeviceIDs.add("C40EF9D10F04435A35585E6FCAEC824C");
		testDeviceIDs.add("871E0B156D16CF51D9F85F0C8B2A2DAA");
		testDeviceIDs.add("61475F6B97DA9C728DA495F6018B27DD");
		testDeviceIDs.add("499977172235BC2AC1AABB757E58A804");

		RequestConfiguration requestConfiguration = new RequestConfiguration
				.Builder()
				.setTestDeviceIds(testDeviceIDs)
				.build();
		MobileAds.setRequestConfiguration(requestConfiguration);

		Bundle extras = new Bundle();
		if (ExamplesActivity.isEuAndNonPersonalised) {
			extras.putString("npa", "1");
		}
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		if (admobAdView!=null) {
			admobAdView.loadAd(adRequest);
			// The listener is attached after loadAd is called.
			admobAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Code to be executed when an ad finishes loading.
					Log.v(LOG_TAG, "Admob onAdLoaded called");
					// Set on each load, so one success after a failure makes the flag true again.
					ExamplesActivity.isAdmobGotInventory = true;
				}

				public void onAdFailedToLoad(int errorCode) {
					// Code to be executed when an ad request fails.
					// 0 #AdRequest.ERROR_CODE_INTERNAL_ERROR - Something happened internally; for instance, an invalid response was received from the ad server.
					//1 #AdRequest.ERROR_CODE_INVALID_REQUEST - The ad request was invalid; for instance, the ad unit ID was incorrect.
					//2 #AdRequest.ERROR_CODE_NETWORK_ERROR - The ad request was unsuccessful due to network connectivity.
					// 3 #AdRequest.ERROR_CODE_NO_FILL - The ad request was successful, but no ad was returned due to lack of ad inventory.
					Log.v(LOG_TAG, "Admob onFailedToReceiveAd called ErrorCode:" + errorCode);
					ExamplesActivity.isAdmobGotInventory = false;
				}

				@Override
				public void onAdOpened() {
					// Code to be executed when an ad opens an overlay that
					// covers the screen.
					Log.v(LOG_TAG, "Admob onAdOpened called");
				}

				@Override
				public void onAdClosed() {
					// Code to be executed when the user is about to return
					// to the app after tapping on an ad.
					Log.v(LOG_TAG, "Admob onAdClosed called");
				}

				public void onAdLeftApplication() {
					// Code to be executed when the user has left the app.
					Log.v(LOG_TAG, "Admob onAdLeftApplication called");
				}
			});
		}
	}

	/**
	 * The width in dp is pixels divided by density. For example, 1080 px at density 2.75 is 392.7,
	 * truncated to 392. The returned size is for the current orientation, but bannerAdInit reads
	 * only its width.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;

		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}


}
