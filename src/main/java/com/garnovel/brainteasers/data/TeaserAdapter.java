/*
 * List adapter that shows each teaser as a row with its header and a question preview cut to 15
 * characters. A null list behaves as an empty one. Rows are inflated from a layout only when no
 * recycled convertView is handed in.
 */
package com.garnovel.brainteasers.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnovel.brainteasers.R;

import java.util.List;

public class TeaserAdapter extends BaseAdapter {

	private Context context;
	private List<Teaser> teasers;

	public TeaserAdapter(Context context, List<Teaser> teasers) {
		this.context = context;
		this.teasers = teasers;
	}

	@Override
	public int getCount() {
		return teasers == null ? 0 : teasers.size();
	}

	@Override
	public Object getItem(int position) {
		return teasers == null ? null : teasers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell teasers apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.teaser_item, null);
		}
		// The null-list case of getItem does not reach here, because getCount reports 0 rows then.
		Teaser teaser = (Teaser) this.getItem(position);

		TextView lblHeader = (TextView) convertView
				.findViewById(R.id.txtTeaserItemHeader);
		TextView lblText = (TextView) convertView
				.findViewById(R.id.txtTeaserItemText);

		lblHeader.setText(teaser.getHeader());
		String text = teaser.getQuestion().getText();
		// Text longer than 15 characters keeps its first 15 and gets "..." appended, so a
		// 20-character question shows 15 characters then three dots; the question text must be
		// non-null.
		if (text.length() > 15) {
			text = text.substring(0, 15) + "...";
		}
		lblText.setText(text);
		return convertView;
	}

}
