/*
 * Shows a single padded text view as the whole screen. The text says what the app solves and that
 * its answers need a network connection.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Says what the app does and where its answers come from.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built in code, so this screen uses no layout resource and finds no views by
		// id.
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText("Solves trigonometry and calculus problems: simplify trigonometric expressions, "
				+ "solve right triangles, differentiate and integrate.\n\n"
				+ "Pick a topic, fill in the form and press its button. The answer, with its steps, "
				+ "comes from an online math solver and needs a network connection.");
		setContentView(text);
	}
}
