/*
 * Checks SettingsActivity: the accent picker and how its stored index reaches the Spanish speech
 * engine of ExamplesActivity, the store and privacy links, the back arrow and the screen-size
 * flags. A fresh activity is built before each test after the static tablet flags are cleared.
 * Each click idles the main looper, so dialogs, toasts and started intents are in place before an
 * assert.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SettingsActivity settings;

	@Before
	public void start() {
		// The tablet flags are static and only ever set to true.
		SettingsActivity.isSevenInchTablet = false;
		SettingsActivity.isTenInchTablet = false;
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private void click(int id) {
		settings.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String accentShown() {
		return ((TextView) settings.findViewById(R.id.accent_text)).getText().toString();
	}

	@Test
	public void showsTheDefaultAccent() {
		assertEquals("Spain", accentShown());
	}

	@Test
	public void chosenAccentIsSavedShownAndGivesTheSpanishVoiceItsCountry() {
		click(R.id.accents_button);
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The accent list is indexed from 0, and Mexico is item 8. The choice is saved under
		// Key_Accents_Idx and read back with -1 as the default for a missing key.
		assertEquals("Mexico", list.getItems()[8]);
		list.clickOnItem(8);
		assertEquals("Mexico", accentShown());
		assertEquals(8, PreferenceManager.getDefaultSharedPreferences(settings).getInt("Key_Accents_Idx", -1));

		// A new ExamplesActivity reads the saved index when its Spanish engine initialises. This
		// gives the voice the Spanish language with Mexico's country code.
		Robolectric.buildActivity(ExamplesActivity.class).setup();
		TextToSpeech spanish = ReflectionHelpers.getStaticField(ExamplesActivity.class, "textToSpeechSpanish");
		shadowOf(spanish).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(new Locale("es", "MX"), shadowOf(spanish).getCurrentLanguage());
	}

	@Test
	public void rateOpensTheStoreListing() {
		click(R.id.rate_button);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(LinkManager.GOOGLE_SPANISH_WORD_OF_THE_DAY, rate.getDataString());
	}

	@Test
	public void privacyPolicyOpensOrToastsWhenNoAppCanOpenIt() {
		click(R.id.privacy_button);
		assertEquals(LinkManager.PRIVACY_POLICY, shadowOf(settings).getNextStartedActivity().getDataString());
		// With activity checking on, starting an intent that no installed activity can handle
		// fails, and the screen answers with the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.privacy_button);
		assertEquals("Unable to open Privacy Policy. Get in touch with developers.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backArrowClosesTheScreen() {
		click(R.id.back_arrow_view);
		assertTrue(settings.isFinishing());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void screenSizeFlagsComeFromTheDisplay() {
		// 1280 x 800 px at 160 dpi is 9.4 inches across: xlarge, and a 7" tablet but not a 10" one.
		assertTrue(SettingsActivity.xlarge);
		// The large flag stays false on an xlarge display, so the two size flags do not overlap
		// here.
		assertFalse(SettingsActivity.large);
		assertTrue(SettingsActivity.isSevenInchTablet);
		assertFalse(SettingsActivity.isTenInchTablet);
	}
}
