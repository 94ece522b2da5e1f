/*
 * Shows a full-screen settings page for picking an accent from a single-choice dialog, rating the
 * app, opening the privacy policy or going back. The accent is stored as an index into two
 * parallel string-array resources and saved under one shared-preferences key. onCreate loads the
 * arrays and preferences, and onResume rereads the index to refresh the label. onCreate also
 * measures the screen and sets public static size flags.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity implements View.OnClickListener
{
	public static final String LOG_TAG = "languagebyvideo";
	private Button changeAccentButton;
	private TextView accentTextView;
	private Button rateButton; 
	private Button privacyButton; 
	private static ImageView backArrowView;
	
	/**
	 * These are diagonal thresholds in inches, set below the nominal sizes, so a screen measuring
	 * 6.9 inches counts as a seven-inch tablet.
	 */
	public static final double SEVEN_INCHES = 6.8;
	public static final double TEN_INCHES = 9.5;
	/**
	 * Stays 1.0 until onCreate runs, then holds the display's density scale, e.g. 2.0 on a 320 dpi
	 * screen.
	 */
	public static float DENSITY = 1.0F;
	public static boolean large = false;
	public static boolean xlarge = false;

	/**
	 * Set by onCreate from the measured diagonal; both stay false below 6.8 inches.
	 */
	public static boolean isSevenInchTablet = false;
	public static boolean isTenInchTablet = false;
	
	public static final String KEY_ACCENTS_IDX = "Key_Accents_Idx";
	/**
	 * Used before any accent is saved; it must be a valid index into both accent arrays, or the
	 * lookup in onResume throws.
	 */
	public static int defaultAccentIdx = 10;
	/**
	 * These are static and assigned only in onCreate, so onResume and the dialog depend on
	 * onCreate running first; both arrays are read by the same index and must stay the same
	 * length.
	 */
	private static SharedPreferences sharedPrefs;
    public static int accentsIdx;
    public static String[] accentNamesArray;
    public static String[] accentValuesArray;


    @Override
 	public void onCreate(Bundle savedInstanceState)
 	{
 		super.onCreate(savedInstanceState);

    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
 		setContentView(R.layout.settings);
 		
 		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        accentsIdx = sharedPrefs.getInt(KEY_ACCENTS_IDX, defaultAccentIdx);
        accentNamesArray = getResources().getStringArray(R.array.accents_names);
        accentValuesArray = getResources().getStringArray(R.array.accents_values);

	    changeAccentButton = findViewById(R.id.accents_button);
	    changeAccentButton.setOnClickListener(this);
    	accentTextView = findViewById(R.id.accent_text);


	    rateButton = findViewById(R.id.rate_button);
	    rateButton.setOnClickListener(this);

	    privacyButton = findViewById(R.id.privacy_button);
	    privacyButton.setOnClickListener(this);
	 
	    backArrowView = findViewById(R.id.back_arrow_view);
	    backArrowView.setOnClickListener(this);
    	
		// Keeps only the size bits of screenLayout; large and xlarge are exact matches, so an
		// xlarge screen is not also large.
		int screenLayoutSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		xlarge = screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		large = screenLayoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		DENSITY = metrics.density;
	
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float widthDPI = metrics.xdpi;
		float heightDPI = metrics.ydpi;
		// Converts pixels to inches per axis, then applies Pythagoras: 1200x1920 at 213 dpi gives
		// about 5.63 by 9.01, a diagonal near 10.6, which sets isTenInchTablet.
		float widthInches = width / widthDPI;
		float heightInches = height / heightDPI;
		double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));
		if (diagonalInches >= TEN_INCHES)
		{
			// 10 inches, most likely a 10" tablet
			isTenInchTablet = true;
		}
		else if (diagonalInches >= SEVEN_INCHES)
		{
			// 7 inches, possibly 7" tablet
			isSevenInchTablet = true;	
		}

		Log.v("ExamplesActivity", "size large:" + large + " xlarge:" + xlarge + " isSevenInchTablet:" + isSevenInchTablet + " isTenInchTablet:" + isTenInchTablet + " diagonalInches:" + diagonalInches);

	}
    
    @Override
	protected void onResume()
    {
        super.onResume();
        // Reread on every resume so the label matches the saved index.
        accentsIdx = sharedPrefs.getInt(KEY_ACCENTS_IDX, defaultAccentIdx);
        accentTextView.setText(accentNamesArray[accentsIdx]);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
	protected void onPause()
    {
        Log.v(LOG_TAG, "onPause selected");
        super.onPause();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
	@Override
	public void onClick(View v)
	{
        if (v.getId() == R.id.accents_button)
        {
			// Opens with the current index checked; tapping a row saves it at once and closes the
			// dialog, with no confirm button.
			AlertDialog alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
			.setTitle("Select Spanish Accent")
			.setSingleChoiceItems(accentNamesArray, accentsIdx, new DialogInterface.OnClickListener()
			{
			  @Override
			  public void onClick(DialogInterface dialog, int selectedOption)
			  {
					String accentsValue = accentValuesArray[selectedOption];
					String accentsValueName = accentNamesArray[selectedOption];

				accentTextView.setText(accentsValueName);
				accentsIdx = selectedOption;
				// Selected accent is saved to shared preferences
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt(KEY_ACCENTS_IDX, accentsIdx);
				// apply writes asynchronously; the in-memory index and the label are already
				// updated.
				editor.apply();	     

				dialog.dismiss();
			  }
			})
			.create();

			// Showing a dialog while the activity is finishing can fail on a dead window, so the
			// dialog is skipped in that case.
			if (!isFinishing())
			{
				alertDialog.show();
			}
          }
        else if (v.getId() == R.id.rate_button)
        {
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        // Uses the GOOGLE listing directly rather than choosing a link by STORE.
	        intent.setData(Uri.parse(LinkManager.GOOGLE_SPANISH_WORD_OF_THE_DAY));
	        startActivity(intent);
          }
        else if (v.getId() == R.id.privacy_button)
        {
        	try
        	{
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(LinkManager.PRIVACY_POLICY));
		        startActivity(intent);
        	}
        	catch(Exception e)
        	{
    			// Reached on any failure to start a viewer, such as no app handling the URI.
    			Toast.makeText(this, "Unable to open Privacy Policy. Get in touch with developers.", Toast.LENGTH_LONG).show();
        	}
          }          
        else if (v.getId() == R.id.back_arrow_view)
        {
            // Acts like the system back key, which normally finishes this activity.
            onBackPressed();
          }          
	}

}
