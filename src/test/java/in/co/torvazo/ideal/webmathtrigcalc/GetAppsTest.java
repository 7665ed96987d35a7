/*
 * Tests the more-apps screen reached from the main menu: its six rows, what a tap does for an
 * installed or a missing app, and the Up button. open() launches the main activity, picks the menu
 * item and builds GetApps from the intent that this starts, so each test begins as a user would.
 * tapRow() taps a row, answers the dialog if asked, and returns whatever activity was started. The
 * package manager's shadow decides whether an app counts as installed.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import static in.co.torvazo.ideal.webmathtrigcalc.WebMathActivityTest.launch;
import static in.co.torvazo.ideal.webmathtrigcalc.WebMathActivityTest.selectMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GetAppsTest {

	/**
	 * Idling the main looper runs anything posted during setup before a test reads the screen.
	 */
	static GetApps open() throws Exception {
		Intent intent = selectMenuItem(launch(), R.id.menu_more_apps);
		GetApps activity = Robolectric.buildActivity(GetApps.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * A dialogButton of 0 means no dialog is expected, as for an installed app. Otherwise the
	 * latest dialog's button of that kind is clicked. Returns null when nothing was started.
	 */
	static Intent tapRow(GetApps activity, int position, int dialogButton) {
		activity.getListView().performItemClick(null, position, position);
		if (dialogButton != 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(dialogButton).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void moreAppsListsSixAppsWithIconAndSummary() throws Exception {
		GetApps activity = open();
		ListAdapter adapter = activity.getListAdapter();
		// icons, titles and summaries are in row order: row i must match index i of each array.
		int[] icons = { R.drawable.generalmath_launcher, R.drawable.matheveryone_launcher, R.drawable.algebra_launcher,
				R.drawable.plotgeometry_launcher, R.drawable.k8_launcher, R.drawable.khanlogo };
		String[] titles = activity.getResources().getStringArray(R.array.more_apps_trigno);
		String[] summaries = { "Arithmetic, fractions and percentages.", "Everyday math problems, step by step.",
				"Equations, polynomials and factoring.", "Graphs, shapes and areas.", "Math for school grades K to 8.",
				"Free video lessons on math." };
		assertEquals(6, adapter.getCount());
		for (int i = 0; i < 6; i++) {
			View row = adapter.getView(i, null, activity.getListView());
			ImageView icon = row.findViewById(R.id.rowImageView1);
			// getCreatedFromResId checks which resource the row's drawable came from, without
			// comparing images.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.rowTextView1)).getText().toString());
			assertEquals(summaries[i], ((TextView) row.findViewById(R.id.rowTextView2)).getText().toString());
		}
	}

	@Test
	public void installedAppIsStartedInNewTask() throws Exception {
		GetApps activity = open();
		// A PackageInfo that holds only the package name is enough for row 1's app to count as
		// installed.
		PackageInfo info = new PackageInfo();
		info.packageName = Constants.WEB_MATH_EVERYONE;
		shadowOf(activity.getPackageManager()).installPackage(info);
		Intent started = tapRow(activity, 1, 0);
		assertEquals(Constants.WEB_MATH_EVERYONE, started.getComponent().getPackageName());
		assertEquals(Constants.WEB_MATH_EVERYONE_MAINCLASS, started.getComponent().getClassName());
		// Comparing the whole flag value checks that FLAG_ACTIVITY_NEW_TASK is the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}

	@Test
	public void missingAppOffersStoreLink() throws Exception {
		GetApps activity = open();
		// Row 2's app is not installed; the negative answer starts nothing, so the result is null.
		assertNull(tapRow(activity, 2, AlertDialog.BUTTON_NEGATIVE));

		// Row 0's positive answer opens the store link built from the store prefix, the package
		// name and the referrer suffix.
		Intent started = tapRow(activity, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("General Math is not installed. Open its store page?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(Uri.parse(Constants.GOOGLE_PLAY + Constants.WEB_MATH_GENERAL + Constants.GOOGLE_ANALYTICS_REFFERER),
				started.getData());
	}

	@Test
	public void missingAppFallsBackToWebStoreLink() throws Exception {
		GetApps activity = open();
		// Only the web store URL is registered to an activity. With checkActivities on, starting
		// an intent that nothing resolves fails, so the store-app link fails and GetApps must fall
		// back to this web link.
		Uri web = Uri.parse(Constants.GOOGLE_PLAY_WEB + Constants.WEB_MATH_ALGEBRA);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(web, tapRow(activity, 2, AlertDialog.BUTTON_POSITIVE).getData());
	}

	@Test
	public void upReturnsToMainScreen() throws Exception {
		GetApps activity = open();
		// The Up arrow shows only when the DISPLAY_HOME_AS_UP bit is set.
		assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebMathActivity.class.getName(), up.getComponent().getClassName());
	}
}
