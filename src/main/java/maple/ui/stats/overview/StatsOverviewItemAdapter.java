/*
 * Turns one StatsOverview into a flat list of rows for a RecyclerView: a header, an optional
 * friends row, one row per graph and one per category, each flagged as login-walled or pay-walled.
 * setItems rebuilds that list and reports the change. getItemViewType gives each chart slug a view
 * type of its own, and that type picks both the layout in onCreateViewHolder and the views the
 * ViewHolder looks up. onBindViewHolder fills a row by its type, reusing the value and friend
 * slots a container already holds, then dims walled stat and chart rows behind a button. Clicks go
 * out through ItemClickListener.
 */
package maple.ui.stats.overview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mapleapps.android.R;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import maple.data.model.stats.StatsOverview;
import maple.ui.training.traininglist.PicassoRoundedTransformation;
import maple.ui.views.CircleProgressBar;
import maple.util.ImageLoader;

public class StatsOverviewItemAdapter extends RecyclerView.Adapter<StatsOverviewItemAdapter.ViewHolder> {

    /**
     * Running lowest and highest axis values seen by each chart's value formatter, keyed by the
     * adapter position the chart was bound at.
     */
    HashMap<Integer, Float> minVals = new HashMap<>();
    HashMap<Integer, Float> maxVals = new HashMap<>();

    /**
     * Chart slug to the view type handed out for it. It is never cleared, so a slug keeps its type
     * across every setItems call.
     */
    HashMap<String, Integer> lineChartTypes = new HashMap<>();

    /**
     * Index 0 is always the header row after setItems.
     */
    private List<StatsOverviewItem> items;

    private ImageLoader imageLoader;
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener listener;

    public StatsOverviewItemAdapter(Context context, ImageLoader imageLoader, ItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;

        items = new ArrayList<>();
    }

