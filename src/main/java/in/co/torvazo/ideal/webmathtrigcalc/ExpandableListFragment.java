/*
 * Inflates a layout holding an expandable list, fills it from string-array resources with one
 * child array per group, and opens the first two groups.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class ExpandableListFragment extends Fragment {

	ExpandableListView elv = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.expandable_list, null);

		elv = (ExpandableListView) v.findViewById(R.id.expandable_list_view);

		// Set up our adapter
		Resources res = getResources();

		String[] groups = res.getStringArray(R.array.math_operations_list);

		String[] trigonometry = res.getStringArray(R.array.trigonometry);
		String[] Calculus = res.getStringArray(R.array.calculus);

		// Row order must follow the group array: index 0 holds the children of group 0 and index 1
		// those of group 1; the two expandGroup calls below expect at least these two groups.
		String[][] children = { trigonometry, Calculus };
		ExpandableListAdapter adapter = new ExpandableListAdapter(groups, children, getActivity().getApplicationContext());

		elv.setAdapter(adapter);
		elv.expandGroup(0);
		elv.expandGroup(1);

		return v;
	}

}
