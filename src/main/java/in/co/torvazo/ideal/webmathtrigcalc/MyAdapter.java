/*
 * Supplies the rows of the apps list. Each row gets an icon, a title from the more_apps_trigno
 * array and a summary string, all chosen by the row's position, so position i describes the same
 * app that GetApps launches for position i.
 */
package in.co.torvazo.ideal.webmathtrigcalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MyAdapter extends ArrayAdapter<String> {
	/**
	 * Kept for the inflater service and the resources used in getView.
	 */
	Context context = null;

	public MyAdapter(Context context, int resource, int textViewResourceId,
			String[] objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
	}

	/**
	 * getView does not call the superclass, so every row comes from row_view inflated here rather
	 * than from the layout passed to the constructor.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is, and only its three views are refilled below.
		if(row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			row = inflater.inflate(R.layout.row_view, null);
		}
		ImageView img = (ImageView)row.findViewById(R.id.rowImageView1);
		TextView text = (TextView)row.findViewById(R.id.rowTextView1);
		TextView textSummary = (TextView)row.findViewById(R.id.rowTextView2);
		
		// Positions outside 0 to 5 leave the row's views as they were inflated or recycled.
		switch (position) {
		case 0:
			img.setImageResource(R.drawable.generalmath_launcher);
			text.setText(context.getResources().getStringArray(R.array.more_apps_trigno)[0]);
			textSummary.setText(R.string.summary_general_math);
			
			break;

		case 1:
			img.setImageResource(R.drawable.matheveryone_launcher);
			text.setText(context.getResources().getStringArray(R.array.more_apps_trigno)[1]);
			textSummary.setText(R.string.summary_everyone_math);
			
			break;

		case 2:
			img.setImageResource(R.drawable.algebra_launcher);
			text.setText(context.getResources().getStringArray(R.array.more_apps_trigno)[2]);
			textSummary.setText(R.string.summary_algebra);
			
			break;

		case 3:
			img.setImageResource(R.drawable.plotgeometry_launcher);
			text.setText(context.getResources().getStringArray(R.array.more_apps_trigno)[3]);
			textSummary.setText(R.string.summary_plotsgeometry);
			
			break;

		case 4:
			img.setImageResource(R.drawable.k8_launcher);
			text.setText(context.getResources().getStringArray(R.array.more_apps_trigno)[4]);
			textSummary.setText(R.string.summary_k8);
			
			break;

		case 5:
			img.setImageResource(R.drawable.khanlogo);
			text.setText(context.getResources().getStringArray(R.array.more_apps_trigno)[5]);
			textSummary.setText(R.string.summary_khandroid);
			
			break;
		}
		return row;
	}
}
