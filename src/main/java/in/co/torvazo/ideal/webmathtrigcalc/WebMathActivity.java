package in.co.torvazo.ideal.webmathtrigcalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * An activity representing a list of Items. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link ItemDetailActivity} representing item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The list of items is an {@link ExpandableListFragment} and the item details
 * (if present) is a {@link ItemDetailFragment}.
 */
public class WebMathActivity extends FragmentActivity {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a
	 * tablet device.
	 */
	public boolean mTwoPane;
	public ExpandableListFragment expandableListFragment = null;
	String labelPrefix = null;
	private Tracker gaTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_item_list);

		// Holds only the simple class name, used as the first segment of every event label.
		labelPrefix = getClass().getSimpleName();

		if (findViewById(R.id.item_detail_container) != null) {
			// If the detail container view is present, the
			// activity should be in two-pane mode.

			mTwoPane = true;

			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			if (savedInstanceState == null) {

				Bundle arguments = new Bundle();
				// The first detail pane uses the splash layout as its item id, before any list
				// child is picked.
				arguments.putInt(ItemDetailFragment.ARG_ITEM_ID,
						R.layout.splash);
				ItemDetailFragment fragment = new ItemDetailFragment();
				fragment.setArguments(arguments);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.item_detail_container, fragment).commit();
			}
		}

		// The list fragment is declared in the layout, so it exists once setContentView has run.
		expandableListFragment = (ExpandableListFragment) getSupportFragmentManager()
				.findFragmentById(R.id.item_list);
		expandableListFragment.elv.setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						int viewID = getViewID(groupPosition, childPosition);
						onItemSelected(viewID, groupPosition, childPosition);
						// Returning false leaves the click unconsumed, so the list's default
						// handling still runs.
						return false; // false so that event not consumed
					}
				});

		if (findViewById(R.id.item_detail_container) != null) {
			// If the detail container view is present, the
			// activity should be in two-pane mode.
			mTwoPane = true;
		}

		// Look up the AdView as a resource and load a
		// request.
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Nothing is stored unless OK is pressed, so the disclaimer appears on every launch until
		// then. Dismissing it with Back does not count as acceptance.
		boolean accept = getTCAccepted(getApplicationContext());
		if (!accept) {
			showDisclaimer();
		}

	}

	/**
	 * Shows the detail view for the selected item, either in the detail pane
	 * or in a separate activity.
	 */
	public void onItemSelected(int viewID, int group_id, int child_id) {

		// Both branches pass the same three keys, so the detail view reads item_id, group_id and
		// child_id the same way in either mode.
		if (mTwoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putInt(ItemDetailFragment.ARG_ITEM_ID, viewID);
			arguments.putInt(ItemDetailFragment.ARG_GROUP, group_id);
			arguments.putInt(ItemDetailFragment.ARG_CHILD, child_id);
			ItemDetailFragment fragment = new ItemDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.item_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, ItemDetailActivity.class);
			detailIntent.putExtra(ItemDetailFragment.ARG_ITEM_ID, viewID);
			detailIntent.putExtra(ItemDetailFragment.ARG_GROUP, group_id);
			detailIntent.putExtra(ItemDetailFragment.ARG_CHILD, child_id);
			startActivity(detailIntent);
		}
	}

	public static final String PREFERENCE_NAME = "TrigCalc_Pref";
	public static final String PREFERENCE_LAST_VIEWID = "LAST_VIEWID";
	public static final String PREFERENCE_DISCLAIMER_SHOWN = "DISCLAIMER_SHOW";
	public static final int CHAIN_NONE = 0;
	public static final int CHAIN_INTERNET_ERROR = 1;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity, menu);
		return true;
	}

	// shared preference for whether the disclaimer has been accepted
	public static void setTCAccepted(boolean accepted, Context context) {
		// Save preferences
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = pref.edit();
		prefsPrivateEditor.putBoolean(PREFERENCE_DISCLAIMER_SHOWN, accepted);
		// commit() writes synchronously, so the flag is saved before the dialog closes.
		prefsPrivateEditor.commit();
	}

	public static boolean getTCAccepted(Context context) {
		// Restore preferences
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as false, so a first run always shows the disclaimer.
		return pref.getBoolean(PREFERENCE_DISCLAIMER_SHOWN, false);
	}

	void showDisclaimer() {
		// get alert box
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.agreement_window, null);
		TextView tv = (TextView) layout.findViewById(R.id.agreement_content);
		tv.setText(Html.fromHtml(getString(R.string.disclaimer_banner)));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setTitle(getString(R.string.discalimer_info));

		// Setting neutral OK button
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setTCAccepted(true, WebMathActivity.this);
			}
		});

		builder.create().show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {

		case R.id.menu_more_apps:
			startActivity(new Intent(getApplicationContext(), GetApps.class));
			break;

		case R.id.menu_feedback:
			sendFeedback(getApplicationContext());
			break;
			
		case R.id.menu_about:
			startActivity(new Intent(getApplicationContext(), About.class));
			break;
			
		default:
			// Unhandled items go to the framework so its default menu handling still applies.
			ret = super.onOptionsItemSelected(item);
			break;
		}

		return ret;
	}

	public static void sendFeedback(Context c) {
		Intent i = new Intent(Intent.ACTION_SEND);
		String[] emails = { "support@feedback.example" };
		// The caller passes the application context, which is not an Activity. Starting an
		// activity from such a context requires NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(Intent.EXTRA_EMAIL, emails);
		i.putExtra(Intent.EXTRA_SUBJECT,
				"Feedback - IDEAL WebMATH Trigonometry & Calculus");
		i.setType("plain/text");
		c.startActivity(i);

	}

	/**
	 * Maps a clicked child to the layout resource shown in the detail view. Group 0 has children
	 * 0-1 and group 1 has children 0-3. Any other position returns -1 and sends no analytics
	 * event. Clicks arrive only while the activity is visible, which is after onStart, so
	 * gaTracker is already set here.
	 */
	public int getViewID(int groupPosition, int childPosition) {
		int viewID = -1;
		String label;
		switch (groupPosition) {
		case 0:
			switch (childPosition) {
			case 0:
				viewID = R.layout.gopoly_general;

				label = getEventLabel(groupPosition, childPosition);
				Log.d("onChildExpnd", "*label* = " + label);
				gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
						Constants.EVENT_ACTION_EXPANDLIST_CHILD_CLICKED, label,
						Constants.EVENT_VALUE);
				break;

			case 1:
				viewID = R.layout.triangle;
				label = getEventLabel(groupPosition, childPosition);
				Log.d("onChildExpnd", "*label* = " + label);
				gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
						Constants.EVENT_ACTION_EXPANDLIST_CHILD_CLICKED, label,
						Constants.EVENT_VALUE);

				break;
			default:
				break;
			}
			break;
		case 1:
			switch (childPosition) {
			case 0:
				viewID = R.layout.derivatives1;
				label = getEventLabel(groupPosition, childPosition);
				Log.d("onChildExpnd", "*label* = " + label);
				gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
						Constants.EVENT_ACTION_EXPANDLIST_CHILD_CLICKED, label,
						Constants.EVENT_VALUE);

				break;
			case 1:
				viewID = R.layout.qotient_rule;
				label = getEventLabel(groupPosition, childPosition);
				Log.d("onChildExpnd", "*label* = " + label);
				gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
						Constants.EVENT_ACTION_EXPANDLIST_CHILD_CLICKED, label,
						Constants.EVENT_VALUE);

				break;
			case 2:
				viewID = R.layout.integral;
				label = getEventLabel(groupPosition, childPosition);
				Log.d("onChildExpnd", "*label* = " + label);
				gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
						Constants.EVENT_ACTION_EXPANDLIST_CHILD_CLICKED, label,
						Constants.EVENT_VALUE);

				break;
			case 3:
				viewID = R.layout.finite_integral;
				label = getEventLabel(groupPosition, childPosition);
				Log.d("onChildExpnd", "*label* = " + label);
				gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
						Constants.EVENT_ACTION_EXPANDLIST_CHILD_CLICKED, label,
						Constants.EVENT_VALUE);

				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		return viewID;
	}

	/**
	 * Builds the analytics label "<simple class name>.<group entry>.<child entry>" from the string
	 * arrays. Positions beyond an array's length throw ArrayIndexOutOfBoundsException. A group
	 * other than 0 or 1 leaves the label ending in ".".
	 */
	private String getEventLabel(int groupPosition, int childPosition) {
		String label = labelPrefix
				+ "."
				+ getResources().getStringArray(R.array.math_operations_list)[groupPosition];
		label += ".";

		switch (groupPosition) {
		case 0:
			label += getResources().getStringArray(R.array.trigonometry)[childPosition];
			break;
		case 1:
			label += getResources().getStringArray(R.array.calculus)[childPosition];
			break;
		default:
			break;
		}
		Log.d("getEventLabel", "*Label = *" + label);

		return label;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so analytics sees the activity's visible span. The
		// tracker fetched here is what getViewID uses for click events.
		EasyTracker.getInstance().activityStart(this);
		gaTracker = EasyTracker.getTracker();
		gaTracker.sendView("WebMAthActivity");

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		((AdView) findViewById(R.id.adView)).destroy();
		super.onDestroy();
	}

}
