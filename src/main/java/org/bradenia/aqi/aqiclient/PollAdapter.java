package org.bradenia.aqi.aqiclient;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.bradenia.aqi.R;
import org.bradenia.aqi.parser.Poll;

public class PollAdapter extends ArrayAdapter<Poll> {
	private LayoutInflater mInflater;
    private ListView listView;

	public PollAdapter(Activity activity, List<Poll> polls, ListView listView) {
		// Resource id 0 is passed because getView inflates poll_item itself.
		super(activity, 0, polls);
        this.listView = listView;
		mInflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need to re-inflate it.
		// We only inflate a new View when the convertView supplied by ListView
		// is null.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.poll_item, null);

			holder.pollNameView = (TextView) convertView.findViewById(R.id.pollName);
			holder.pollValueView = (TextView) convertView.findViewById(R.id.pollValue);

			holder.pollCountView = (TextView) convertView.findViewById(R.id.pollCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Poll poll = getItem(position);
		
		// Null or empty fields clear the text that a recycled row still shows.
		if (!TextUtils.isEmpty(poll.getName())) {
			holder.pollNameView.setText(poll.getName());
		} else {
			holder.pollNameView.setText("");
		}
		
		if (!TextUtils.isEmpty(poll.getValue())) {
			holder.pollValueView.setText(poll.getValue());
		} else {
			holder.pollValueView.setText("");
		}
		
		if (!TextUtils.isEmpty(poll.getCount())) {
			holder.pollCountView.setText(poll.getCount());
		} else {
			holder.pollCountView.setText("");
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView pollNameView;
		TextView pollValueView;

		TextView pollCountView;
	}
}
