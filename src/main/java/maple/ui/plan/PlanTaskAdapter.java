/*
 * Turns PlanTaskUserStatus items into list rows, picking one of three card layouts by status and
 * filling each with the task's category, title and formatted log. The type chosen in
 * getItemViewType decides both the layout that is inflated and which recycled views the list hands
 * back, so each row keeps the card that matches its status. Text views are cached in a holder on
 * each row.
 */
package maple.ui.plan;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.List;

import maple.data.model.PlanTaskUserStatus;

public class PlanTaskAdapter extends ArrayAdapter<PlanTaskUserStatus> {
    /**
     * The list indexes recycled views by type, so these values must stay from 0 up to below
     * getViewTypeCount's 3.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_DONE = 1;
    private static final int TYPE_SKIPPED = 2; 
    private final LayoutInflater mLayoutInflater;
    private final Resources mResources;

    /**
     * Constructor
     *
     * @param context  The current context.
     * @param objects  The objects to represent in the ListView.
     */
    public PlanTaskAdapter(Context context, List<PlanTaskUserStatus> objects) {
        // The resource id of 0 is never inflated by the base class because getView is overridden.
        this(context, 0, objects);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Completed wins over skipped: a task both completed and skipped gets TYPE_DONE.
        PlanTaskUserStatus item = getItem(position);
        return item.isCompleted() ? TYPE_DONE : (item.isSkipped() ? TYPE_SKIPPED : TYPE_NORMAL);
    }

    /**
     * Constructor
     *
     * @param context          The current context.
     * @param textViewResourceId  The resource ID for a layout file containing a TextView to use when
     *                         instantiating views.
     */
    public PlanTaskAdapter(Context context, int textViewResourceId, List<PlanTaskUserStatus> objects) {
        super(context, textViewResourceId, objects);

        mLayoutInflater = LayoutInflater.from(context);
        mResources = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view always has the same type as this position, so its holder's layout fits
        // and only new views need inflating.
        if (convertView == null) {
            vh = new ViewHolder();

            if (getItemViewType(position) == TYPE_NORMAL) {
                convertView = mLayoutInflater.inflate(R.layout.plan_task_card, parent, false);
            } else if (getItemViewType(position) == TYPE_DONE) {
                convertView = mLayoutInflater.inflate(R.layout.plan_task_card_done, parent, false);
            } else {
                convertView = mLayoutInflater.inflate(R.layout.plan_task_card_skipped, parent, false);
            }
            vh.title = (TextView) convertView.findViewById(R.id.card_title);
            vh.subtitle = (TextView) convertView.findViewById(R.id.card_subtitle);
            vh.points = (TextView) convertView.findViewById(R.id.card_points);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        PlanTaskUserStatus item = getItem(position);
        vh.title.setText(item.getPlanTask().getCategory());
        vh.subtitle.setText(item.getPlanTask().getTitle());
        vh.points.setText(item.getFormattedLog());

        return convertView;
    }

    /**
     * Holds the three text views found once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        TextView title;
        TextView subtitle;
        TextView points;
    }
}
