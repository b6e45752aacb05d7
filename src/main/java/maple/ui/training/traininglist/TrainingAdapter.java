/*
 * Adapts a list of Training objects to rows inflated from training_card and binds each row's
 * title. The row's views are looked up once and cached in a ViewHolder stored as the row's tag, so
 * recycled rows skip findViewById.
 */
package maple.ui.training.traininglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.List;

import maple.data.model.Training;

public class TrainingAdapter extends ArrayAdapter<Training> {

	private final LayoutInflater mLayoutInflater;

	// Convenience constructor without a layout resource
	public TrainingAdapter(Context context, ArrayList<Training> objects) {
		// The resource id 0 reaches ArrayAdapter but goes unused here, because getView inflates
		// its own layout.
		this(context, 0, objects);
	}

	public TrainingAdapter(Context context, int resource, List<Training> objects) {
		super(context, resource, objects);
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		ViewHolder vh;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is filled once.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.training_card, parent, false);
			vh.title = (TextView) convertView.findViewById(R.id.card_title);
			vh.image = (ImageView) convertView.findViewById(R.id.card_image);
            vh.texture = (TextureView) convertView.findViewById(R.id.card_texture);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Get the Training for this item view
		Training training = getItem(position);

		// Only the title is bound per position, so a recycled row always shows the new item's
		// title.
		vh.title.setText(training.getTitle());

		return convertView;
	}

	// View lookup cache
	static class ViewHolder {
		TextView title;
		ImageView image;
		TextureView texture;
	}
}
