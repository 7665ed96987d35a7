package in.co.torvazo.ideal.webmathtrigcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebMathActivityTest {

	/** Starts the manifest's launcher activity, as the launcher does. */
	static WebMathActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		WebMathActivity activity = (WebMathActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void clickChild(WebMathActivity activity, int group, int child) {
		ExpandableListView elv = activity.expandableListFragment.elv;
		int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The list delivers a touch only to enabled rows.
		assertTrue(elv.getAdapter().isEnabled(flat));
		elv.performItemClick(null, flat, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherShowsTopicList() throws Exception {
		WebMathActivity activity = launch();
		ExpandableListView elv = activity.expandableListFragment.elv;
		ExpandableListAdapter adapter = elv.getExpandableListAdapter();
		String[][] expected = { { "Trigonometry", "Simplify a trigonometric expression", "Right triangle" },
				{ "Calculus", "Derivative", "Quotient rule", "Indefinite integral", "Definite integral" } };
		assertEquals(2, adapter.getGroupCount());
		for (int g = 0; g < 2; g++) {
			assertTrue(elv.isGroupExpanded(g));
			assertEquals(expected[g][0], adapter.getGroup(g));
			System.out.println(adapter.getGroup(g));
			assertEquals(expected[g].length - 1, adapter.getChildrenCount(g));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				TextView row = (TextView) adapter.getChildView(g, c, false, null, elv);
				assertEquals(expected[g][c + 1], row.getText().toString());
				System.out.println("  " + row.getText());
			}
		}
	}

	@Test
	public void disclaimerShowsUntilOkIsPressed() throws Exception {
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());
		TextView content = dialog.findViewById(R.id.agreement_content);
		assertTrue(content.getText().toString().contains("online math solver"));

		// Dismissing it without OK stores nothing, so the next launch shows it again.
		dialog.dismiss();
		assertFalse(WebMathActivity.getTCAccepted(RuntimeEnvironment.getApplication()));
		launch();
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WebMathActivity.getTCAccepted(RuntimeEnvironment.getApplication()));
		launch();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
