/*
 * Shows a home-screen widget with one dictionary entry for a day chosen relative to today, and
 * keeps an ongoing notification with the current entry. Taps on the two arrows are sent back to
 * this provider as broadcasts, which move a static day offset and redraw the widget through
 * buildWidgetContent. A tap on the widget body opens ExamplesActivity with that offset. onUpdate
 * starts UpdateService, which on Android O and later calls startForeground with a notification
 * built from the entry that FileHandler returns. The static fields of WordWidget hold the offset,
 * views, manager and widget id across broadcasts within one process.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

/**
 * Android can create a new provider object for each broadcast, so every piece of state that must
 * survive between taps is static and lasts only as long as the process.
 */
public class WordWidget extends AppWidgetProvider {

    /**
     * Each tap target gets its own action string, so one receiver can tell the left arrow, the
     * right arrow and the widget body apart.
     */
    private static final String widgetClick = "WidgetClick";
    private static final String leftArrowClick = "LeftArrowClick";
    private static final String rightArrowClick = "RightArrowClick";

    private static int appWidgetId = 0;
    /**
     * Days relative to today: two left taps from 0 give -2, which buildWidgetContent turns into
     * the date two days back. The value returns to 0 when the process restarts.
     */
    private static int noDaysFromCurrentDay = 0;
    private static AppWidgetManager classAppWidgetManager = null;
    /**
     * Cached views that buildWidgetContent fills and pushes; they are rebuilt with click handlers
     * whenever they are null.
     */
    private static RemoteViews remoteViews = null;
    private static ComponentName wordWidget = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("WordWidget", "WordWidget onReceive called action:" + intent.getAction());
        // The base class turns standard widget broadcasts such as the update action into calls
        // like onUpdate; the custom actions below then pass through it unchanged.
        super.onReceive(context, intent);

