/*
 * RecyclerView adapter that shows leaderboard entries as ranked rows. getItemViewType compares
 * each entry's Steam id with the current user's, and onCreateViewHolder uses that to pick the
 * highlighted or the plain row layout. onBindViewHolder writes the name, the value formatted by
 * numberFormat and unit, and the position-based number, and loads a rounded profile image and an
 * optional rank image through Picasso. setItems swaps the list and reports overlapping, added and
 * removed ranges, so change animations can run.
 */
package maple.ui.stats.leaderboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.HashMap;
import java.util.List;

import maple.data.model.stats.LeaderboardItem;
import maple.data.model.user.User;
import maple.ui.training.traininglist.PicassoRoundedTransformation;
import maple.util.ImageLoader;

public class LeaderboardItemAdapter extends RecyclerView.Adapter<LeaderboardItemAdapter.ViewHolder> {

    /**
     * Any view type other than TYPE_FRIENDS inflates the "me" layout.
     */
    private static final int TYPE_ME = 0;
    private static final int TYPE_FRIENDS = 1;
    /** Caches rank drawable ids to avoid looking them up by name on every bind. */
    private HashMap<Integer, Integer> cachedRankDrawableIds = new HashMap<>();
    /**
     * The list is held by reference, not copied, and setItems replaces it.
     */
    private List<LeaderboardItem> items;
    private User user;
    /**
     * unit and numberFormat apply to every row and are read only at bind time.
     */
    private String unit;
    private String numberFormat;
    ImageLoader imageLoader;
    private LayoutInflater inflater;
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.leaderboard_number) TextView number;
        @BindView(R.id.leaderboard_name) TextView name;
        @BindView(R.id.leaderboard_value) TextView value;
        @BindView(R.id.leaderboard_profile_image) ImageView profileImage;
        @BindView(R.id.leaderboard_rank_image) ImageView rankImage;

        public ViewHolder(View v) {
            super(v);
            // Set up ButterKnife view injection
            ButterKnife.bind(this, v);
        }
    }

    public LeaderboardItemAdapter(Context context, List<LeaderboardItem> objects, User user,
                                  ImageLoader imageLoader) {
        this.items = objects;
        this.user = user;
        this.imageLoader = imageLoader;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override public LeaderboardItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {

        ViewHolder viewHolder;

        if (viewType == TYPE_FRIENDS) {
            View view =
                    inflater.inflate(R.layout.stats_leaderboard_card, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.stats_leaderboard_card_me, parent, false);
            viewHolder = new ViewHolder(view);
        }

        return viewHolder;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setNumberFormat(String format) {
        this.numberFormat = format;
    }

    /**
     * Example: going from 5 to 8 items marks rows 0–4 changed and inserts 3 at index 5. Going from
     * 8 to 5 marks rows 0–4 changed and removes 3 starting at index 5.
     */
    public void setItems(List<LeaderboardItem> newItems) {
        int oldCount = items.size();
        int newCount = newItems.size();

        // First replace items so everything gets the new values
        items = newItems;
        // Next, notify of the overlapping changes to indices
        notifyItemRangeChanged(0, Math.min(oldCount, newCount));
        // Finally, notify of inserted or removed items
        if (newCount > oldCount) {
            notifyItemRangeInserted(oldCount, newCount - oldCount);
        } else if (oldCount > newCount) {
            notifyItemRangeRemoved(newCount, oldCount - newCount);
        }
    }

    @Override public void onBindViewHolder(LeaderboardItemAdapter.ViewHolder holder, int position) {

        LeaderboardItem item = items.get(position);
        holder.name.setText(item.getName());

        if (numberFormat != null) {
            // With "total", a value of 12.6 and unit "km" shows as "13km". With any other format,
            // or none, 0.4567 shows as "45.7%". String.format uses the default locale, so the
            // decimal separator can differ.
            switch (numberFormat) {
                case "total":
                    // Don't show floats for total numbers, just whole integers
                    int val = Math.round(item.getValue());
                    holder.value.setText(val + unit);
                    break;
                default:
                    // Assume everything else is a percentage or float value
                    String correctedFloat = String.format("%.1f", item.getValue() * 100);
                    holder.value.setText(correctedFloat + "%");
                    break;
            }
        } else {
            // If there is no number format given, default to percentage
            String correctedFloat = String.format("%.1f", item.getValue() * 100);
            holder.value.setText(correctedFloat + "%");
        }
        // The shown number comes from list position, so the list's order decides the ranking.
        holder.number.setText((position + 1) + "");

        // Corner radius for the rounded profile image
        int radius = context.getResources().getDimensionPixelSize(
                R.dimen.stats_overview_image_size) / 2;

        imageLoader.getPicasso()
                   .load(item.getProfileImageUrl())
                   .centerCrop()
                   .fit()
                   .transform(new PicassoRoundedTransformation(radius))
                   .into(holder.profileImage);

        // A rank of 0 or more shows the drawable for rank + 1, so rank 2 loads ic_skillgroup_3. A
        // negative rank hides the image but keeps its space.
        if (item.getRank() > -1 && item.getRank() + 1 > 0) {
            imageLoader.getPicasso()
                       .load(getRankDrawable(item.getRank() + 1))
                       .centerCrop()
                       .fit()
                       .into(holder.rankImage);
            holder.rankImage.setVisibility(View.VISIBLE);
        } else {
            holder.rankImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up a drawable id by name once per rank and caches it, including the 0 that
     * getIdentifier returns for an unknown name.
     */
    private int getRankDrawable(int rank) {
        if (!cachedRankDrawableIds.containsKey(rank)) {
            String dName = "ic_skillgroup_" + rank;
            int sgImageId =
                    context.getResources().getIdentifier(dName, "drawable", context.getPackageName
                            ());

            //add it to the cache
            cachedRankDrawableIds.put(rank, sgImageId);
        }
        return cachedRankDrawableIds.get(rank);
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        LeaderboardItem item = items.get(position);

        // If this item represents the current user, then use a different layout
        if (item.getSteamId().equals(user.getSteamProfile().getSteamId())) {
            return TYPE_ME;
        } else {
            return TYPE_FRIENDS;
        }
    }

}
