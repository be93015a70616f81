/*
 * Titleless, full-width dialog listing the public items through a TypeListAdapter; tapping a row
 * reports its position to the public listener and closes the dialog. Both fields must be set
 * before the dialog is first shown, because onCreate reads items once and the click handler calls
 * listener without a null check.
 */
package sollador.drawline.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import sollador.drawline.R;

public class TypeSelectionDialog extends Dialog {

	private Context context;

	public List<String> items;

	public interface ItemSelectListener {
		void onItemSelected(int index);
	}

	public ItemSelectListener listener = null;

	public TypeSelectionDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.typedialoglayout);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		ListView listView = findViewById(R.id.idListView);

		TypeListAdapter listAdapter = new TypeListAdapter(context);
		listAdapter.setItems(items);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes items, so the receiver maps it back to the "id;label"
				// string itself.
				listener.onItemSelected(position);

				dismiss();
			}
		});
		// Touches outside the window do not dismiss the dialog.
		setCanceledOnTouchOutside(false);

	}

}
