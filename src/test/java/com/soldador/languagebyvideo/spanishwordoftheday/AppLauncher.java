/*
 * Boots the app inside Robolectric and prints the text of three surfaces in turn: the activity the
 * manifest marks as launcher, a home-screen widget bound to WordWidget, and the foreground
 * notification of WordWidget's UpdateService. Each surface is built by its Robolectric controller
 * or shadow, then print walks its views. The main looper is idled after the activity starts, so
 * work posted during startup has run before the screen is read.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start, not a test: Robolectric hosts the app as Android would. It opens the launcher
 * activity, makes a home-screen widget and starts the widget's service, printing what each shows.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent names the activity class only as a string. getLaunchIntentForPackage
		// returns null when no activity is declared for the launcher, so the manifest must declare
		// one.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== Main screen");
		print(main.getWindow().getDecorView());

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int widgetId = widgets.createWidget(WordWidget.class, R.layout.widget_word);
		System.out.println("== Widget");
		print(widgets.getViewFor(widgetId));

		// startCommand(0, 1) passes no flags and start id 1, as for a first start of the service.
		WordWidget.UpdateService service = Robolectric.buildService(WordWidget.UpdateService.class).create().startCommand(0, 1).get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		System.out.println("== Notification");
		System.out.println(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		System.out.println(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/**
	 * Depth-first walk that prints only non-empty TextViews. Button labels print too, since Button
	 * extends TextView; other leaf views print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
