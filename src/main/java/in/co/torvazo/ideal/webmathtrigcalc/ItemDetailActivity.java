package in.co.torvazo.ideal.webmathtrigcalc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * Shows one topic's form on a phone. The intent's item_id, group_id and child_id become the
 * arguments of its ItemDetailFragment.
 */
public class ItemDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ItemDetailFragment shows its result in item_detail_container, as in two-pane mode.
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.item_detail_container);
		setContentView(container);

		// On re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			ItemDetailFragment fragment = new ItemDetailFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.item_detail_container, fragment).commit();
		}
	}
}
