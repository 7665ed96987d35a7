package in.co.torvazo.ideal.webmathtrigcalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Shows each group's name and, under it, the texts of its children. children[i] belongs to
 * groups[i].
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	String[] groups;
	String[][] children;
	Context context;

	public ExpandableListAdapter(String[] groups, String[][] children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return getTextView(android.R.layout.simple_expandable_list_item_1, groups[groupPosition], convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return getTextView(android.R.layout.simple_list_item_1, children[groupPosition][childPosition], convertView, parent);
	}

	// Group and child rows are built from different layouts, so each kind reuses only its own rows.
	private View getTextView(int layout, String text, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
		}
		tv.setText(text);
		return tv;
	}

	// Children must be selectable, or the list delivers no child click.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