    public void setItems(StatsOverview statsOverview, boolean isLoggedIn, boolean paywalled) {
        // The size is read before clearing because the notify calls below compare the old row
        // count with the new one.
        int oldSize = items.size();
        if (oldSize > 0) {
            this.items.clear();
        }

        // The list is empty at this point, so this places the header at index 0, which the click
        // handlers rely on when they subtract one.
        items.add(0, new StatsOverviewItem(statsOverview.getName(), statsOverview.getImage()));
        // The friends row is added only when there is at least one friend.
        if (statsOverview.getFriends().size() > 0) {
            items.add(new StatsOverviewItem(statsOverview.getFriends()));
        }

        // A graph can be both login-walled and pay-walled. The bind checks the login wall first,
        // so in that case the connect text is shown.
        for (StatsOverview.StatsOverviewGraph graph : statsOverview.getGraphs()) {
            items.add(new StatsOverviewItem(
                    graph,
                    // tasks completed and training time stay visible without login
                    !isLoggedIn &&
                            !graph.getSlug().equals("tasks-completed") &&
                            !graph.getSlug().equals("training-time"),
                    paywalled && graph.needsSubscription())
            );
        }

        // Unlike graphs, every category is login-walled when the user is not logged in.
        for (StatsOverview.StatsOverviewCategory category : statsOverview.getCategories()) {
            items.add(new StatsOverviewItem(category, !isLoggedIn, paywalled && category.needsSubscription()));
        }

        // Rows there before and after are reported as changed (the header too: signing in changes
        // it), the others as inserted or removed: from empty to 6 items, that is insert(0, 6).
        notifyItemRangeChanged(0, Math.min(oldSize, items.size()));
        if (items.size() > oldSize) {
            notifyItemRangeInserted(oldSize, items.size() - oldSize);
        } else if (items.size() < oldSize) {
            notifyItemRangeRemoved(items.size(), oldSize - items.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Any type not matched below gets the header layout.
        int layout = R.layout.stats_overview_header;
        if (type == StatsOverviewItem.TYPE_STATS) {
            layout = R.layout.stats_overview_card;
        } else if (type >= StatsOverviewItem.TYPE_LINECHART) {
            layout = R.layout.stats_overview_card_linechart;
        } else if (type == StatsOverviewItem.TYPE_FRIENDS) {
            layout = R.layout.stats_overview_card_friends;
        } else if (type == StatsOverviewItem.TYPE_NO_DATA) {
            layout = R.layout.stats_overview_card_nodata;
        }

        View v = inflater.inflate(layout, viewGroup, false);
        // The type is passed on so the holder looks up only the views that exist in this layout.
        return new ViewHolder(v, type, listener);
    }

    @Override
    @DebugLog
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StatsOverviewItem item = items.get(position);
        // For charts this is the per-slug type, not TYPE_LINECHART itself, which is why the chart
        // branch tests with >=.
        final int type = getItemViewType(position);

        if (type == StatsOverviewItem.TYPE_NO_DATA) {
            holder.title.setText(item.getTitle());
            // The two training slugs get directions about training, and every other slug gets the
            // generic no-data text.
            if (item.getSlug().equals("tasks-completed") ||
                    item.getSlug().equals("training-time")) {
                ((TextView) holder.itemView.findViewById(R.id.nodata_directions)).setText(R.string.stats_no_data_yet_training);
            } else {
                ((TextView) holder.itemView.findViewById(R.id.nodata_directions)).setText(R.string.stats_no_data_yet);
            }
        } else if (type == StatsOverviewItem.TYPE_STATS) {
            holder.title.setText(item.getData().getTitle());

            String subtitle = item.getSubTitle();
            if (!TextUtils.isEmpty(subtitle)) {
                holder.subtitle.setText(subtitle);
                holder.subtitle.setVisibility(View.VISIBLE);
            } else {
                holder.subtitle.setVisibility(View.GONE);
            }

            // In landscape 99 works as no practical cap; portrait shows at most three values.
            int maxItems = 99;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                maxItems = 3;
            }

            // A container that already has one slot per shown value (with spacers between them)
            // was built by an earlier bind, and its views are only looked up. Any other container
            // is emptied and built anew.
            int shown = Math.min(item.getData().getValues().size(), maxItems);
            // Example: four values in portrait give shown = 3, so a reused container must hold 5
            // children (value, spacer, value, spacer, value). With no values, shown is 0 and the
            // expected count is -1, so the container is always emptied and nothing is added.
            boolean recycled = holder.categoryValueContainer.getChildCount() == shown * 2 - 1;
            if (!recycled) {
                holder.categoryValueContainer.removeAllViews();
            }

            int i = 0;
            for (StatsOverview.StatsOverviewCategoryValue value : item.getData().getValues()) {
                // i counts from 1, so the loop stops at the value after the last one allowed: in
                // portrait, at the fourth.
                if (++i > maxItems) {
                    break;
                }

                View valueView;
                if (!recycled) {
                    valueView = inflater.inflate(R.layout.stats_overview_card_value, holder.categoryValueContainer, false);
                } else {
                    // value views alternate with spacer views in the container
                    int index = (i - 1) * 2;
                    // Example: the third value (i = 3) is child 4, after value 0, spacer 1, value
                    // 2 and spacer 3.
                    valueView = holder.categoryValueContainer.getChildAt(index);
                }
                // A view holder stored as the tag is reused; otherwise the child views are looked
                // up again.
                Object tag = valueView.getTag();
                CircularProgressViewHolder viewHolder;
                if (tag == null) {
                    viewHolder = new CircularProgressViewHolder();
                    viewHolder.title = ((TextView) valueView.findViewById(R.id.value_title));
                    viewHolder.percentage = (TextView) valueView.findViewById(R.id.value_percentage);
                    viewHolder.progressBar = (CircleProgressBar) valueView.findViewById(R.id.value_progress);
                    viewHolder.trendDown = valueView.findViewById(R.id.value_trend_down);
                    viewHolder.trendUp = valueView.findViewById(R.id.value_trend_up);
                } else {
                    viewHolder = (CircularProgressViewHolder) tag;
                }
                viewHolder.title.setText(value.getTitle());
                // The value is a fraction. Example: 0.456 gives the text "46%" (45.6 rounded) and
                // a progress of 45.6.
                viewHolder.percentage.setText(Math.round(value.getValue() * 100) + "%");
                viewHolder.progressBar.setProgress(value.getValue() * 100);

                // Tendency 1 shows the up arrow and -1 the down arrow; any other value shows
                // neither. INVISIBLE keeps the arrows' space, so the layout does not shift.
                viewHolder.trendUp.setVisibility(value.getTendency() == 1 ? View.VISIBLE : View.INVISIBLE);
                viewHolder.trendDown.setVisibility(value.getTendency() == -1 ? View.VISIBLE : View.INVISIBLE);

                // A zero-sized spacer with weight 1 goes before every value after the first, so
                // the free space is shared equally between values. Because it is added before the
                // value, value views end up at even indexes.
                if (i > 1 && !recycled) {
                    View newView = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0,
                            0,
                            1f
                    );
                    newView.setLayoutParams(params);
                    holder.categoryValueContainer.addView(newView);
                }

                if (!recycled) {
                    holder.categoryValueContainer.addView(valueView);
                }
            }
        } else if (type == StatsOverviewItem.TYPE_FRIENDS) {
            holder.title.setText("steam friends");

            // Unlike the stats branch, this always walks the full number of slots, even when there
            // are fewer friends, so that free slots exist for the invite button.
            int maxItems = 5;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                maxItems = 3;
            }

