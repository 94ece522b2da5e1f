/*
 * Drives ExamplesActivity under Robolectric and checks what it shows and does: the word for a day,
 * day stepping by arrows and the date picker, speech, navigation, banner height and the ad-consent
 * flow. Expected text is read straight from the word file through FileHandlerTest.lineFor, so a
 * test fails when the screen and the file disagree. Ads and consent are checked through the log
 * lines that AdView and FirebaseAnalytics write, read back with ShadowLog. Every start and click
 * idles the main looper, so work the screen posts has run before an assert.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExamplesActivityTest {
	/**
	 * Views in the order of a line's fields 1 to 7 after splitting on '|': title gets field 1,
	 * meaning field 2, and so on through translation2 with field 7. Field 0 is not compared.
	 */
	private static final int[] FIELD_VIEWS = {R.id.title, R.id.meaning, R.id.type, R.id.example1,
			R.id.translation1, R.id.example2, R.id.translation2};

	@Before
	public void resetStaticState() {
		// The screen keeps its state in static fields, which outlive one test.
		ReflectionHelpers.setStaticField(ExamplesActivity.class, "isCurrentDay", true);
		ExamplesActivity.isEuAndNonPersonalised = false;
		ExamplesActivity.isSevenInchTablet = false;
		ExamplesActivity.isTenInchTablet = false;
	}

	private static ActivityController<ExamplesActivity> start(Intent intent) {
		// setup() takes the activity through create, start and resume, so work done on resume,
		// such as the ad view's resume, has already run.
		ActivityController<ExamplesActivity> controller = Robolectric.buildActivity(ExamplesActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The header uses the default locale's short month name. For 29 February 2028 in an English
	 * locale it reads "Spanish word on 29 Feb 2028".
	 */
	private static void assertShows(Activity activity, Calendar day) throws Exception {
		assertEquals("Spanish word on " + new SimpleDateFormat("d MMM yyyy").format(day.getTime()), text(activity, R.id.day));
		String[] fields = FileHandlerTest.lineFor(day).split("\\|");
		for (int i = 0; i < FIELD_VIEWS.length; i++) {
			assertEquals(fields[i + 1], text(activity, FIELD_VIEWS[i]));
		}
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Converts dp to pixels with the current display density: at density 1.0, dp(50) is 50; at 2.0
	 * it is 100.
	 */
	private static int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}

	@Test
	public void opensOnTodaysWord() throws Exception {
		assertShows(start(null).get(), Calendar.getInstance());
	}

	@Test
	public void showsTheWidgetsDayAndArrowsStepAcrossTheYearEnd() throws Exception {
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		Calendar lastOfYear = new GregorianCalendar(year, Calendar.DECEMBER, 31);
		// Both days fall in this year, so the difference is the number of days left. On 1 December
		// of a non-leap year it is 365 - 335 = 30, and on 31 December it is 0.
		int daysToLastOfYear = lastOfYear.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
		ExamplesActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ExamplesActivity.class)
				.putExtra("noOfDaysBeforeToday", "" + daysToLastOfYear)).get();
		assertShows(activity, lastOfYear);
		// One step right from 31 December must carry over to 1 January of the next year. Two steps
		// left then come back to 30 December.
		click(activity, R.id.red_arrow_right);
		assertShows(activity, new GregorianCalendar(year + 1, Calendar.JANUARY, 1));
		click(activity, R.id.red_arrow_left);
		click(activity, R.id.red_arrow_left);
		assertShows(activity, new GregorianCalendar(year, Calendar.DECEMBER, 30));
	}

	@Test
	public void pickedDateRestartsTheScreenOnThatDayAndArrowsStepFromIt() throws Exception {
		ExamplesActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ExamplesActivity.class)
				.putExtra("noOfDaysBeforeToday", "-1")).get();
		click(activity, R.id.date_picker_button);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// 29 February 2028 is a leap day, so the right arrow below must land on 1 March.
		picker.updateDate(2028, Calendar.FEBRUARY, 29);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the date finishes this screen and starts a fresh one. The started intent is
		// taken from the shadow and launched, to see which day it shows.
		assertTrue(activity.isFinishing());
		activity = start(shadowOf(activity).getNextStartedActivity()).get();
		assertShows(activity, new GregorianCalendar(2028, Calendar.FEBRUARY, 29));
		click(activity, R.id.red_arrow_right);
		assertShows(activity, new GregorianCalendar(2028, Calendar.MARCH, 1));
	}

	@Test
	public void listenShowsTheSpanishAndSpeaksItThenTheEnglish() throws Exception {
		ExamplesActivity activity = start(null).get();
		TextToSpeech spanish = ReflectionHelpers.getStaticField(ExamplesActivity.class, "textToSpeechSpanish");
		TextToSpeech english = ReflectionHelpers.getStaticField(ExamplesActivity.class, "textToSpeechEnglish");
		// Calling the init listeners with SUCCESS drives the screen's language setup, which the
		// two asserts after it check.
		shadowOf(spanish).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		shadowOf(english).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// The default accent, index 10, is Spain.
		assertEquals(new Locale("es", "ES"), shadowOf(spanish).getCurrentLanguage());
		assertEquals(Locale.UK, shadowOf(english).getCurrentLanguage());
		String[] fields = FileHandlerTest.lineFor(Calendar.getInstance()).split("\\|");
		int[] buttons = {R.id.listen_word, R.id.listen_example1, R.id.listen_example2};
		// The Spanish field for each button: word title 1, example1 4, example2 6. The English
		// spoken with it is the next field (2, 5 and 7), which holds the meaning and the two
		// translations.
		int[] spanishFields = {1, 4, 6};
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			// Each click both toasts the Spanish and speaks it, and the English engine also speaks
			// the matching translation.
			assertEquals(fields[spanishFields[i]], ShadowToast.getTextOfLatestToast());
			assertEquals(fields[spanishFields[i]], shadowOf(spanish).getLastSpokenText());
			assertEquals(fields[spanishFields[i] + 1], shadowOf(english).getLastSpokenText());
		}
	}

	@Test
	public void optionsIconOpensSettingsAndOtherAppsOpensTheStoreSearch() {
		ExamplesActivity activity = start(null).get();
		click(activity, R.id.options_view);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(activity, R.id.other_apps_button);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("http://play.google.com/store/search?q=pub:"));
	}

	@Test
	public void phoneBannerIs50dpHighAndFollowsTheScreen() {
		ActivityController<ExamplesActivity> controller = start(null);
		RelativeLayout adLayout = controller.get().findViewById(R.id.ad_layout);
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		assertEquals(dp(50), adLayout.getLayoutParams().height);
		controller.pause().stop().destroy();
		// With no consent choice stored, the first request has an empty extras bundle. Resume,
		// pause and destroy reach the ad view in lifecycle order.
		assertEquals(Arrays.asList("loadAd Bundle[{}]", "resume", "pause", "destroy"), logs("AdView"));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletBannerIs90dpHigh() {
		RelativeLayout adLayout = start(null).get().findViewById(R.id.ad_layout);
		assertEquals(dp(90), adLayout.getLayoutParams().height);
	}

	/** Starts the screen, checks that the consent form offers three options, and closes it. */
	private static ExamplesActivity closeConsentForm(int option) {
		// Items are in the order personalised 0, non-personalised 1, ad-free 2, as the tests below
		// assume. A negative option cancels the dialog instead, which closes the form with status
		// UNKNOWN and no ad-free wish.
		ExamplesActivity activity = start(null).get();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, shadowOf(form).getItems().length);
		if (option < 0) {
			form.cancel();
		} else {
			shadowOf(form).clickOnItem(option);
		}
		// Idling lets the close handling run before the caller checks analytics, stored
		// preferences or started intents.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static boolean closedAs(String outcome) {
		// Matches a logEvent named setGDPR whose only parameter is onConsentFormClosed, in
		// Bundle's printed form.
		return logs("FirebaseAnalytics").contains("setGDPR Bundle[{onConsentFormClosed=" + outcome + "}]");
	}

	private static boolean sawFormWithoutAdPreference() {
		// Reads false when the key has never been written.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean(ExamplesActivity.KEY_HAS_SEEN_FORM_BUT_NO_AD_PREFERENCE, false);
	}

	/** Starts the screen again, checks that the form stays away, and returns the first ad request. */
	private static String restartWithoutForm() {
		ShadowLog.clear();
		start(null);
		// The count covers every dialog shown during the test, so 1 means only the first start's
		// consent form and none on restart.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// ShadowLog was cleared above, so entry 0 is the restart's first ad request.
		return logs("AdView").get(0);
	}

	@Test
	public void adFreeChoiceStoresTheFlagAndOpensTheAdFreeStore() {
		// Option 2 is the ad-free choice, which closes the form with UNKNOWN and the ad-free wish
		// set.
		ExamplesActivity activity = closeConsentForm(2);
		assertTrue(closedAs("userPrefersAdFree"));
		assertTrue(sawFormWithoutAdPreference());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://market.android.com/details?id=com.example.wordoftheday.adfree", store.getDataString());
	}

	@Test
	public void nonPersonalisedChoiceIsStoredAndLaterRequestsCarryNpa() {
		closeConsentForm(1);
		assertTrue(closedAs("non_personalised"));
		List<String> adLog = logs("AdView");
		// The last load after closing is the request made with the choice applied.
		assertEquals("loadAd Bundle[{npa=1}]", adLog.get(adLog.size() - 1));
		// A new process starts with the flag cleared; the stored choice must still reach the first request.
		ExamplesActivity.isEuAndNonPersonalised = false;
		assertEquals("loadAd Bundle[{npa=1}]", restartWithoutForm());
	}

	@Test
	public void personalisedChoiceIsStored() {
		closeConsentForm(0);
		assertTrue(closedAs("personalised"));
		assertEquals("loadAd Bundle[{}]", restartWithoutForm());
	}

	@Test
	public void closingWithoutAnAnswerStoresTheFlag() {
		ExamplesActivity activity = closeConsentForm(-1);
		// Cancelling reports "no answer". The flag is stored even so, non-personalised ads stay
		// off and no activity is opened.
		assertTrue(closedAs("no answer"));
		assertTrue(sawFormWithoutAdPreference());
		assertFalse(ExamplesActivity.isEuAndNonPersonalised);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
