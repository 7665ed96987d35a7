/*
 * Constants shared by the activities: the package and launch-activity names of the apps offered in
 * the list, the strings sent with analytics events, and the store URI prefixes and query suffix
 * used when an app is not installed. GetApps tests installation by package name, starts an app by
 * pairing the package with its launch class, and builds store links from the prefixes.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

public class Constants {
	/**
	 * Package names checked with the package manager and appended to the store URI prefixes; each
	 * pairs with the _MAINCLASS constant of the same stem.
	 */
	final public static String WEB_MATH_K8 = "in.co.torvazo.ideal.webmath";
	final public static String WEB_MATH_ALGEBRA = "in.co.torvazo.ideal.webmathalgebra1";
	final public static String WEB_MATH_EVERYONE = "in.co.torvazo.ideal.webmathmathforeveryone";
	final public static String WEB_MATH_TRIGNOMETRY = "in.co.torvazo.ideal.webmathtrigcalc";
	final public static String WEB_MATH_GENERAL = "org.easyaccess.webmathgeneralmath";
	final public static String KHANDROID = "org.khanacademy.videos1";
	final public static String WEB_MATH_GEOMETRY = "org.easyaccess.webmathgeometry";
	
	/**
	 * Fully qualified activity class names passed to Intent.setClassName together with the
	 * matching package constant.
	 */
	final public static String WEB_MATH_K8_MAINCLASS = "in.co.torvazo.ideal.webmath.Splash";
	final public static String WEB_MATH_ALGEBRA_MAINCLASS = "in.co.torvazo.ideal.webmathalgebra1.Splash";
	final public static String WEB_MATH_EVERYONE_MAINCLASS = "in.co.torvazo.ideal.webmathmathforeveryone.Splash";
	final public static String WEB_MATH_TRIGNOMETRY_MAINCLASS = "in.co.torvazo.ideal.webmathtrigcalc.Splash";
	final public static String WEB_MATH_GENERAL_MAINCLASS = "org.easyaccess.webmathgeneralmath.Splash";
	final public static String KHANDROID_MAINCLASS = "org.khanacademy.videos.MainActivity";
	final public static String WEB_MATH_GEOMETRY_MAINCLASS = "org.easyaccess.webmathgeometry.Splash";

	final public static int ADVIEW_ID = 99;
	final public static String EVENT_CATEGORY_UI = "Event_category - UI_Event";
	final public static String EVENT_ACTION_EXPANDLIST_CHILD_CLICKED = "Event_action - Expendable list child_clicked";
	final public static String EVENT_ACTION_EXPANDLIST_CLICKED = "Event_action - Expendable list clicked";
	final public static String EVENT_LABEL_GROUP_POSITION = "group position";
	final public static String EVENT_LABEL_LISTITEMPOSITION = "list item clicked position";
	final public static String EVENT_ACTION_OPTIONITEMSELECTED = "Event_action - MenuItem clicked";
	final public static String EVENT_LABEL_ID = "view Id";
	/**
	 * The same event value in two forms: the string goes into the map-based send call and the long
	 * into sendEvent.
	 */
	final public static String EVENT_VALUE_STRING = "1";
	final public static long EVENT_VALUE = 1L;
	final public static String EVENT_ACTION_BUTTON_CLICKED = "Event_action - Button clicked";
	final public static String EVENT_LABEL_DIALOG_BUTTON = "dialogButton";
	final public static String EVENT_ACTION_MENU_CLICKED = "Event_action - Menu clicked";
	final public static String EVENT_ACTION_DONE_CLICKED ="Event_action - Done clicked";
	final public static String EVENT_LABEL_DONE_CLICKED = "done";
	
	/**
	 * Both prefixes end at id=, so the package name is appended directly; the market scheme is
	 * tried first and the https form is the fallback.
	 */
	public static final String GOOGLE_PLAY = "market://details?id=";
	public static final String GOOGLE_PLAY_WEB = "https://play.google.com/store/apps/details?id=";
	/**
	 * Starts with & so it can follow the package id as a further query parameter; it is already
	 * percent-encoded and is appended unchanged.
	 */
	public static final String GOOGLE_ANALYTICS_REFFERER = "&referrer=utm_source%3DWebMATH-Trigonometry and calculus%26utm_medium%3DAndroid-App%26utm_campaign%3DIn_App_Promotion";
	
	public Constants() {
	}

}
