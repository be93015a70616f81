/*
 * List adapter that shows strings in rows inflated from typeadapterlayout, keeping each row's
 * TextView in a ViewHolder tag so recycled rows skip the view lookup. An item of the form
 * "id;label" displays only its label.
 */
package sollador.drawline.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sollador.drawline.R;

public class TypeListAdapter extends BaseAdapter {

	private Context context;
	private List<String> items = null;
	private LayoutInflater inflater;

	public TypeListAdapter(Context context) {
		super();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 * Returns null only when no list has been set; an out-of-range index on a set list throws
	 * IndexOutOfBoundsException.
	 */
	public String getItemAt(int index) {
		if (items != null) {
			return items.get(index);
		} else
			return null;
	}

	public void setItems(List<String> aItems) {
		this.items = aItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows and getView is not called.
		if (items != null)
			return items.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.typeadapterlayout, null);

			holder = new ViewHolder();
			holder.label = convertView
					.findViewById(R.id.idNameTypeTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Items are stored as "id;label"; only the label is shown
		String item = items.get(position);
		// For "12;Main Street" the split yields ["12", "Main Street"] and shows "Main Street";
		// "a;b;c" shows "b"; "12;" splits to ["12"] only, so index 1 throws.
		if(item.contains(";")) {
			item = item.split(";")[1];
		}
		holder.label.setText(item);
		return convertView;
	}

	static public class ViewHolder {
		TextView label;
	}

}
