/*
 * Binds the sorted ShareOption list to grid cells that show each app's icon and label. Cells are
 * recycled through a Holder kept in the view tag. When an option lacks its icon or title, a
 * LoadIconTask loads both off the main thread, stores them on the option and then fills the cell,
 * so later bindings of that option show them directly.
 */
package maple.ui.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapleapps.android.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareListAdapter extends ArrayAdapter<ShareOption> {
    private PackageManager mPackageManager;
    private LayoutInflater mLayoutInflater;

    public ShareListAdapter(Context context, List<ShareOption> list) {
        super(context, 0, list);
        mPackageManager = context.getPackageManager();
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        final ShareOption item = getItem(position);

        if (convertView == null) {
            holder = new Holder();
            convertView = mLayoutInflater.inflate(R.layout.global_dialog_share_item, parent, false);
            holder.image = (ImageView)convertView.findViewById(R.id.imageView);
            holder.label = (TextView)convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // A recycled cell may still have a load running for its old option; cancelling it keeps
        // that result out of the cell, which now shows another option.
        if (holder.loadIconTask != null) {
            holder.loadIconTask.cancel(true);
        }
        // initList gives every option a title, so it is the null icon that starts the first load
        // for each option.
        if (item.getTitle() == null || item.getIcon() == null) {
            holder.loadIconTask = new LoadIconTask(holder.image, holder.label, item);
            holder.loadIconTask.execute(item);
        } else {
            holder.image.setImageDrawable(item.getIcon());
            // a load started for the row's previous item hid the icon
            holder.image.setVisibility(View.VISIBLE);
            holder.label.setText(item.getTitle());
        }

        return convertView;
    }

    /**
     * The cell's views plus the load currently bound to them, kept as the cell's tag.
     */
    public class Holder {
        ImageView image;
        TextView label;
        LoadIconTask loadIconTask;
    }

    class LoadIconTask extends AsyncTask<ShareOption, Void, ShareOption> {
        /**
         * Weak references let the views and the option be collected if the task outlives them.
         */
        private final WeakReference<ImageView> imageViewReference;
        private final WeakReference<TextView> textViewReference;
        private final WeakReference<ShareOption> optionReference;

        public LoadIconTask(ImageView imageView, TextView textView, ShareOption option) {
            imageViewReference = new WeakReference<>(imageView);
            textViewReference = new WeakReference<>(textView);
            optionReference = new WeakReference<>(option);
            // Blanks the cell until the load finishes, so the old option's label and icon don't
            // show in the meantime.
            textView.setText("");
            imageView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected ShareOption doInBackground(ShareOption... params) {
            ShareOption option = optionReference.get();
            if (option != null) {
                // Runs on a background thread; reads the label and icon through the adapter's
                // PackageManager and caches them on the option.
                option.setTitle(params[0].getResolveInfo().loadLabel(mPackageManager));
                option.setIcon(params[0].getResolveInfo().loadIcon(mPackageManager));
            } else {
                option = null;
            }

            return option;
        }

        @Override
        protected void onPostExecute(ShareOption option) {
            // A cancelled task stops here, because its views may now belong to another option.
            if (isCancelled() || option == null) return;
            TextView textView = textViewReference.get();
            if (textView != null) {
                textView.setText(option.getTitle());
            }
            ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageDrawable(option.getIcon());
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
}
