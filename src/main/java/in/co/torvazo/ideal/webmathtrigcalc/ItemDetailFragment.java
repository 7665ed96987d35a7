/*
 * Shows one math form chosen by a group and child position, turns its fields into a CGI query for
 * the remote math service, and opens the answer in a web view fragment. onCreate reads the layout
 * id and positions from the arguments and builds the analytics label prefix. onCreateView inflates
 * that layout, fills its texts and wires listeners through configLayoutView, then adds a banner
 * ad. Submits come from the form button through onClick(View) or from the keyboard action on the
 * last field. Both reach processRequest, which gets a query from getWebMathRequestURL, checks the
 * network, and either replaces the detail container or shows an error dialog.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;

/**
 * A fragment representing a single Item detail screen.
 */
public class ItemDetailFragment extends Fragment implements
		View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	/**
	 * Index into R.array.math_operations_list: 0 selects the trigonometry forms and 1 the calculus
	 * forms in every position switch below.
	 */
	public static final String ARG_GROUP = "group_id";
	/**
	 * Index of the form within the chosen group; it also indexes R.array.trigonometry or
	 * R.array.calculus when labelPrefix is built.
	 */
	public static final String ARG_CHILD = "child_id";

	// Web math constants
	private static final String BASE_URL = "http://www.webmath.com/cgi-bin/";

	// Tracker for google analytics
	private Tracker gaTracker = null;

	// UI Variables
	Context context = null;
	/**
	 * Set by onCreateView; every findViewById in the form, URL and example methods goes through
	 * it, so those methods need onCreateView to have run first.
	 */
	View rootView = null;
	Button done;
	Button done1;
	Button done2;
	Button done3;
	Button done4;
	Button done5;
	Button options;
	Button load_example;
	AdView adView;

	// Plot options variables
	String xmin = "-5";
	/**
	 * Plot bounds and sample count, kept as text; setInequalityOptions overwrites each one with
	 * the URL-encoded contents of the plot options dialog, so they can be dropped straight into a
	 * query string.
	 */
	String xmax = "5";
	String ymin = "-5";
	String ymax = "5";
	String samples = "100";

	/**
	 * The layout resource this fragment inflates.
	 */
	private int mItem;
	/**
	 * -1 means no position was passed in the arguments. No switch case then matches, labelPrefix
	 * stays null and getWebMathRequestURL returns null.
	 */
	private int groupPosition = -1;
	private int childPosition = -1;

	/**
	 * Analytics label stem "<group name>.<form name>", taken from the string arrays in onCreate;
	 * for any other group it stays null and StringBuilder writes it as the text "null".
	 */
	String labelPrefix = null;

	/**
	 * Resources of the application context, read once in onCreate and used by configLayoutView for
	 * every form text.
	 */
	Resources res;

	/**
	 * Which error dialog was shown last; -1 until showStatus sets it to CHAIN_NONE or
	 * CHAIN_INTERNET_ERROR.
	 */
	int errorChain = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept in a field for the inflater and input method service lookups in
		// showPlotOptionsDialog and toggleSoftKeyBoard.
		context = getActivity().getApplicationContext();
		res = context.getResources();
		// onCreateView reports its failures to analytics, before onStart has run.
		gaTracker = EasyTracker.getTracker();

		// Read the layout and list position from the fragment arguments
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			// Layout resource id for onCreateView; with no such argument mItem stays 0.
			mItem = getArguments().getInt(ARG_ITEM_ID);
		}

		if (getArguments().containsKey(ARG_GROUP))
			groupPosition = getArguments().getInt(ARG_GROUP);

		if (getArguments().containsKey(ARG_CHILD))
			childPosition = getArguments().getInt(ARG_CHILD);

		// Build string for Google Analytics events
		switch (groupPosition) {
		case 0:
			labelPrefix = new StringBuilder()
					.append(getResources().getStringArray(
							R.array.math_operations_list)[groupPosition])
					.append(".")
					.append(getResources().getStringArray(
							R.array.trigonometry)[childPosition]).toString();
			break;

		case 1:
			labelPrefix = new StringBuilder()
					.append(getResources().getStringArray(
							R.array.math_operations_list)[groupPosition])
					.append(".")
					.append(getResources().getStringArray(
							R.array.calculus)[childPosition]).toString();
			break;

		default:
			break;
		}
		Log.d("SaGu", "called on rotation onCreate");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(mItem, container, false);
		// Texts and listeners are set before the ad is added, and both steps read rootView, so it
		// must be assigned first.
		configLayoutView(mItem);

		// Get GoogleAdmobAdd
		loadAdView(mItem);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Each onCreateView makes a new banner, so this one goes with its view.
		adView.destroy();
		super.onDestroyView();
	}

	private void loadAdView(int viewID) {

		// Add an ad view at the bottom
		RelativeLayout parentRelativeLayout = null;
		// The banner is pinned to the bottom edge of the form's RelativeLayout and spans its full
		// width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// A new banner is built on every call, even for a layout with no matching case, so
		// onDestroyView always has one to destroy.
		adView = new AdView(getActivity().getApplicationContext());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.adUniqueId));
		adView.setId(Constants.ADVIEW_ID);

		// Each supported layout has its own root RelativeLayout id; any other layout leaves
		// parentRelativeLayout null.
		switch (viewID) {
		case R.layout.triangle:
			parentRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.triangle_layout);
			break;

		case R.layout.gopoly_general:
			parentRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.go_poly_layout);
			break;

		case R.layout.derivatives1:
			parentRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.derivatives1_layout);
			break;

		case R.layout.qotient_rule:
			parentRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.quotient_layout);
			break;

		case R.layout.integral:
			parentRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.integral_layout);
			break;

		case R.layout.finite_integral:
			parentRelativeLayout = (RelativeLayout) rootView
					.findViewById(R.id.finite_integral_layout);
			break;

		default:

			break;
		}

		// With no parent, the banner is neither attached nor asked to load an ad.
		if (parentRelativeLayout != null) {
			parentRelativeLayout.addView(adView, params);
			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}

	}

	// Go poly layout configuration
	public boolean configGoPoly(String title, String subtitle, String inputDesc,
			String describe, String submitText, String submitButtonName) {
		// Stays false when any lookup or setText throws; the exception message goes to analytics
		// instead of breaking view setup.
		boolean result = false;

		try {
			TextView titleView = (TextView) rootView
					.findViewById(R.id.gopoly_title);
			TextView subtitleView = (TextView) rootView
					.findViewById(R.id.gopoly_subtitle);

			TextView inp_descView = (TextView) rootView
					.findViewById(R.id.gopoly_input_desc);
			TextView desc_View = (TextView) rootView
					.findViewById(R.id.gopoly_describe);
			TextView sub_textView = (TextView) rootView
					.findViewById(R.id.gopoly_submit_text);
			Button submittButton = (Button) rootView
					.findViewById(R.id.gopoly_button1);

			// All six views use gopoly ids, so on a layout without them findViewById returns null
			// and the first setText throws into the catch.
			titleView.setText(title);
			subtitleView.setText(subtitle);
			inp_descView.setText(inputDesc);
			desc_View.setText(describe);
			sub_textView.setText(submitText);
			submittButton.setText(submitButtonName);

			result = true;
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}

		return result;

	}

	// Configures variables based on the layout.
	public boolean configLayoutView(int viewID) {

		boolean result = false;

		try {
			// Every matched form shares the gopoly ids. configGoPoly fills the texts, both the
			// submit and example buttons route to this fragment's onClick(View), and setImeAction
			// wires the keyboard for the layout actually inflated. Unmatched positions leave the
			// view as inflated, with no listeners.
			switch (groupPosition) {
			case 0: // Trigonometry section
				switch (childPosition) {
				case 0: // Trigonometric expression


					configGoPoly(res.getString(R.string.powers_title),
							res.getString(R.string.powers_subtitle),
							res.getString(R.string.powers_input_desc),
							res.getString(R.string.powers_num_describe),
							res.getString(R.string.powers_submit_text),
							res.getString(R.string.powers_num_button_name));
								
					// done and load_example are reassigned for each view, so they hold only the
					// current view's buttons.
					done = (Button) rootView.findViewById(R.id.gopoly_button1);
					load_example = (Button) rootView
							.findViewById(R.id.gopoly_btn_load_example);
					done.setOnClickListener(this);
					load_example.setOnClickListener(this);
					setImeAction(viewID);

					break;

				case 1: // Right triangle

					configGoPoly(res.getString(R.string.products_title),
							res.getString(R.string.products_subtitle),
							res.getString(R.string.products_input_desc),
							res.getString(R.string.products_num_describe),
							res.getString(R.string.products_submit_text),
							res.getString(R.string.gopoly_num_button_name));

					done = (Button) rootView.findViewById(R.id.gopoly_button1);
					load_example = (Button) rootView
							.findViewById(R.id.gopoly_btn_load_example);
					done.setOnClickListener(this);
					load_example.setOnClickListener(this);
					setImeAction(viewID);

					break;

				default:

					break;
				}
				break;

			case 1: // Calculus section
				switch (childPosition) {
				case 0: // Derivatives

					configGoPoly(res.getString(R.string.using_gcf_title),
							res.getString(R.string.using_gcf_subtitle),
							res.getString(R.string.using_gcf_input_desc),
							res.getString(R.string.using_gcf_num_describe),
							res.getString(R.string.using_gcf_submit_text),
							res.getString(R.string.using_gcf_num_button_name));

					done = (Button) rootView.findViewById(R.id.gopoly_button1);
					load_example = (Button) rootView
							.findViewById(R.id.gopoly_btn_load_example);
					done.setOnClickListener(this);
					load_example.setOnClickListener(this);
					setImeAction(viewID);

					break;

				case 1: // Quotient rule

					configGoPoly(res.getString(R.string.diff_squr_title),
							res.getString(R.string.diff_squr_subtitle),
							res.getString(R.string.diff_squr_input_desc),
							res.getString(R.string.diff_squr_num_describe),
							res.getString(R.string.diff_squr_submit_text),
							res.getString(R.string.diff_squr_num_button_name));

					done = (Button) rootView.findViewById(R.id.gopoly_button1);
					load_example = (Button) rootView
							.findViewById(R.id.gopoly_btn_load_example);
					done.setOnClickListener(this);
					load_example.setOnClickListener(this);
					setImeAction(viewID);

					break;

				case 2: // Integration indefinite

					configGoPoly(res.getString(R.string.trinomials_title),
							res.getString(R.string.trinomials_subtitle),
							res.getString(R.string.trinomials_input_desc),
							res.getString(R.string.trinomials_num_describe),
							res.getString(R.string.trinomials_submit_text),
							res.getString(R.string.trinomials_num_button_name));

					done = (Button) rootView.findViewById(R.id.gopoly_button1);
					load_example = (Button) rootView
							.findViewById(R.id.gopoly_btn_load_example);
					done.setOnClickListener(this);
					load_example.setOnClickListener(this);
					setImeAction(viewID);

					break;

				case 3: // Integration definite

					configGoPoly(res.getString(R.string.fact_solv_title),
							res.getString(R.string.fact_solv_subtitle),
							res.getString(R.string.fact_solv_input_desc),
							res.getString(R.string.fact_solv_num_describe),
							res.getString(R.string.fact_solv_submit_text),
							res.getString(R.string.fact_solv_num_button_name));

					done = (Button) rootView.findViewById(R.id.gopoly_button1);
					load_example = (Button) rootView
							.findViewById(R.id.gopoly_btn_load_example);
					done.setOnClickListener(this);
					load_example.setOnClickListener(this);
					setImeAction(viewID);

					break;

				default:

					break;
				}
				break;

			default:
				break;
			}
			// true means nothing threw; it does not mean a case matched.
			result = true;
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}

		return result;

	}

	// sets action on software keypad for the fragments
	private void setImeAction(int viewID) {
		// Each branch chains the keyboard action from field to field with requestFocus, and only
		// the last field submits. Every listener returns true, so the keyboard's own action is
		// consumed. Layouts not listed here get no keyboard handling.
		if (viewID == R.layout.gopoly_general) {
			final EditText et1 = (EditText) rootView
					.findViewById(R.id.gopoly_editText1);
			et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// A hardware Enter calls this on key down and again on key up: only the down submits.
					if (event != null && event.getAction() == KeyEvent.ACTION_UP)
						return true;
					// The edit text is what gets labelled, giving "<labelPrefix>.Done" rather than
					// a button label.
					String eventLabel = getEventLabel(et1);
					Log.d("setImeAction", "*Event_label*" + eventLabel);
					gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
							Constants.EVENT_ACTION_DONE_CLICKED, eventLabel, Constants.EVENT_VALUE);

					// The soft keyboard is flipped before processRequest, which may replace this
					// view with the result fragment.
					toggleSoftKeyBoard();
					processRequest(et1);
					return true;
				}
			});
		}

		else if (viewID == R.layout.triangle) {
			final EditText et1 = (EditText) rootView
					.findViewById(R.id.gopoly_editText1);
			final EditText et2 = (EditText) rootView
					.findViewById(R.id.gopoly_editText2);
			final EditText et3 = (EditText) rootView
					.findViewById(R.id.gopoly_editText3);
			final EditText et4 = (EditText) rootView
					.findViewById(R.id.gopoly_editText4);
			final EditText et5 = (EditText) rootView
					.findViewById(R.id.gopoly_editText5);

			// The action on each side field moves focus to the next one, from editText1 through
			// editText5; only editText5 submits.
			et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et2.requestFocus();
					return true;
				}
			});
			et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et3.requestFocus();
					return true;
				}
			});

			et3.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et4.requestFocus();
					return true;
				}
			});

			et4.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et5.requestFocus();
					return true;
				}
			});

			et5.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// Same down-only rule as the single-field form: the key-up from a hardware
					// Enter is consumed without a second submit.
					if (event != null && event.getAction() == KeyEvent.ACTION_UP)
						return true;
					String eventLabel = getEventLabel(et5);
					Log.d("setImeAction", "*Event_label*" + eventLabel);
					gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
							Constants.EVENT_ACTION_DONE_CLICKED, eventLabel, Constants.EVENT_VALUE);

					toggleSoftKeyBoard();
					processRequest(et5);
					return true;
				}
			});
		}

		else if (viewID == R.layout.derivatives1) {
			// Only editText2 gets a listener here; the action on editText1 keeps the keyboard's
			// default behaviour.
			final EditText et2 = (EditText) rootView
					.findViewById(R.id.gopoly_editText2);
			et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					if (event != null && event.getAction() == KeyEvent.ACTION_UP)
						return true;
					String eventLabel = getEventLabel(et2);
					Log.d("setImeAction", "*Event_label*" + eventLabel);

					gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
							Constants.EVENT_ACTION_DONE_CLICKED, eventLabel, Constants.EVENT_VALUE);

					toggleSoftKeyBoard();
					processRequest(et2);
					return true;
				}
			});
		}

		else if (viewID == R.layout.qotient_rule) {
			final EditText et1 = (EditText) rootView
					.findViewById(R.id.gopoly_editText1);
			final EditText et2 = (EditText) rootView
					.findViewById(R.id.gopoly_editText2);
			final EditText et3 = (EditText) rootView
					.findViewById(R.id.gopoly_editText3);

			// Focus runs editText1, editText2, editText3, and editText3 submits.
			et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et2.requestFocus();
					return true;
				}
			});
			et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et3.requestFocus();
					return true;
				}
			});

			et3.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (event != null && event.getAction() == KeyEvent.ACTION_UP)
						return true;
					String eventLabel = getEventLabel(et3);
					Log.d("setImeAction", "*Event_label*" + eventLabel);
					gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
							Constants.EVENT_ACTION_DONE_CLICKED, eventLabel, Constants.EVENT_VALUE);

					toggleSoftKeyBoard();
					processRequest(et3);
					return true;
				}
			});

		}

		else if (viewID == R.layout.integral) {
			final EditText et1 = (EditText) rootView
					.findViewById(R.id.gopoly_editText1);
			final EditText et2 = (EditText) rootView
					.findViewById(R.id.gopoly_editText2);

			// editText1 hands focus to editText2, which submits.
			et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et2.requestFocus();
					return true;
				}
			});
			et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (event != null && event.getAction() == KeyEvent.ACTION_UP)
						return true;
					String eventLabel = getEventLabel(et2);
					Log.d("setImeAction", "*Event_label*" + eventLabel);
					gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
							Constants.EVENT_ACTION_DONE_CLICKED, eventLabel, Constants.EVENT_VALUE);

					toggleSoftKeyBoard();
					processRequest(et2);
					return true;
				}
			});

		}

		else if (viewID == R.layout.finite_integral) {
			// Focus order is upper, lower, expression, then the variable field, which submits. The
			// ids do not follow that order, so et1 to et4 name focus positions, not ids.
			final EditText et1 = (EditText) rootView
					.findViewById(R.id.gopoly_editText3);// upper
			final EditText et2 = (EditText) rootView
					.findViewById(R.id.gopoly_editText4);// lower
			final EditText et3 = (EditText) rootView
					.findViewById(R.id.gopoly_editText1);// polynomial
			final EditText et4 = (EditText) rootView
					.findViewById(R.id.gopoly_editText2);// respect to(wrt)

			et1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et2.requestFocus();
					return true;
				}
			});
			et2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et3.requestFocus();
					return true;
				}
			});

			et3.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					et4.requestFocus();
					return true;
				}
			});

			et4.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (event != null && event.getAction() == KeyEvent.ACTION_UP)
						return true;
					String eventLabel = getEventLabel(et4);
					Log.d("setImeAction", "*Event_label*" + eventLabel);

					gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
							Constants.EVENT_ACTION_DONE_CLICKED, eventLabel, Constants.EVENT_VALUE);

					toggleSoftKeyBoard();
					processRequest(et4);
					return true;
				}
			});

		}
	}

	// returns the event label for Google analytics event
	protected String getEventLabel(View v) {

		String label = null;

		// A button gives "<labelPrefix>.Button.<text>" and an edit field gives
		// "<labelPrefix>.Done". Any other view gives null. For example, labelPrefix "A.B" and a
		// button reading "Go" give "A.B.Button.Go".
		if (v instanceof Button) {
			Button b = (Button) v;
			label = new StringBuilder().append(labelPrefix).append(".")
					.append("Button.").append(b.getText()).toString();

		} else if (v instanceof EditText) {
			label = new StringBuilder().append(labelPrefix).append(".")
					.append("Done").toString();
		}

		Log.d("getEventLabel", "*Label* = " + label);
		return label;

	}

	// shows dialog options for plotting inequalities.
	public void showPlotOptionsDialog() {

		// The dialog is built on the activity, while its content view comes from the application
		// context's inflater.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout's own root layout params are not applied; the dialog sizes
		// the view itself.
		final View layout = inflater.inflate(R.layout.plot_inequality_options, null);

		builder.setView(layout);
		final AlertDialog alert = builder.create();

		Button okButton = (Button) layout
				.findViewById(R.id.plot_ineq_options_button1);

		// OK copies all five values into the plot fields, then closes the dialog; closing it any
		// other way leaves them unchanged.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setInequalityOptions(layout);
				alert.dismiss();
			}
		});
		alert.show();
	}

	@Override
	public void onClick(View v) {

		// Every click is reported before it is handled, including the example button.
		String label = getEventLabel(v);
		Log.d("onClick", "*Event_label = *" + label);

		gaTracker.sendEvent(Constants.EVENT_CATEGORY_UI,
				Constants.EVENT_ACTION_BUTTON_CLICKED, label, Constants.EVENT_VALUE);

		// Example loading

		if (v.getId() == R.id.gopoly_btn_load_example) {

			// The example button fills the current form's fields from string resources, using the
			// same group and child positions as configLayoutView; any other clicked view is
			// treated as a submit.
			switch (groupPosition) {

			case 0: // Trigonometry section

				switch (childPosition) {

				case 0: // Trigonometric expression

					EditText et1 = (EditText) rootView
							.findViewById(R.id.gopoly_editText1);
					et1.setText(R.string.hint_trigno_exp);

					break;

				case 1: // Right triangle
					EditText et = (EditText) rootView
							.findViewById(R.id.gopoly_editText1);
					et.setText(R.string.hint_right_tri_et1);

					EditText et2 = (EditText) rootView
							.findViewById(R.id.gopoly_editText2);
					et2.setText(R.string.hint_right_tri_et2);

					EditText et3 = (EditText) rootView
							.findViewById(R.id.gopoly_editText3);
					et3.setText(R.string.hint_right_tri_et3);

					EditText et4 = (EditText) rootView
							.findViewById(R.id.gopoly_editText4);
					et4.setText(R.string.hint_right_tri_et4);

					EditText et5 = (EditText) rootView
							.findViewById(R.id.gopoly_editText5);
					// The fifth triangle field gets a literal "?" rather than a resource, which is
					// enough to pass getTriangle's non-empty check.
					et5.setText("?");

					break;

				default:

					break;
				}

				break;

			case 1: // Calculus section

				switch (childPosition) {
				case 0: // Normal derivatives
					EditText editText1 = (EditText) rootView
							.findViewById(R.id.gopoly_editText1);
					editText1.setText(R.string.hint_derivative_et1);

					EditText editText2 = (EditText) rootView
							.findViewById(R.id.gopoly_editText2);
					editText2.setText(R.string.hint_derivative_et2);

					break;

				case 1: // Quotient rule
					EditText et1 = (EditText) rootView
							.findViewById(R.id.gopoly_editText1);
					et1.setText(R.string.hint_quotientrule_et1);

					EditText et2 = (EditText) rootView
							.findViewById(R.id.gopoly_editText2);
					et2.setText(R.string.hint_quotientrule_et2);

					EditText et3 = (EditText) rootView
							.findViewById(R.id.gopoly_editText3);
					et3.setText(R.string.hint_quotientrule_et3);

					break;

				case 2: // Integrate Indefinite

					// Locals declared in one switch block share its scope, which is why this case
					// needs fresh names such as et4 and et5.
					EditText et4 = (EditText) rootView
							.findViewById(R.id.gopoly_editText1);
					et4.setText(R.string.hint_indefinite_int_et1);

					EditText et5 = (EditText) rootView
							.findViewById(R.id.gopoly_editText2);
					et5.setText(R.string.hint_indefinite_int_et2);

					break;

				case 3: // Integrate Definite

					EditText et6 = (EditText) rootView
							.findViewById(R.id.gopoly_editText1);
					et6.setText(R.string.hint_definite_int_et1);

					EditText et7 = (EditText) rootView
							.findViewById(R.id.gopoly_editText2);
					et7.setText(R.string.hint_definite_int_et2);

					EditText et8 = (EditText) rootView
							.findViewById(R.id.gopoly_editText3);
					et8.setText(R.string.hint_definite_int_et3);

					EditText et9 = (EditText) rootView
							.findViewById(R.id.gopoly_editText4);
					et9.setText(R.string.hint_definite_int_et4);

					break;

				default:

					break;
				}

				break;

			default:

				break;
			}
		}

		else {

			// Any other view that arrives here is the submit button of the current form.
			processRequest(v);
		}

	}

	// Builds the webmath request and shows the result in a web view fragment.
	private void processRequest(View v) {

		// Check for availability of internet connection
		boolean netFlag = checkInternetConnection(getActivity()
				.getApplicationContext());

		// The query is checked before the network flag, so bad input shows the general error even
		// when offline. The builders return "ERROR" for an empty field or a failure, and
		// getWebMathRequestURL returns null for an unknown form; all of these end in the
		// CHAIN_NONE dialog.
		String url = getWebMathRequestURL();

		if (url == null || url.equalsIgnoreCase("ERROR")
				|| url.length() == 0) {
			showStatus(R.string.title_error, R.string.msg_error, WebMathActivity.CHAIN_NONE);
		} else if (netFlag == false) {
			showStatus(R.string.title_error, R.string.msg_net_notconnected,
					WebMathActivity.CHAIN_INTERNET_ERROR);
		} else {

			// The builders return only the CGI script name and query, so BASE_URL is prefixed
			// here.
			url = BASE_URL + url;

			WebViewFragement webFragement = new WebViewFragement(url);
			FragmentTransaction fragmentTranscation = getActivity()
					.getSupportFragmentManager().beginTransaction();
			fragmentTranscation.replace(R.id.item_detail_container,
					webFragement);
			// The back stack entry lets Back return from the result to this form.
			fragmentTranscation.addToBackStack(null);
			fragmentTranscation.commit();
		}

	}

	// Check for internet connection
	public boolean checkInternetConnection(Context context) {

		// Returns true as soon as any entry from getAllNetworkInfo is CONNECTED; a missing service
		// or a null array gives false.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo[] ntwrkInfo = connectivityManager.getAllNetworkInfo();

			if (ntwrkInfo != null) {
				for (int i = 0; i < ntwrkInfo.length; i++) {
					if (ntwrkInfo[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			}
		}
		return false;
	}

	// Shows the status on screen
	public void showStatus(int titleResourceID, int messageResourceID, int flag) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(titleResourceID));
		builder.setMessage(getString(messageResourceID));

		// errorChain records which dialog is showing, because both dialogs share this fragment's
		// onClick(DialogInterface, int). CHAIN_INTERNET_ERROR makes OK open system Settings. Any
		// other flag adds no button and leaves errorChain as it was.
		if (flag == WebMathActivity.CHAIN_NONE) {
			builder.setNeutralButton("OK", this);
			errorChain = WebMathActivity.CHAIN_NONE;
		}

		if (flag == WebMathActivity.CHAIN_INTERNET_ERROR) {
			builder.setNeutralButton("OK", this);
			errorChain = WebMathActivity.CHAIN_INTERNET_ERROR;
		}

		builder.create().show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Both cases dismiss, and only the internet error goes on to open the system Settings
		// screen. While errorChain is still -1, neither branch runs.
		if (errorChain == WebMathActivity.CHAIN_NONE) {
			dialog.dismiss();
		}

		if (errorChain == WebMathActivity.CHAIN_INTERNET_ERROR) {
			dialog.dismiss();
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	// generates a valid webmath URL and returns it.
	public String getWebMathRequestURL() {

		String url = null;

		// Each form passes its back page and a pre-encoded submit label (spaces already written as
		// '+') to the matching builder; unmatched positions return null.
		switch (groupPosition) {

		case 0: // Trigonometry section

			switch (childPosition) {

			case 0: // Simplification
				url = getGenericGoPoly("trigsimp.html", "Click+here+to+simplify",
						null);
				break;

			case 1: // Right triangle
				url = getTriangle("rtri.html", "Click+here+to+simplify", null);
				break;

			default:
				break;
			}
			break;

		case 1: // Calculus section
			switch (childPosition) {
			case 0: // Derivatives
				url = getdifferentiateGoPoly("diff.html",
						"Click+here+to+Differentiate", null);

				break;

			case 1: // Quotient Rule
				url = getQuotientGoPoly("quorule.html", "Differentiate", null);

				break;

			case 2: // Integration Indefinite
				url = getIntegralGoPoly("integrate.html", "Integrate", null);

				break;

			case 3: // Integration Finite
				// The optional pair is appended verbatim after '&' once the query is built.
				url = getFiniteGoPoly("nintegrate.html",
						"Click+here+to+factor", "factor_method=gcf");
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}

		return url;
	}

	// Called when plot options are set.
	public boolean setInequalityOptions(View layout) {

		// false if any lookup or encode fails. Fields read before the failure keep their new
		// values, so a partial update is possible.
		boolean result = false;
		try {
			EditText retXMInput = (EditText) layout
					.findViewById(R.id.plot_ineq_options_xmin);
			xmin = retXMInput.getText().toString();
			// URLEncoder leaves "-2.5" unchanged but turns " -2" into "+-2", since a space becomes
			// '+'.
			xmin = URLEncoder.encode(xmin, "utf-8");

			EditText retXMaxInput = (EditText) layout
					.findViewById(R.id.plot_ineq_options_xmax);
			xmax = retXMaxInput.getText().toString();
			xmax = URLEncoder.encode(xmax, "utf-8");

			EditText retYMInput = (EditText) layout
					.findViewById(R.id.plot_ineq_options_ymin);
			ymin = retYMInput.getText().toString();
			ymin = URLEncoder.encode(ymin, "utf-8");

			EditText retYMaxInput = (EditText) layout
					.findViewById(R.id.plot_ineq_options_ymax);
			ymax = retYMaxInput.getText().toString();
			ymax = URLEncoder.encode(ymax, "utf-8");

			EditText retSampleInput = (EditText) layout
					.findViewById(R.id.plot_ineq_options_samples);
			samples = retSampleInput.getText().toString();
			samples = URLEncoder.encode(samples, "utf-8");

			result = true;
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}

		return result;
	}

	// generates generic URL string
	public String getGenericGoPoly(String back, String submit, String optional) {

		// "ERROR" is the failure sentinel that processRequest checks case-insensitively; it
		// remains when the field is empty or anything throws.
		String retValue = "ERROR";
		EditText temp = null;

		try {
			temp = (EditText) rootView.findViewById(R.id.gopoly_editText1);

			String Go_poly = temp.getText().toString();
			// Encoding before the empty check is harmless, because only an empty string encodes to
			// an empty string, and a lone space becomes "+" and passes. Example: "x + 1" encodes
			// to "x+%2B+1", giving
			// gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&s=x+%2B+1&back=trigsimp.html&submit=Click+here+to+simplify.
			Go_poly = URLEncoder.encode(Go_poly, "utf-8");

			if (!(Go_poly.length() == 0)) {

				retValue = "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&s="
						+ Go_poly + "&back=" + back + "&submit=" + submit;
			}

			// The optional pair is added only to a real query, so the sentinel is never extended.
			if (optional != null && (!(retValue.equalsIgnoreCase("ERROR")))) {
				retValue = retValue + "&" + optional;
			}
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}
		return retValue;

	}

	// generates triangle URL string
	public String getTriangle(String back, String submit, String optional) {

		String retValue = "ERROR";
		EditText temp = null;
		EditText temp2 = null;
		EditText temp3 = null;
		EditText temp4 = null;
		EditText temp5 = null;

		try {
			temp = (EditText) rootView.findViewById(R.id.gopoly_editText1);

			String side1 = temp.getText().toString();
			side1 = URLEncoder.encode(side1, "utf-8");

			temp2 = (EditText) rootView.findViewById(R.id.gopoly_editText2);

			String side2 = temp2.getText().toString();
			side2 = URLEncoder.encode(side2, "utf-8");

			temp3 = (EditText) rootView.findViewById(R.id.gopoly_editText3);

			String side3 = temp3.getText().toString();
			side3 = URLEncoder.encode(side3, "utf-8");

			temp4 = (EditText) rootView.findViewById(R.id.gopoly_editText4);

			String side4 = temp4.getText().toString();
			side4 = URLEncoder.encode(side4, "utf-8");

			temp5 = (EditText) rootView.findViewById(R.id.gopoly_editText5);

			String side5 = temp5.getText().toString();
			side5 = URLEncoder.encode(side5, "utf-8");

			// All five fields must be non-empty; one blank field leaves "ERROR". editText1 through
			// editText5 map to parameters a through e in order.
			if (!(side1.length() == 0 || side2.length() == 0
					|| side3.length() == 0 || side4.length() == 0 || side5
						.length() == 0)) {

				retValue = "rtri.cgi?getPost=get&answer=y&cgiCall=rtri&a="
						+ side1 + "&b=" + side2 + "&c=" + side3 + "&d=" + side4
						+ "&e=" + side5 + "&back=" + back + "&submit=" + submit;
			}

			if (optional != null && (!(retValue.equalsIgnoreCase("ERROR")))) {
				retValue = retValue + "&" + optional;
			}
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}
		return retValue;

	}

	// generates differentiation URL string
	public String getdifferentiateGoPoly(String back, String submit,
			String optional) {

		String retValue = "ERROR";
		EditText temp = null;

		try {
			temp = (EditText) rootView.findViewById(R.id.gopoly_editText1);

			EditText temp2 = (EditText) rootView
					.findViewById(R.id.gopoly_editText2);

			String Go_poly = temp.getText().toString();

			String wrt = temp2.getText().toString();
			Go_poly = URLEncoder.encode(Go_poly, "utf-8");

			wrt = URLEncoder.encode(wrt, "utf-8");

			// Both the expression and the variable are required; action=diff selects
			// differentiation on the same gopoly script the integral builder calls.
			if (!(Go_poly.length() == 0 || wrt.length() == 0)) {

				retValue = "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&s="
						+ Go_poly + "&wrt=" + wrt + "&back=" + back
						+ "&submit=" + submit + "&action=diff";
			}

			if (optional != null && (!(retValue.equalsIgnoreCase("ERROR")))) {
				retValue = retValue + "&" + optional;
			}
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}
		return retValue;

	}

	// generate integration URL string
	public String getIntegralGoPoly(String back, String submit, String optional) {

		String retValue = "ERROR";
		EditText temp = null;

		try {
			temp = (EditText) rootView.findViewById(R.id.gopoly_editText1);

			EditText temp2 = (EditText) rootView
					.findViewById(R.id.gopoly_editText2);

			String Go_poly = temp.getText().toString();

			String wrt = temp2.getText().toString();
			Go_poly = URLEncoder.encode(Go_poly, "utf-8");

			wrt = URLEncoder.encode(wrt, "utf-8");

			// Matches the differentiation builder except for action=integrate.
			if (!(Go_poly.length() == 0 || wrt.length() == 0)) {

				retValue = "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&s="
						+ Go_poly + "&wrt=" + wrt + "&back=" + back
						+ "&submit=" + submit + "&action=integrate";
			}

			if (optional != null && (!(retValue.equalsIgnoreCase("ERROR")))) {
				retValue = retValue + "&" + optional;
			}
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}
		return retValue;

	}

	// generates quotient rule URL string
	public String getQuotientGoPoly(String back, String submit, String optional) {

		String retValue = "ERROR";
		EditText temp = null;
		EditText temp2 = null;
		EditText temp3 = null;

		try {

			temp = (EditText) rootView.findViewById(R.id.gopoly_editText1);
			String top = temp.getText().toString();

			temp2 = (EditText) rootView.findViewById(R.id.gopoly_editText2);
			String bottom = temp2.getText().toString();

			temp3 = (EditText) rootView.findViewById(R.id.gopoly_editText3);
			String wrt = temp3.getText().toString();
			top = URLEncoder.encode(top, "utf-8");

			bottom = URLEncoder.encode(bottom, "utf-8");
			wrt = URLEncoder.encode(wrt, "utf-8");

			// top, bottom and wrt come from editText1, editText2 and editText3, and all three are
			// required.
			if (!(top.length() == 0 || bottom.length() == 0 || wrt.length() == 0)) {

				retValue = "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&top="
						+ top + "&bottom=" + bottom + "&wrt=" + wrt + "&back="
						+ back + "&submit=" + submit + "&action=quorule";
			}

			if (optional != null && (!(retValue.equalsIgnoreCase("ERROR")))) {
				retValue = retValue + "&" + optional;
			}
		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}
		return retValue;

	}

	// generates finite integration URL string
	public String getFiniteGoPoly(String back, String submit, String optional) {

		String retValue = "ERROR";
		EditText temp = null;
		EditText temp2 = null;
		EditText temp3 = null;
		EditText temp4 = null;

		try {
			temp = (EditText) rootView.findViewById(R.id.gopoly_editText1);
			String Go_poly = temp.getText().toString();

			temp2 = (EditText) rootView.findViewById(R.id.gopoly_editText2);
			String wrt = temp2.getText().toString();

			temp3 = (EditText) rootView.findViewById(R.id.gopoly_editText3);
			String upper = temp3.getText().toString();

			temp4 = (EditText) rootView.findViewById(R.id.gopoly_editText4);
			String lower = temp4.getText().toString();
			Go_poly = URLEncoder.encode(Go_poly, "utf-8");

			wrt = URLEncoder.encode(wrt, "utf-8");
			upper = URLEncoder.encode(upper, "utf-8");
			lower = URLEncoder.encode(lower, "utf-8");

			// Four fields are required, with editText3 giving upper and editText4 giving lower,
			// matching the focus chain in setImeAction. With optional "factor_method=gcf", the
			// query ends in "&submit=Click+here+to+factor&factor_method=gcf".
			if (!(Go_poly.length() == 0 || wrt.length() == 0
					|| upper.length() == 0 || lower.length() == 0)) {

				retValue = "nintegrate.cgi?getPost=get&answer=y&cgiCall=nintegrate&upper="
						+ upper
						+ "&lower="
						+ lower
						+ "&wrt="
						+ wrt
						+ "&s="
						+ Go_poly + "&back=" + back + "&submit=" + submit;
			}

			if (optional != null && (!(retValue.equalsIgnoreCase("ERROR")))) {
				retValue = retValue + "&" + optional;
			}

		} catch (Exception e) {
			gaTracker.sendException(e.getMessage(), false);
		}
		return retValue;

	}

	// hides/unhide software keyboard
	public void toggleSoftKeyBoard() {

		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// toggleSoftInput with flags 0 flips the keyboard: it hides it when shown and shows it
		// when hidden.
		inputManager.toggleSoftInput(0, 0);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts the analytics session for the host activity; onStop ends it, so the two calls
		// must stay paired.
		EasyTracker.getInstance().activityStart(getActivity());
		// Fetched again after activityStart; onCreate already fetched one so that onCreateView
		// failures can be reported.
		gaTracker = EasyTracker.getTracker();
		gaTracker.sendView("NumberInputActivtiy");
	}

	@Override
	public void onStop() {
		// Ends the analytics session before the fragment itself stops.
		EasyTracker.getInstance().activityStop(getActivity());
		super.onStop();
	}


}
