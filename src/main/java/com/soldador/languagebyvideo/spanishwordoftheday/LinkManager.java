/*
 * Holds compile-time string constants: three store tags, a link to each app's listing in each
 * store, developer-wide listing links and a privacy policy address. Links are grouped in threes by
 * store prefix, and every link in a group carries the same package id. Nothing here picks among
 * them at run time; the settings screen reads the rate and privacy entries directly.
 */
package com.soldador.languagebyvideo.spanishwordoftheday;

public class LinkManager
{
	/**
	 * Store tags are plain strings whose text matches their constant names, so they are compared
	 * with equals.
	 */
	public static final String GOOGLE = "GOOGLE";
	public static final String AMAZON = "AMAZON";
	public static final String SAMSUNG = "SAMSUNG";
	/**
	 * STORE aliases the GOOGLE tag. As a static final String set from a constant expression, it is
	 * inlined into every class that reads it, so changing it needs those classes rebuilt, not just
	 * this one.
	 */
	public static final String STORE = GOOGLE;

	/**
	 * Each product has one constant per store. The GOOGLE form is a web details page keyed by id=,
	 * the AMAZON form is a web download page keyed by p=, and the SAMSUNG form is a custom-scheme
	 * URI that only opens where an installed app handles that scheme.
	 */
	public static final String GOOGLE_LEARN_SPANISH_BY_VIDEO = "http://market.android.com/details?id=com.soldador.languagebyvideo.lsbv";
	public static final String AMAZON_LEARN_SPANISH_BY_VIDEO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lsbv";
	public static final String SAMSUNG_LEARN_SPANISH_BY_VIDEO = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lsbv";


	/**
	 * Trial links differ from the full ones above only by a trailing t on the package id.
	 */
	public static final String GOOGLE_LEARN_SPANISH_BY_VIDEO_TRIAL = "http://market.android.com/details?id=com.soldador.languagebyvideo.lsbvt";
	public static final String AMAZON_LEARN_SPANISH_BY_VIDEO_TRIAL = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lsbvt";
	public static final String SAMSUNG_LEARN_SPANISH_BY_VIDEO_TRIAL = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lsbvt";

	public static final String GOOGLE_LEARN_ENGLISH_BY_VIDEO = "http://market.android.com/details?id=com.soldador.languagebyvideo.lebv";
	public static final String AMAZON_LEARN_ENGLISH_BY_VIDEO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lebv";
	public static final String SAMSUNG_LEARN_ENGLISH_BY_VIDEO = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lebv";

	public static final String GOOGLE_LEARN_ENGLISH_BY_VIDEO_TRIAL = "http://market.android.com/details?id=com.soldador.languagebyvideo.lebvt";
	public static final String AMAZON_LEARN_ENGLISH_BY_VIDEO_TRIAL = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.languagebyvideo.lebvt";
	public static final String SAMSUNG_LEARN_ENGLISH_BY_VIDEO_TRIAL = "samsungapps://ProductDetail/com.soldador.languagebyvideo.lebvt";

	/**
	 * Only a GOOGLE form exists for this app; the settings screen's rate button opens it whatever
	 * STORE holds.
	 */
	public static final String GOOGLE_SPANISH_WORD_OF_THE_DAY = "http://market.android.com/details?id=com.soldador.languagebyvideo.spanishwordoftheday";

	/**
	 * The two guitar pairs share one package prefix, and their FREE and PRO ids differ only in the
	 * final letter.
	 */
	public static final String GOOGLE_GUITAR_RIFF_FREE = "http://market.android.com/details?id=com.soldador.learntomaster.grf";
	public static final String AMAZON_GUITAR_RIFF_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.grf";
	public static final String SAMSUNG_GUITAR_RIFF_FREE = "samsungapps://ProductDetail/com.soldador.learntomaster.grf";

	public static final String GOOGLE_GUITAR_RIFF_PRO = "http://market.android.com/details?id=com.soldador.learntomaster.grp";
	public static final String AMAZON_GUITAR_RIFF_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.grp";
	public static final String SAMSUNG_GUITAR_RIFF_PRO = "samsungapps://ProductDetail/com.soldador.learntomaster.grp";

