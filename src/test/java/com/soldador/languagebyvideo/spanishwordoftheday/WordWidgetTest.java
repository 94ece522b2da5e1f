/*
 * Tests WordWidget on a Robolectric home screen: creating a widget runs the provider's update, and
 * clicks on the widget's views reach the provider. Shown text is compared field by field with the
 * word file's line for today plus an offset, read through FileHandlerTest.lineFor. The provider's
 * static day offset and manager are cleared before each widget is created, and each click idles
 * the main looper so the resulting update has landed. The last two tests drive
 * WordWidget.UpdateService directly, checking its foreground notification and the views it builds.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordWidgetTest {
	/**
	 * The same fields as the main screen, under the widget's own view ids: field 1 goes to
	 * word_title and so on through field 7 to translation2.
	 */
	private static final int[] FIELD_VIEWS = {R.id.word_title, R.id.meaning, R.id.word_type, R.id.example1,
			R.id.translation1, R.id.example2, R.id.translation2};
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	private int widgetId;
	private View widget;

	@Before
	public void createWidget() {
		// The provider keeps its state in static fields, which outlive one test.
		ReflectionHelpers.setStaticField(WordWidget.class, "noDaysFromCurrentDay", 0);
		ReflectionHelpers.setStaticField(WordWidget.class, "classAppWidgetManager", null);
		widgetId = widgets.createWidget(WordWidget.class, R.layout.widget_word);
		// This is the view inflated for this widget id. Later updates change it in place unless
		// views are set to be recreated.
		widget = widgets.getViewFor(widgetId);
	}

	private void click(int id) {
		widget.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String[] fields(int daysFromToday) throws Exception {
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over month and year, so -1 on 1 March gives the last day of February.
		day.add(Calendar.DATE, daysFromToday);
		return FileHandlerTest.lineFor(day).split("\\|");
	}

	private void assertShows(int daysFromToday) throws Exception {
		String[] fields = fields(daysFromToday);
		for (int i = 0; i < FIELD_VIEWS.length; i++) {
			assertEquals(fields[i + 1], ((TextView) widget.findViewById(FIELD_VIEWS[i])).getText().toString());
		}
	}

	@Test
	public void updateShowsTodaysWordAndStartsTheService() throws Exception {
		assertShows(0);
		// Creating the widget also starts UpdateService.
		assertEquals(WordWidget.UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void arrowsStepOneDay() throws Exception {
		click(R.id.red_arrow_left);
		assertShows(-1);
		click(R.id.red_arrow_right);
		click(R.id.red_arrow_right);
		assertShows(1);
	}

	@Test
	public void arrowsAndTapKeepWorkingAfterTheProcessRestarts() throws Exception {
		// Each update then replaces the widget's views, as a home screen does.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// With the cached remote views cleared, the provider sees what a new process sees, and the
		// arrow must still work.
		ReflectionHelpers.setStaticField(WordWidget.class, "remoteViews", null);
		click(R.id.red_arrow_left);
		// Recreated views replace the old ones, so the view is fetched again after each update
		// that changes it.
		widget = widgets.getViewFor(widgetId);
		ReflectionHelpers.setStaticField(WordWidget.class, "remoteViews", null);
		// The tap is not followed by a fetch, so the next left arrow clicks the views from the
		// previous update and must still step from day -1 to -2.
		click(R.id.widget);
		click(R.id.red_arrow_left);
		widget = widgets.getViewFor(widgetId);
		click(R.id.red_arrow_left);
		widget = widgets.getViewFor(widgetId);
		assertShows(-3);
	}

	@Test
	public void tapOpensTheMainScreenOnTheWidgetsDay() {
		click(R.id.red_arrow_left);
		click(R.id.widget);
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(ExamplesActivity.class.getName(), main.getComponent().getClassName());
		// The day offset travels as a string extra; after one left arrow it is -1.
		assertEquals("-1", main.getStringExtra("noOfDaysBeforeToday"));
	}

	@Test
	public void serviceShowsTodaysWordInAnOngoingNotification() throws Exception {
		WordWidget.UpdateService service = Robolectric.buildService(WordWidget.UpdateService.class).create().get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		String[] fields = fields(0);
		// The title reads "word (type) - meaning" from fields 1, 3 and 2. The text reads "example1
		// - translation1" from fields 4 and 5.
		assertEquals(fields[1] + " (" + fields[3] + ") - " + fields[2], notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(fields[4] + " - " + fields[5], notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("SpanishWordOfTheDay_ChannelId", notification.getChannelId());
		assertTrue(app.getSystemService(NotificationManager.class)
				.getNotificationChannel("SpanishWordOfTheDay_ChannelId").getImportance() > NotificationManager.IMPORTANCE_NONE);
		assertEquals(R.drawable.icon_notification, notification.getSmallIcon().getResId());
		assertEquals(app.getColor(R.color.primary_dark), notification.color);
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(ExamplesActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void buildUpdateReadsTodaysLineAndReturnsTheWidgetLayout() throws Exception {
		WordWidget.UpdateService service = Robolectric.buildService(WordWidget.UpdateService.class).create().get();
		assertEquals(R.layout.widget_word, service.buildUpdate(service).getLayoutId());
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("WordWidget");
		// Joining the split fields rebuilds the line, as long as the line does not end in empty
		// fields, which split drops.
		assertEquals("WordWidget buildUpdate - line:" + String.join("|", fields(0)), log.get(log.size() - 1).msg);
	}
}
