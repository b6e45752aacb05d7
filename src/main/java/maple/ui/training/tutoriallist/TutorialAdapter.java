/*
 * Shows each Tutorial as a card with its parent's title, its own title, a points label and a
 * progress bar of earned against total points. Rows are recycled through a ViewHolder kept in the
 * row's tag. The adapter keeps its own reference to the list it hands to ArrayAdapter. That lets
 * updateItems walk the same tutorials, pass every task to the TaskDao, and then redraw the list.
 */
package maple.ui.training.tutoriallist;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.List;

import maple.data.TaskDao;
import maple.data.model.LegacyTask;
import maple.data.model.Tutorial;

public class TutorialAdapter extends ArrayAdapter<Tutorial> {

    private final LayoutInflater mLayoutInflater;
    private final Resources mResources;
    private final TaskDao mTaskDao;

    private List<Tutorial> objects;

    /**
     * Passes 0 as the layout resource; ArrayAdapter's own row building is not used, since getView
     * inflates tutorial_card itself.
     */
    public TutorialAdapter(Context context, List<Tutorial> objects, TaskDao taskDao) {
        this(context, 0, objects, taskDao);
    }
    
    public TutorialAdapter(Context context, int resource, List<Tutorial> objects, TaskDao taskDao) {
        super(context, resource, objects);
        mLayoutInflater = LayoutInflater.from(context);
        mResources = context.getResources();
        mTaskDao = taskDao;
        // This is the same list instance given to super, so updateItems reloads the tasks of
        // exactly the items getView draws.
        this.objects = objects;

    }

    /**
     * Caches a card's four child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {

        TextView title;
        TextView subtitle;
        TextView points;
        ProgressBar progress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;

        // Only a fresh row is inflated; a recycled row already carries the ViewHolder set as its
        // tag below.
        if (convertView == null) {

            vh = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.tutorial_card, parent, false);
            vh.title = (TextView) convertView.findViewById(R.id.card_title);
            vh.subtitle = (TextView) convertView.findViewById(R.id.card_subtitle);
            vh.points = (TextView) convertView.findViewById(R.id.card_points);
            vh.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Tutorial item = getItem(position);
        vh.title.setText(item.getParent().getTitle());
        vh.subtitle.setText(item.getTitle());
        // The label is formatted from R.string.points with the earned points as its argument.
        vh.points.setText(mResources.getString(R.string.points,item.getMyPoints()));
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. A recycled bar with an old max of 10 would otherwise cut 30 of 50 down to 10. With
        // max 50 and progress 30, the bar shows 60%.
        vh.progress.setMax(item.getTotalPoints());
        vh.progress.setProgress(item.getMyPoints());
        return convertView;
    }

    /**
     * With no DAO the task loads are skipped, but notifyDataSetChanged still rebinds the visible
     * rows.
     */
    public void updateItems() {
        if(mTaskDao!=null) {
            for(Tutorial t : objects) {
                for(LegacyTask tt : t.getTasks()) {
                    mTaskDao.load(tt);
                }
            }
        }
        notifyDataSetChanged();
    }
}