        if (leftArrowClick.equals(intent.getAction())) {
            Log.v("WordWidget", "WordWidget leftArrowClick called noDaysFromCurrentDay:" + noDaysFromCurrentDay);
            // The offset has no lower or upper bound, so it can move any number of days into the
            // past or future.
            noDaysFromCurrentDay--;
            buildWidgetContent(context);
        }
        else if (rightArrowClick.equals(intent.getAction())) {
            Log.v("WordWidget", "WordWidget rightArrowClick called");
            noDaysFromCurrentDay++;
            buildWidgetContent(context);
        }
        else if (widgetClick.equals(intent.getAction())) {
            Log.v("WordWidget", "WordWidget widgetClick called");
            Intent newIntent = new Intent(context, ExamplesActivity.class);
            // Starting an activity from a receiver context requires a new task; without this flag
            // startActivity throws.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The offset travels as a string, e.g. "-2", not as an int extra.
            newIntent.putExtra("noOfDaysBeforeToday", "" + noDaysFromCurrentDay);
            Log.v("WordWidget", "WordWidget widgetClick noOfDaysBeforeToday:" + noDaysFromCurrentDay);

            // Only prepares the shared views for a later buildWidgetContent call; this branch does
            // not redraw the widget.
            if (remoteViews == null)
            {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_word);
                remoteViews.setOnClickPendingIntent(R.id.red_arrow_left, getPendingSelfIntent(context, leftArrowClick));
                remoteViews.setOnClickPendingIntent(R.id.red_arrow_right, getPendingSelfIntent(context, rightArrowClick));
                remoteViews.setOnClickPendingIntent(R.id.widget, getPendingSelfIntent(context, widgetClick));
            }
            context.startActivity(newIntent);
        }
        else
        {
            // Reached by every other action, including the update broadcast already passed to
            // onUpdate by super, so an update redraws the widget a second time here.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_word);
            wordWidget = new ComponentName(context, WordWidget.class);
            remoteViews.setOnClickPendingIntent(R.id.red_arrow_left, getPendingSelfIntent(context, leftArrowClick));
            remoteViews.setOnClickPendingIntent(R.id.red_arrow_right, getPendingSelfIntent(context, rightArrowClick));
            remoteViews.setOnClickPendingIntent(R.id.widget, getPendingSelfIntent(context, widgetClick));

            buildWidgetContent(context);
        }
    }

    private void buildWidgetContent(Context context)
    //called from onUpdate and onReceive to fill the widget with the word of the selected day
    {
        String wordTitle = null;
        String wordType = null;
        String meaning = null;
        String example1 = null;
        String translation1 = null;
        String example2 = null;
        String translation2 = null;

        try {
            Calendar calendar = Calendar.getInstance();
            // Adding a negative day count walks back across month and year ends, e.g. -3 on the
            // 1st of March lands on a day late in February.
            calendar.add(Calendar.DATE, noDaysFromCurrentDay);
            // Calendar.MONTH is zero-based, so January is passed as 0.
            String line = FileHandler.getLineFromFile(context, false, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            // For a line "a|word|meaning|type|ex1|tr1|ex2|tr2", field 0 is skipped and fields 1 to
            // 7 fill the seven texts below.
            String [] words = line.split("\\|"); //\\ escapes the | separator character
            wordTitle = words[1];
            meaning = words[2];
            wordType = words[3];
            example1 = words[4];
            translation1 = words[5];
            example2 = words[6];
            translation2 = words[7];

            Log.v("WordWidget", "WordWidget buildUpdate - line:" + line);
        }
        catch(Exception exc)
        {
            // On a short line the fields read before the failing index keep their values and the
            // rest stay null, e.g. a six-field line fills title, meaning, type, example1 and
            // translation1 but not example2 or translation2.
            Log.e("WordWidget", "WordWidget buildUpdate - Exception", exc);
        }

        if (remoteViews == null)
        {
            // updateAppWidget below replaces the whole widget, so these views need the click
            // handlers too.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_word);
            remoteViews.setOnClickPendingIntent(R.id.red_arrow_left, getPendingSelfIntent(context, leftArrowClick));
            remoteViews.setOnClickPendingIntent(R.id.red_arrow_right, getPendingSelfIntent(context, rightArrowClick));
            remoteViews.setOnClickPendingIntent(R.id.widget, getPendingSelfIntent(context, widgetClick));
        }
        remoteViews.setTextViewText(R.id.word_title, wordTitle);
        remoteViews.setTextViewText(R.id.word_type, wordType);
        remoteViews.setTextViewText(R.id.meaning, meaning);
        remoteViews.setTextViewText(R.id.example1, example1);
        remoteViews.setTextViewText(R.id.translation1, translation1);
        remoteViews.setTextViewText(R.id.example2, example2);
        remoteViews.setTextViewText(R.id.translation2, translation2);

        // The manager is looked up only once per process; after that the cached manager and widget
        // id are reused.
        if (classAppWidgetManager == null)
        {
            classAppWidgetManager = AppWidgetManager.getInstance(context);

            ComponentName myWidget = new ComponentName(context.getPackageName(), getClass().getName());
            int[] appWidgetIds = classAppWidgetManager.getAppWidgetIds(myWidget);
            // With no placed widgets the id keeps its earlier value, 0 at first, and only the
            // first placed widget is addressed.
            if (appWidgetIds.length > 0)
            {
                appWidgetId = appWidgetIds[0];
            }
        }

        if (classAppWidgetManager != null)
        {
            classAppWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.v("WordWidget", "WordWidget onUpdate called");

        classAppWidgetManager = appWidgetManager;
        // Takes the first id, so the system is expected to pass at least one.
        appWidgetId = appWidgetIds[0];

        // From Android O a background start must use startForegroundService, and the service must
        // then call startForeground quickly, which onCreate and onStartCommand do through
        // foregroundNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, UpdateService.class));
        }
        else
        {
            context.startService(new Intent(context, UpdateService.class));
        }

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_word);
        wordWidget = new ComponentName(context, WordWidget.class);
        remoteViews.setOnClickPendingIntent(R.id.red_arrow_left, getPendingSelfIntent(context, leftArrowClick));
        remoteViews.setOnClickPendingIntent(R.id.red_arrow_right, getPendingSelfIntent(context, rightArrowClick));
        remoteViews.setOnClickPendingIntent(R.id.widget, getPendingSelfIntent(context, widgetClick));

        buildWidgetContent(context);
        // Updating by component name applies the same views to every placed instance of this
        // provider, not only to appWidgetId.
        appWidgetManager.updateAppWidget(wordWidget, remoteViews);
    }
    //end onUpdate

    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        // All three intents share request code 0 but differ in action, so the system keeps them as
        // separate PendingIntents.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * A started, unbound service whose only job on Android O and later is to keep the foreground
     * notification posted.
     */
    public static class UpdateService extends Service {

        /**
         * Static, so the latest builder is reachable without an instance of the service.
         */
        public static NotificationCompat.Builder notificationBuilder;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            super.onStartCommand(intent, flags, startId);
            Log.v("UpdateService", "WordWidget - UpdateService - onStartCommand called");

            // Each start command posts the notification again under a new time-based id, after the
            // one posted from onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                foregroundNotification();
            }
            // If the system kills the service it is not recreated until the widget starts it
            // again.
            return START_NOT_STICKY;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.v("UpdateService", "WordWidget - UpdateService - onCreate called");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                foregroundNotification();
            }
        }

        private void foregroundNotification()
        {
            Log.v("UpdateService", "WordWidget - UpdateService - foregroundNotification called");

            String title = "Learn To Master";
            String contentText = "Spanish Word of the Day";

            try {
                // Passes true with a zero date, unlike buildWidgetContent, which passes false with
                // the selected date.
                String line = FileHandler.getLineFromFile(getApplicationContext(), true, 0, 0, 0);
                String [] words = line.split("\\|"); //\\ escapes the | separator character
                // With fields "a|hola|hello|interj|ex1|tr1" the title becomes "hola (interj) -
                // hello" and the text "ex1 - tr1"; on any failure the fixed strings above stay.
                title = words[1] + " (" + words[3] + ") - " + words[2];
                contentText = words[4] + " - " + words[5];
            }
            catch (Exception exc)
            {
            }

            // The id is in the range 1 to 10000 and depends on the time of the call; startForeground
            // refuses 0.
            int notificationId = (int) (System.currentTimeMillis() % 10000) + 1;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                CharSequence name = "Learn a Different Word Every Day";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel("SpanishWordOfTheDay_ChannelId", name, importance);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists does not add a second channel, so
                // repeated calls are harmless.
                notificationManager.createNotificationChannel(notificationChannel);
            }

            Intent mainIntent = new Intent(this, ExamplesActivity.class);
            // FLAG_UPDATE_CURRENT lets later calls replace the extras of the existing
            // PendingIntent rather than keep the first one.
            PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder = new NotificationCompat.Builder(this,"SpanishWordOfTheDay_ChannelId");
            notificationBuilder.setContentIntent(mainPendingIntent);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setColor(ContextCompat.getColor(this, R.color.primary_dark))
                    .setContentTitle(title)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentText(contentText)
                    .build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            // Called from onCreate and onStartCommand on Android O and later, which meets the
            // startForeground deadline that startForegroundService sets.
            startForeground(notificationId, notification);
        }


        public RemoteViews buildUpdate(Context context) {
            Log.v("UpdateService", "WordWidget - UpdateService - buildUpdate called");
            // Refreshes the foreground notification before reading the same entry that
            // foregroundNotification uses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                foregroundNotification();
            }

            Resources res = context.getResources();
            String[] monthNames = res.getStringArray(R.array.month_names);

            Time today = new Time();
            today.setToNow();

            String wordTitle = null;
            String wordType = null;
            String meaning = null;
            String example1 = null;
            String translation1 = null;
            String example2 = null;
            String translation2 = null;

            try {
                String line = FileHandler.getLineFromFile(context, true, 0, 0, 0);
                String [] words = line.split("\\|"); //\\ escapes the | separator character
                wordTitle = words[1];
                meaning = words[2];
                wordType = words[3];
                example1 = words[4];
                translation1 = words[5];
                example2 = words[6];
                translation2 = words[7];

                Log.v("WordWidget", "WordWidget buildUpdate - line:" + line);
            }
            catch(Exception exc)
            {
                Log.e("WordWidget", "WordWidget buildUpdate - Exception", exc);
            }

            return new RemoteViews(context.getPackageName(), R.layout.widget_word);
        }
    }
}
