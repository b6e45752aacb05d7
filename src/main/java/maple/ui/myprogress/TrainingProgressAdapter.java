/*
 * Binds each Training to a card row of a list: the card shows the training's title and point
 * total. When the training's expanded flag is set, the card also shows one section per tutorial,
 * each with its own points and a progress bar. Rows are recycled through a ViewHolder stored as
 * the view's tag, so the child views are looked up once per inflation rather than on every bind.
 * The expanded flag lives on the Training itself, so whoever toggles it must call
 * notifyDataSetChanged for the rows to rebuild.
 */
package maple.ui.myprogress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.List;

import maple.data.model.Training;
import maple.data.model.Tutorial;

public class TrainingProgressAdapter extends ArrayAdapter<Training> {

    private final LayoutInflater mLayoutInflater;

    /**
     * Passes resource 0 because getView below inflates its own card layout rather than using a
     * resource id from the superclass.
     */
    public TrainingProgressAdapter(Context context, List<Training> objects) {
        this(context, 0, objects);
    }

    public TrainingProgressAdapter(Context context, int resource, List<Training> objects) {
        super(context, resource, objects);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.trainingprogress_card, parent, false);

            vh.title = TextView.class.cast(convertView.findViewById(R.id.training_title));
            vh.points = TextView.class.cast(convertView.findViewById(R.id.training_points));
            vh.container = LinearLayout.class.cast(convertView.findViewById(R.id.tutorial_container));
            vh.camo = convertView.findViewById(R.id.tutorial_container_camo);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Training item = getItem(position);

        vh.title.setText(item.getTitle());
        vh.points.setText(getContext().getString(R.string.points, item.getMyPoints()));

        if (item.expanded) {
            // Cleared first because a recycled row may still hold tutorial sections from another
            // training; without this, sections would pile up on every rebind.
            vh.container.removeAllViews();

            for (Tutorial t : item.getTutorials()) {
                View section = mLayoutInflater.inflate(R.layout.trainingprogress_card_section, vh.container, false);
                TextView title = TextView.class.cast(section.findViewById(R.id.title));
                TextView points = TextView.class.cast(section.findViewById(R.id.points));
                ProgressBar progress = ProgressBar.class.cast(section.findViewById(R.id.progress));

                title.setText(t.getTitle());
                points.setText(getContext().getString(R.string.points, t.getMyPoints()));
                // Max is set before progress, so a tutorial with 4 of 10 points shows the bar 40%
                // filled.
                progress.setMax(t.getTotalPoints());
                progress.setProgress(t.getMyPoints());

                vh.container.addView(section);
            }

            vh.container.setVisibility(View.VISIBLE);
            vh.camo.setVisibility(View.VISIBLE);
        } else {
            // Collapsed rows only hide the container; its old sections stay inside until the row
            // is next expanded and rebuilt.
            vh.container.setVisibility(View.GONE);
            vh.camo.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView points;
        LinearLayout container;
        View camo;
    }

}