	public static final String GOOGLE_GUITAR_SCALES_AND_JAM_FREE = "http://market.android.com/details?id=com.soldador.learntomaster.gsajf";
	public static final String AMAZON_GUITAR_SCALES_AND_JAM_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gsajf";
	public static final String SAMSUNG_GUITAR_SCALES_AND_JAM_FREE = "samsungapps://ProductDetail/com.soldador.learntomaster.gsajf";

	public static final String GOOGLE_GUITAR_SCALES_AND_JAM_PRO = "http://market.android.com/details?id=com.soldador.learntomaster.gsajp";
	public static final String AMAZON_GUITAR_SCALES_AND_JAM_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.learntomaster.gsajp";
	public static final String SAMSUNG_GUITAR_SCALES_AND_JAM_PRO = "samsungapps://ProductDetail/com.soldador.learntomaster.gsajp";

	/**
	 * The piano ear training ids differ in more than the last letter, so neither can be derived
	 * from the other by swapping a suffix.
	 */
	public static final String GOOGLE_PIANO_EAR_TRAINING_FREE = "http://market.android.com/details?id=com.soldador.themelodymaster.phl";
	public static final String AMAZON_PIANO_EAR_TRAINING_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.phl";
	public static final String SAMSUNG_PIANO_EAR_TRAINING_FREE = "samsungapps://ProductDetail/com.soldador.themelodymaster.phl";

	public static final String GOOGLE_PIANO_EAR_TRAINING_PRO = "http://market.android.com/details?id=com.soldador.themelodymaster.petp";
	public static final String AMAZON_PIANO_EAR_TRAINING_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.petp";
	public static final String SAMSUNG_PIANO_EAR_TRAINING_PRO = "samsungapps://ProductDetail/com.soldador.themelodymaster.petp";

	public static final String GOOGLE_PIANO_MELODY_FREE = "http://market.android.com/details?id=com.soldador.themelodymaster.pmf";
	public static final String AMAZON_PIANO_MELODY_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.pmf";
	public static final String SAMSUNG_PIANO_MELODY_FREE = "samsungapps://ProductDetail/com.soldador.themelodymaster.pmf";

	public static final String GOOGLE_PIANO_MELODY_PRO = "http://market.android.com/details?id=com.soldador.themelodymaster.pmp";
	public static final String AMAZON_PIANO_MELODY_PRO = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.pmp";
	public static final String SAMSUNG_PIANO_MELODY_PRO = "samsungapps://ProductDetail/com.soldador.themelodymaster.pmp";

	/**
	 * These unsuffixed piano scales constants point at the id ending in p, while the FREE group
	 * below ends in f.
	 */
	public static final String GOOGLE_PIANO_SCALES_AND_JAM = "http://market.android.com/details?id=com.soldador.themelodymaster.psajp";
	public static final String AMAZON_PIANO_SCALES_AND_JAM = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.psajp";
	public static final String SAMSUNG_PIANO_SCALES_AND_JAM = "samsungapps://ProductDetail/com.soldador.themelodymaster.psajp";

	public static final String GOOGLE_PIANO_SCALES_AND_JAM_FREE = "http://market.android.com/details?id=com.soldador.themelodymaster.psajf";
	public static final String AMAZON_PIANO_SCALES_AND_JAM_FREE = "http://www.amazon.com/gp/mas/dl/android?p=com.soldador.themelodymaster.psajf";
	public static final String SAMSUNG_PIANO_SCALES_AND_JAM_FREE = "samsungapps://ProductDetail/com.soldador.themelodymaster.psajf";

	/**
	 * In the developer-wide listings, the GOOGLE form is a search query, while the AMAZON form
	 * filters by the package prefix shared by every id in this class.
	 */
	public static final String GOOGLE_ALL_APPS_BY_DEVELOPER = "http://play.google.com/store/search?q=pub:Example Apps";
	public static final String AMAZON_ALL_APPS_BY_DEVELOPER = "http://www.amazon.com/gp/mas/dl/android?s=com.soldador";
	public static final String SAMSUNG_ALL_APPS_BY_DEVELOPER = "samsungapps://SellerDetail/SELLER_ID";

	/**
	 * Opened by the settings screen's privacy button, which catches a failure to start a viewer
	 * and shows a toast instead.
	 */
	public static final String PRIVACY_POLICY = "https://appmaker.example/privacypolicy.html";
}
