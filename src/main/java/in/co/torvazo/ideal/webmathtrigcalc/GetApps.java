/*
 * Shows a list of related apps with an ad banner, and on a tap either launches the chosen app or
 * offers to open its store page. Each tap is reported to analytics first. The list position then
 * selects a package and launch class from Constants, and isPackageExists decides between starting
 * the app and showing an install dialog whose OK button opens the store, falling back to a web
 * URL. The tracker behind every report is fetched in onStart. The order of the more_apps_trigno
 * array must match the switch cases here and in MyAdapter.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class GetApps extends ListActivity {

	/**
	 * Set to the activity itself in onCreate and captured by the dialog listeners, which use it to
	 * build dialogs and start activities.
	 */
	Context context = null;
	/**
	 * Null until onStart assigns it; isPackageExists and every click and dialog handler send
	 * through it.
	 */
	private Tracker gaTracker = null;
	/**
	 * The simple class name, GetApps, which starts every event label built in onListItemClick.
	 */
	private String labelPrefix = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);

		context = this;

		// Rows show the entries of more_apps_trigno, and MyAdapter adds an icon and summary by
		// position, so this array's order must stay in step with both position switches.
		setListAdapter(
				new MyAdapter(this,R.layout.row_view,R.id.rowTextView1, getResources().getStringArray(R.array.more_apps_trigno)));

		labelPrefix = this.getClass().getSimpleName();

		AdView adView = (AdView)this.findViewById(R.id.adView_lst_main);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner is destroyed in onDestroy, which finds it again by the same id.
		adView.loadAd(adRequest);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
			
		// The label is the class prefix, a dot and the tapped entry's text, for example "GetApps."
		// followed by entry 2 for position 2. It is final so the dialog listeners below can
		// capture it.
		final String label = new StringBuilder().append(labelPrefix).append(".").append(getResources().getStringArray(R.array.more_apps_trigno)[position]).toString();

		Map<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("eventCategory", Constants.EVENT_CATEGORY_UI);
		eventMap.put("eventAction", Constants.EVENT_ACTION_OPTIONITEMSELECTED);
		eventMap.put("eventLabel", label);
		eventMap.put("eventValue", Constants.EVENT_VALUE_STRING);
		// Sent before anything is launched, so every tap is counted whether or not the app is
		// installed.
		gaTracker.send("event", eventMap);

		Intent intent = null;
		// Positions 0 to 5 each map to one app; any other position only sends the event above.
		switch (position) {
		case 0:
			if (isPackageExists(Constants.WEB_MATH_GENERAL, context)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName(Constants.WEB_MATH_GENERAL, Constants.WEB_MATH_GENERAL_MAINCLASS);
				// NEW_TASK makes the other app's activity run in a task of its own rather than in
				// this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.install_dialog_general))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The suffix is appended with no separator, giving
						// "GetApps.<entry>AlrtDialg_Button.OK".
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.OK").toString(), Constants.EVENT_VALUE);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							// The market scheme needs an installed app that handles it. If
							// startActivity throws, the exception is reported and the same package
							// is opened through the https prefix. Cases 0 and 5 add the referrer
							// suffix, while cases 1 to 4 link with the package name only.
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY + Constants.WEB_MATH_GENERAL + Constants.GOOGLE_ANALYTICS_REFFERER));
							context.startActivity(intent);
						} catch (Exception e) {
							gaTracker.sendException("Launching market in the webview\n"+ e.getMessage(), false);
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY_WEB + Constants.WEB_MATH_GENERAL +Constants.GOOGLE_ANALYTICS_REFFERER ));
							// This second startActivity is outside the try, so an exception thrown
							// here propagates out of onClick.
							context.startActivity(intent);
						}

					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only reports the choice; the platform dismisses the dialog when a
						// button is pressed.
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.CANCEL").toString(), Constants.EVENT_VALUE);
					}
				})
				.show();				
			}
			break;

		case 1:
			// Cases 1 to 4 repeat the pattern of case 0, each with its own package, launch class
			// and dialog message.
			if (isPackageExists(Constants.WEB_MATH_EVERYONE, context)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName(Constants.WEB_MATH_EVERYONE, Constants.WEB_MATH_EVERYONE_MAINCLASS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {

				new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.install_dialog_everyone))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.OK").toString(), Constants.EVENT_VALUE);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY+Constants.WEB_MATH_EVERYONE));
							context.startActivity(intent);
						} catch (Exception e) {
							gaTracker.sendException("Launching market in the webview\n"+ e.getMessage(), false);
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY_WEB+Constants.WEB_MATH_EVERYONE));
							context.startActivity(intent);
						}

					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.CANCEL").toString(), Constants.EVENT_VALUE);
					}
				})
				.show();
			}
			break;

		case 2:
			if (isPackageExists(Constants.WEB_MATH_ALGEBRA, context)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName(Constants.WEB_MATH_ALGEBRA, Constants.WEB_MATH_ALGEBRA_MAINCLASS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {

				new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.install_dialog_algebra))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.OK").toString(), Constants.EVENT_VALUE);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY+Constants.WEB_MATH_ALGEBRA));
							context.startActivity(intent);
						} catch (Exception e) {
							gaTracker.sendException("Launching market in the webview\n"+ e.getMessage(), false);
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY_WEB+Constants.WEB_MATH_ALGEBRA));
							context.startActivity(intent);
						}

					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.CANCEL").toString(), Constants.EVENT_VALUE);
					}
				})
				.show();
			}
			break;

		case 3:
			if (isPackageExists(Constants.WEB_MATH_GEOMETRY, context)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName(Constants.WEB_MATH_GEOMETRY, Constants.WEB_MATH_GEOMETRY_MAINCLASS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {

				new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.install_dialog_geometry))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.OK").toString(), Constants.EVENT_VALUE);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY+Constants.WEB_MATH_GEOMETRY));
							context.startActivity(intent);
						} catch (Exception e) {
							gaTracker.sendException("Launching market in the webview\n"+ e.getMessage(), false);
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY_WEB+Constants.WEB_MATH_GEOMETRY));
							context.startActivity(intent);
						}

					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.CANCEL").toString(), Constants.EVENT_VALUE);
					}
				})
				.show();
			}
			break;

		case 4:
			if (isPackageExists(Constants.WEB_MATH_K8, context)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName(Constants.WEB_MATH_K8, Constants.WEB_MATH_K8_MAINCLASS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.install_dialog_k8))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.OK").toString(), Constants.EVENT_VALUE);

						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY+Constants.WEB_MATH_K8));
							context.startActivity(intent);
						} catch (Exception e) {
							gaTracker.sendException("Launching market in the webview\n"+ e.getMessage(), false);
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY_WEB+Constants.WEB_MATH_K8));
							context.startActivity(intent);
						}

					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append("AlrtDialg_Button.CANCEL").toString(), Constants.EVENT_VALUE);
					}
				})
				.show();
			}
			break;

		case 5:
			if (isPackageExists(Constants.KHANDROID, context)) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName(Constants.KHANDROID, Constants.KHANDROID_MAINCLASS);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.install_dialog_khandroid))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the other cases, the OK event here is sent inside the try with a
						// label ending in ".OK", and the cancel button below sends no event.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						try {
							gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI, Constants.EVENT_ACTION_BUTTON_CLICKED, new StringBuilder(label).append(".OK").toString(), Constants.EVENT_VALUE);

							intent.setData(Uri.parse(Constants.GOOGLE_PLAY+Constants.KHANDROID + Constants.GOOGLE_ANALYTICS_REFFERER));
							context.startActivity(intent);
						} catch (Exception e) {
							gaTracker.sendException("Launching market in the webview\n"+ e.getMessage(), false);
							intent.setData(Uri.parse(Constants.GOOGLE_PLAY_WEB+Constants.KHANDROID+Constants.GOOGLE_ANALYTICS_REFFERER));
							context.startActivity(intent);
						}

					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
			break;
		}
	}

	/**
	 * Returns true when the package manager knows targetPackage. A NameNotFoundException means the
	 * package is not installed; this yields false and is reported through the tracker, so the
	 * tracker must already be set.
	 */
	public boolean isPackageExists(String targetPackage, Context ctx) {
		boolean pckg_install = false;
		PackageManager pm = ctx.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
			pckg_install = true;
		} catch (PackageManager.NameNotFoundException e) {
			gaTracker.sendException(targetPackage+" not exists. Error message = "+e.getMessage(), false);
		}
		return pckg_install;
	}


	@Override
	protected void onStart() {
		super.onStart();
		// activityStart and activityStop are paired across onStart and onStop. The tracker is
		// fetched after activityStart, and a screen view named GetApps is sent each time the
		// activity starts again.
		EasyTracker.getInstance().activityStart(this);
		gaTracker = EasyTracker.getTracker();
		gaTracker.sendView("GetApps");
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		((AdView) findViewById(R.id.adView_lst_main)).destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The up button returns to WebMathActivity; any other item goes to the superclass, whose
		// result is returned.
		case android.R.id.home:
			NavUtils.navigateUpTo(this, new Intent(this, WebMathActivity.class));
			ret = true;
			break;

		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
