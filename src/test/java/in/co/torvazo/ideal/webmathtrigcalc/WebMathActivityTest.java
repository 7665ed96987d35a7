/*
 * Tests the main screen: the topic list, the disclaimer, opening a topic on the phone and tablet
 * layouts, and the options menu. Its static helpers are also used by the other test classes.
 * launch() starts the activity that the manifest names as launcher. clickChild() clicks a topic by
 * group and child, and openForm() follows that click into an ItemDetailActivity. selectMenuItem()
 * returns the activity that a menu item starts. The helpers idle the main looper so that posted
 * work and fragment transactions finish before any assertion.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebMathActivityTest {

	/** Starts the manifest's launcher activity, as the launcher does. */
	static WebMathActivity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Going through the launch intent also checks that the manifest's launcher is
		// WebMathActivity; the cast below fails if it is not.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		WebMathActivity activity = (WebMathActivity) Robolectric.buildActivity(launcher, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void clickChild(WebMathActivity activity, int group, int child) {
		ExpandableListView elv = activity.expandableListFragment.elv;
		// The flat index counts every visible row, so it depends on which groups are open. With
		// both groups open, (1, 0) is index 4: Trigonometry 0, its two children 1 and 2, Calculus
		// 3, then Derivative 4.
		int flat = elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// The list delivers a touch only to enabled rows.
		assertTrue(elv.getAdapter().isEnabled(flat));
		elv.performItemClick(null, flat, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherShowsTopicList() throws Exception {
		ExpandableListView elv = launch().expandableListFragment.elv;
		// Both groups open: every topic has a row on screen.
		String[] rows = { "Trigonometry", "Simplify a trigonometric expression", "Right triangle", "Calculus",
				"Derivative", "Quotient rule", "Indefinite integral", "Definite integral" };
		// Eight rows, two groups and six children, appear only when both groups are expanded.
		assertEquals(rows.length, elv.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			TextView row = (TextView) elv.getChildAt(i);
			// The row must be laid out and visible, not just present in the adapter.
			assertTrue(row.isShown() && row.getHeight() > 0);
			assertEquals(rows[i], row.getText().toString());
			// Printing is only for the test log; no assertion depends on it.
			System.out.println(row.getText());
		}
	}

	@Test
	public void disclaimerShowsUntilOkIsPressed() throws Exception {
		// From N on, preferences opened world-readable or -writable throw.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// No acceptance is stored yet, so this launch shows the disclaimer.
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Disclaimer", shadowOf(dialog).getTitle().toString());
		TextView content = dialog.findViewById(R.id.agreement_content);
		assertTrue(content.getText().toString().contains("online math solver"));

		// Dismissing it without OK stores nothing, so the next launch shows it again.
		dialog.dismiss();
		assertFalse(WebMathActivity.getTCAccepted(RuntimeEnvironment.getApplication()));
		launch();
		// Two dialogs have been shown: one on each launch so far.
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		// The neutral button is the disclaimer's OK; pressing it stores the acceptance.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(WebMathActivity.getTCAccepted(RuntimeEnvironment.getApplication()));
		launch();
		// The count stays at 2, so the third launch showed no disclaimer.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	/** Clicks a topic on the phone layout and starts the activity that the click asks for. */
	static ItemDetailActivity openForm(int group, int child) throws Exception {
		WebMathActivity main = launch();
		clickChild(main, group, child);
		// On the phone layout a click starts an activity instead of filling a pane; its intent is
		// used to build the ItemDetailActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
		ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static ItemDetailFragment detail(FragmentActivity activity) {
		return (ItemDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void topicOnPhoneOpensItsForm() throws Exception {
		ItemDetailActivity activity = openForm(1, 1);
		// item_id carries the layout resource of the form, here qotient_rule for group 1, child 1.
		assertEquals(R.layout.qotient_rule, activity.getIntent().getIntExtra("item_id", 0));
		assertEquals("Quotient Rule", text(activity, R.id.gopoly_title));
		assertEquals("Differentiates a fraction with the quotient rule.", text(activity, R.id.gopoly_subtitle));
		assertEquals("Enter the numerator, the denominator and the variable.", text(activity, R.id.gopoly_input_desc));
		assertEquals("For example sin(x) over x^2+1 with respect to x.", text(activity, R.id.gopoly_describe));
		assertEquals("Press Differentiate to see the steps.", text(activity, R.id.gopoly_submit_text));
		assertEquals("Differentiate", text(activity, R.id.gopoly_button1));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void topicOnTabletReplacesDetailPane() throws Exception {
		WebMathActivity activity = launch();
		assertTrue(activity.mTwoPane);
		// Before any click, the detail fragment's root is a placeholder text.
		assertEquals("Pick a topic from the list.", ((TextView) detail(activity).rootView).getText().toString());

		clickChild(activity, 0, 1);
		// In two-pane mode the click starts no activity; the form replaces the pane, and the right
		// triangle's root is triangle_layout.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Right Triangle", text(activity, R.id.gopoly_title));
		assertEquals(R.id.triangle_layout, detail(activity).rootView.getId());
	}

	/** Picks an item of the options menu that the activity inflates. */
	static Intent selectMenuItem(WebMathActivity activity, int id) {
		// RoboMenu lets onCreateOptionsMenu inflate the real menu. onOptionsItemSelected must
		// return true to show that it handled the item.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(id)));
		// The started intent is read from the application's shadow, not from the activity's.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void feedbackSendsMail() throws Exception {
		Intent mail = selectMenuItem(launch(), R.id.menu_feedback);
		// Feedback goes out as an ACTION_SEND intent carrying the recipient and the subject as
		// extras.
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@feedback.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Feedback - IDEAL WebMATH Trigonometry & Calculus", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutShowsAboutText() throws Exception {
		Intent intent = selectMenuItem(launch(), R.id.menu_about);
		About about = Robolectric.buildActivity(About.class, intent).setup().get();
		// About sets a bare TextView as its content, so that view is the first child of
		// android.R.id.content.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().contains("online math solver"));
	}
}