            // Any existing children are taken to be the slots built by an earlier friends bind,
            // with slot i at child i * 2.
            boolean recycled = holder.categoryValueContainer.getChildCount() > 0;

            // The maxima are taken over all friends, not only the shown ones, so bars are scaled
            // against the best friend overall.
            float maxPlayed = 0;
            int maxTrained = 0;
            for (StatsOverview.StatsOverviewFriend value : item.getFriendStats()) {
                maxPlayed = Math.max(maxPlayed, value.timePlayed);
                maxTrained = Math.max(maxTrained, value.tasksCompleted);
            }
            for (int i = 0; i < maxItems; i++) {
                // value stays null for slots past the end of the friend list.
                StatsOverview.StatsOverviewFriend value = null;
                if (i < item.getFriendStats().size()) {
                    value = item.getFriendStats().get(i);
                }

                View valueView;
                if (!recycled) {
                    valueView = inflater.inflate(R.layout.stats_overview_card_friends_friend, holder.categoryValueContainer, false);
                } else {
                    int index = i * 2;
                    valueView = holder.categoryValueContainer.getChildAt(index);
                }

                Object tag = valueView.getTag();
                FriendProgressViewHolder viewHolder;
                if (tag == null) {
                    viewHolder = new FriendProgressViewHolder();
                    viewHolder.title = ((TextView) valueView.findViewById(R.id.value_title));
                    viewHolder.progressBar1 = (CircleProgressBar) valueView.findViewById(R.id.value_progress1);
                    viewHolder.progressBar2 = (CircleProgressBar) valueView.findViewById(R.id.value_progress2);
                    viewHolder.subtitle1 = (TextView) valueView.findViewById(R.id.value_subtitle1);
                    viewHolder.subtitle2 = (TextView) valueView.findViewById(R.id.value_subtitle2);
                    viewHolder.image = (ImageView) valueView.findViewById(R.id.value_image);
                } else {
                    viewHolder = (FriendProgressViewHolder) tag;
                }

                if (value != null) {
                    viewHolder.title.setText(value.name);
                    viewHolder.progressBar1.setProgress(value.tasksCompleted);
                    viewHolder.progressBar1.setMax(maxTrained);
                    // Time is scaled by 100 against a max that is scaled the same way. Example:
                    // friends with 2 h and 4 h give max 400 and progress 200, a half-full bar.
                    viewHolder.progressBar2.setProgress(value.timePlayed * 100);
                    viewHolder.progressBar2.setMax((int) (maxPlayed * 100));
                    viewHolder.subtitle1.setText(String.format("%.1f", value.timePlayed) + " h");
                    viewHolder.subtitle2.setText(value.tasksCompleted + "");
                    viewHolder.title.setSingleLine(true);
                    viewHolder.subtitle1.setVisibility(View.VISIBLE);
                    viewHolder.subtitle2.setVisibility(View.VISIBLE);

                    // Half the image size as the corner radius rounds the square image into a
                    // circle.
                    final int radius = context.getResources().getDimensionPixelSize(R.dimen.stats_overview_friends_image_size) / 2;
                    imageLoader.getPicasso()
                            .load(value.image)
                            .centerCrop()
                            .fit()
                            .transform(new PicassoRoundedTransformation(radius))
                            .into(viewHolder.image);

                    // The loop index is copied into a final local so the anonymous listener can
                    // report which friend slot was tapped.
                    final int slot = i;
                    valueView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onFriendClicked(slot);
                        }
                    });
                } else if (i == item.getFriendStats().size()) {
                    // first free slot becomes the invite button
                    viewHolder.image.setBackgroundResource(R.drawable.ic_invitefriends_largebutton_yellow);
                    viewHolder.title.setText("Invite\nFriends");
                    viewHolder.title.setSingleLine(false);
                    viewHolder.subtitle1.setVisibility(View.GONE);
                    viewHolder.subtitle2.setVisibility(View.GONE);

                    // This listener is set on the whole card, replacing the onItemClicked listener
                    // the ViewHolder set on it, so a tap anywhere on the card invites.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onFriendInviteClicked();
                        }
                    });
                }

                // As in the stats branch, a weighted spacer goes before every slot after the
                // first, so slots sit at even indexes.
                if (i > 0 && !recycled) {
                    View newView = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0,
                            0,
                            1f
                    );
                    newView.setLayoutParams(params);
                    holder.categoryValueContainer.addView(newView);
                }

                if (!recycled) {
                    holder.categoryValueContainer.addView(valueView);
                }
            }
        } else if (type >= StatsOverviewItem.TYPE_LINECHART) {
            // A chart holder that already shows this graph's data is left untouched, so the chart
            // is not animated again. A new load brings new graphs and so a full bind, walls too.
            if (holder.lineChart.getData() == item.getGraph().getChartLineData()) {
                return;
            }
            holder.title.setText(item.getGraph().getTitle());

            // A null last value shows a separate "nothing today" text instead of a number.
            Float lastvalue = item.getGraph().getLastValue();
            if (lastvalue != null) {
                holder.today.setText(context.getString(R.string.stats_graph_today, String.format("%.1f", lastvalue), item.getGraph().getUnit()));
            } else {
                holder.today.setText(R.string.stats_graph_today_nothing);
            }
            float average = item.getGraph().getAverage();
            holder.average.setText(context.getString(R.string.stats_graph_average, String.format("%.1f", average), item.getGraph().getUnit()));

            // The old limit lines are removed first, because this holder may have shown another
            // chart, and each bind would otherwise add one more average line.
            holder.lineChart.getAxisRight().removeAllLimitLines();
            LimitLine ll = new LimitLine(average);
            ll.setLineWidth(1f);
            ll.setLineColor(holder.lineChart.getResources().getColor(R.color.white_25));
            holder.lineChart.getAxisRight().addLimitLine(ll);
            holder.lineChart.getAxisRight().setDrawLimitLinesBehindData(false);
            // The formatter captures this bind's position, so its minimum and maximum are tracked
            // per row.
            holder.lineChart.getAxisRight().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // only the lowest and highest axis labels are shown
                    if (minVals.get(position) == null || minVals.get(position) > value) {
                        // Example: for labels formatted in the order 5, 3, 4, the value 5 is shown
                        // (first seen), 3 is shown (new minimum) and 4 is left blank.
                        minVals.put(position, value);
                    }
                    if (maxVals.get(position) == null || maxVals.get(position) < value) {
                        maxVals.put(position, value);
                    }

                    if (value != maxVals.get(position) && value != minVals.get(position)) {
                        return "";
                    } else if (value <= 0) {
                        return "0";
                    }

                    return String.format("%.1f", value);
                }
            });

            holder.lineChart.setData(items.get(position).graph.getChartLineData());
            // The Y values grow in over one second with an ease-out curve. This runs only when the
            // data changed, because of the identity check above.
            holder.lineChart.animateY(1000, Easing.EasingOption.EaseOutCirc);
        } else {
            // With no image the view keeps whatever it showed before.
            if (item.getHeaderImage() != null) {
                final int radius = context.getResources().getDimensionPixelSize(R.dimen.stats_overview_image_size) / 2;
                imageLoader.getPicasso()
                        .load(item.getHeaderImage())
                        .centerCrop()
                        .fit()
                        .transform(new PicassoRoundedTransformation(radius))
                        .into(holder.headerImage);
            }
            holder.headerText.setText(item.getHeaderName());
        }

        // Walls apply only to stat and chart rows. The content is dimmed to 30% and the same
        // button carries either the connect text or the unlock text.
        if (type >= StatsOverviewItem.TYPE_LINECHART || type == StatsOverviewItem.TYPE_STATS) {
            if (item.isLoginWalled()) {
                holder.content.setAlpha(0.3f);
                holder.connectSteamButton.setVisibility(View.VISIBLE);
                holder.connectSteamButton.setText(R.string.stats_connect_steam);
            } else if (item.isPayWalled()) {
                holder.content.setAlpha(0.3f);
                holder.connectSteamButton.setVisibility(View.VISIBLE);
                holder.connectSteamButton.setText(R.string.stats_unlock);
            } else {
                holder.content.setAlpha(1);
                holder.connectSteamButton.setVisibility(View.GONE);
            }
        }
    }

    public List<StatsOverviewItem> getItems() {
        // Returns the adapter's own list, not a copy.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).getType();
        // Example: the first chart slug seen gets TYPE_LINECHART + 0, the second TYPE_LINECHART +
        // 1, and a slug seen again gets its stored type back.
        if (type == StatsOverviewItem.TYPE_LINECHART) {
            // each chart slug gets its own view type so chart views are not shared
            String slug = items.get(position).getSlug();
            if (lineChartTypes.containsKey(slug)) {
                type = lineChartTypes.get(slug);
            } else {
                type = StatsOverviewItem.TYPE_LINECHART + lineChartTypes.size();
                lineChartTypes.put(slug, type);
            }
        }
        return type;
    }

    /**
     * Each field is filled only for the view types whose layout has that view; all others stay
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled by the generated binding for every type except the header, whose branch does not
         * call ButterKnife.bind.
         */
        @BindView(R.id.category_title) TextView title;

        TextView subtitle;
        LinearLayout categoryValueContainer;

        View content;
        TextView connectSteamButton;

        ImageView headerImage;
        TextView headerText;

        LineChart lineChart;

        TextView average;
        TextView today;

        public ViewHolder(View v, int type, ItemClickListener listener) {
            super(v);
            if (type == StatsOverviewItem.TYPE_NO_DATA) {
                ButterKnife.bind(this, v);
            } else if (type == StatsOverviewItem.TYPE_STATS) {
                ButterKnife.bind(this, v);
                subtitle = (TextView) v.findViewById(R.id.category_subtitle);
                categoryValueContainer = (LinearLayout) v.findViewById(R.id.category_value_container);
                content = v.findViewById(R.id.content);
                connectSteamButton = (TextView) v.findViewById(R.id.button_connect_steam);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Subtracting one removes the header row at position 0 from the index
                        // passed to the listener.
                        listener.onItemClicked(getPosition() - 1);
                    }
                });
            } else if (type == StatsOverviewItem.TYPE_FRIENDS) {
                ButterKnife.bind(this, v);
                categoryValueContainer = (LinearLayout) v.findViewById(R.id.category_value_container);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClicked(getPosition() - 1);
                    }
                });
            } else if (type >= StatsOverviewItem.TYPE_LINECHART) {
                ButterKnife.bind(this, v);

                lineChart = (LineChart) v.findViewById(R.id.graph);
                average = (TextView) v.findViewById(R.id.average);
                today = (TextView) v.findViewById(R.id.today);

                // The bold font is loaded from the asset path given by the FONT_BOLD string, once
                // per chart holder.
                Typeface typefaceBold = Typeface.createFromAsset(v.getContext().getAssets(), v.getContext().getString(R.string.FONT_BOLD));

                lineChart.setDrawGridBackground(false);
                lineChart.setDrawBorders(false);
                // The chart takes no touch gestures.
                lineChart.setTouchEnabled(false);

                // no legend and no description text
                lineChart.getLegend().setEnabled(false);
                lineChart.setDescription(null);

                // Only the right axis shows labels; the left one is hidden.
                lineChart.getAxisLeft().setEnabled(false);
                lineChart.getAxisLeft().setDrawGridLines(false);

                lineChart.getAxisRight().setEnabled(true);
                lineChart.getAxisRight().setDrawGridLines(false);
                lineChart.getAxisRight().setDrawAxisLine(false);
                lineChart.getAxisRight().setDrawLimitLinesBehindData(false);
                lineChart.getAxisRight().setTextSize(12f);
                lineChart.getAxisRight().setTypeface(typefaceBold);
                lineChart.getAxisRight().setTextColor(v.getContext().getResources().getColor(R.color.orange));
                // The axis range follows the data instead of always starting at zero.
                lineChart.getAxisRight().setStartAtZero(false);

                lineChart.getXAxis().setTypeface(typefaceBold);
                lineChart.getXAxis().setAvoidFirstLastClipping(false);
                lineChart.getXAxis().setSpaceBetweenLabels(3);
                lineChart.getXAxis().setTextColor(v.getContext().getResources().getColor(R.color.chart_axis_textcolor));
                lineChart.getXAxis().setTextSize(14f);
                lineChart.getXAxis().setEnabled(true);
                lineChart.getXAxis().setDrawAxisLine(false);
                lineChart.getXAxis().setDrawLimitLinesBehindData(false);
                lineChart.getXAxis().setDrawGridLines(false);
                lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                // A custom renderer replaces the chart's default line renderer.
                lineChart.setRenderer(new OrangeGradientFillChartRenderer(lineChart));

                content = v.findViewById(R.id.content);
                connectSteamButton = (TextView) v.findViewById(R.id.button_connect_steam);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClicked(getPosition() - 1);
                    }
                });
            } else {
                // The header holder looks up only the profile image and name.
                headerImage = (ImageView) v.findViewById(R.id.profile_image);
                headerText = (TextView) v.findViewById(R.id.profile_title);
            }
        }
    }

    /**
     * Caches the child views of one stats value view.
     */
    public class CircularProgressViewHolder {
        public TextView title;
        public TextView percentage;
        public CircleProgressBar progressBar;

        public View trendUp;
        public View trendDown;
    }

    /**
     * Caches the child views of one friend slot: bar 1 shows tasks completed and bar 2 shows time
     * played.
     */
    public class FriendProgressViewHolder {
        public TextView title;

        public CircleProgressBar progressBar1;
        public CircleProgressBar progressBar2;
        public TextView subtitle1;
        public TextView subtitle2;

        public ImageView image;
    }

    /**
     * onItemClicked gets the adapter position minus one, onFriendClicked gets the friend's index
     * in the list, and onFriendInviteClicked comes from the invite card.
     */
    interface ItemClickListener {
        void onItemClicked(int position);
        void onFriendClicked(int position);
        void onFriendInviteClicked();
    }
}
