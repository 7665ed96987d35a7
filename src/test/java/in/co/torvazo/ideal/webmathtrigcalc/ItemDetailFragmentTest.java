/*
 * Tests the topic forms: Load example, each form's solver URL, the keyboard's Done action, the
 * empty-field error and the offline error. Forms are opened through WebMathActivityTest.openForm,
 * so each group and child pair goes through a real list click. click() idles the looper, so the
 * fragment transaction started by a click has run before the check. loadedUrl() expects a
 * WebViewFragement to have replaced the form in item_detail_container, and reads the last URL its
 * WebView loaded.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import static in.co.torvazo.ideal.webmathtrigcalc.WebMathActivityTest.openForm;
import static in.co.torvazo.ideal.webmathtrigcalc.WebMathActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailFragmentTest {

	/**
	 * Each expected URL is this prefix plus the form's script name and query.
	 */
	static final String BASE = "http://www.webmath.com/cgi-bin/";

	static void click(ItemDetailActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment shown(ItemDetailActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
	}

	/** The URL given to the WebView that now fills item_detail_container. */
	static String loadedUrl(ItemDetailActivity activity) {
		Fragment fragment = shown(activity);
		assertTrue(fragment instanceof WebViewFragement);
		// getView() is read as a container whose first child is the WebView.
		WebView webView = (WebView) ((ViewGroup) fragment.getView()).getChildAt(0);
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void loadExampleFillsFieldsFromHints() throws Exception {
		ItemDetailActivity activity = openForm(0, 1);
		click(activity, R.id.gopoly_btn_load_example);
		// The example gives two sides, 3 and 4, and leaves the other three values as ?, which the
		// solver URL sends as %3F.
		assertEquals("3", text(activity, R.id.gopoly_editText1));
		assertEquals("4", text(activity, R.id.gopoly_editText2));
		assertEquals("?", text(activity, R.id.gopoly_editText3));
		assertEquals("?", text(activity, R.id.gopoly_editText4));
		assertEquals("?", text(activity, R.id.gopoly_editText5));
	}

	@Test
	public void doneOnEachFormLoadsItsSolverUrlAndBackReturns() throws Exception {
		// Each row holds the group, the child and the URL tail expected after the example is
		// solved. Values are URL-encoded with + for spaces: sin(x)^2+cos(x)^2 becomes
		// sin%28x%29%5E2%2Bcos%28x%29%5E2.
		String[][] forms = {
				{ "0", "0", "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&s=sin%28x%29%5E2%2Bcos%28x%29%5E2&back=trigsimp.html&submit=Click+here+to+simplify" },
				{ "0", "1", "rtri.cgi?getPost=get&answer=y&cgiCall=rtri&a=3&b=4&c=%3F&d=%3F&e=%3F&back=rtri.html&submit=Click+here+to+simplify" },
				{ "1", "0", "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&s=x%5E2*sin%28x%29&wrt=x&back=diff.html&submit=Click+here+to+Differentiate&action=diff" },
				{ "1", "1", "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&top=sin%28x%29&bottom=x%5E2%2B1&wrt=x&back=quorule.html&submit=Differentiate&action=quorule" },
				{ "1", "2", "gopoly.cgi?getPost=get&answer=y&cgiCall=gopoly&s=x*cos%28x%29&wrt=x&back=integrate.html&submit=Integrate&action=integrate" },
				{ "1", "3", "nintegrate.cgi?getPost=get&answer=y&cgiCall=nintegrate&upper=2&lower=0&wrt=x&s=x%5E2&back=nintegrate.html&submit=Click+here+to+factor&factor_method=gcf" } };
		for (String[] form : forms) {
			// Each form gets a new activity, so no form's fields or back stack carry over to the
			// next.
			ItemDetailActivity activity = openForm(Integer.parseInt(form[0]), Integer.parseInt(form[1]));
			String title = text(activity, R.id.gopoly_title);
			click(activity, R.id.gopoly_btn_load_example);
			click(activity, R.id.gopoly_button1);
			assertEquals(BASE + form[2], loadedUrl(activity));

			// Back must pop the WebView transaction and bring back the same form, checked here by
			// its title.
			activity.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown(activity) instanceof ItemDetailFragment);
			assertEquals(title, text(activity, R.id.gopoly_title));
		}
	}

	@Test
	public void keyboardActionOnLastFieldSolves() throws Exception {
		// The definite integral's fields are filled upper, lower, expression, variable: the
		// variable (editText2) submits.
		ItemDetailActivity activity = openForm(1, 3);
		click(activity, R.id.gopoly_btn_load_example);
		((EditText) activity.findViewById(R.id.gopoly_editText2)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the script is checked; the full query is covered by the per-form URL table.
		assertTrue(loadedUrl(activity).startsWith(BASE + "nintegrate.cgi?"));
	}

	@Test
	public void emptyFieldShowsErrorAndLoadsNothing() throws Exception {
		// Only one field is filled, so the derivative form still has an empty field when it is
		// submitted.
		ItemDetailActivity activity = openForm(1, 0);
		((EditText) activity.findViewById(R.id.gopoly_editText1)).setText("x^2");
		click(activity, R.id.gopoly_button1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle().toString());
		assertEquals("Please fill in every field.", shadowOf(dialog).getMessage().toString());
		// The form is still shown: no WebView has replaced it.
		assertTrue(shown(activity) instanceof ItemDetailFragment);

		// The neutral button only closes the dialog; it starts nothing.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void offlineShowsNetworkErrorWhoseOkOpensSettings() throws Exception {
		ItemDetailActivity activity = openForm(0, 0);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Making the default network inactive is how this test takes the device offline.
		shadowOf(cm).setDefaultNetworkActive(false);
		// Loading the example first fills every field, so the network check is the only thing that
		// can fail.
		click(activity, R.id.gopoly_btn_load_example);
		click(activity, R.id.gopoly_button1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No network connection. Press OK to open Settings.", shadowOf(dialog).getMessage().toString());
		assertTrue(shown(activity) instanceof ItemDetailFragment);

		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog's OK opens the system Settings screen.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
