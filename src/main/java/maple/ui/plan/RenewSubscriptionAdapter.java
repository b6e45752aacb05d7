/*
 * Shows a list of products as subscription renewal options in a RecyclerView. A product with a
 * null title is drawn as a header row; every other product is drawn as an item row showing its
 * title, its price and the date the subscription would run until. That date counts from the end of
 * the current subscription if it is still running, otherwise from now. Tapping an item row reads
 * the Product back from the row view's tag and passes it to the OnItemClickListener given to the
 * constructor.
 */
package maple.ui.plan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import maple.data.model.PlanSubscriptionHelper;
import maple.data.model.PlanSubscriptionOption;
import maple.data.model.user.Product;

public class RenewSubscriptionAdapter extends RecyclerView.Adapter<RenewSubscriptionAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<Product> items;
    private Context context;

    private Date currentSubscription;

    OnItemClickListener mItemClickListener;
    /**
     * One listener is shared by all item rows. It relies on onBindViewHolder having stored the
     * row's Product as the view tag. Header rows never get this listener.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mItemClickListener.onItemClick((Product)v.getTag());
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public int type;

        public TextView title;
        public TextView subtitle;
        public TextView button;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;

            // Header holders leave title, subtitle and button null, so only item holders may have
            // these fields touched.
            if (type == TYPE_ITEM) {
                title = (TextView) itemView.findViewById(R.id.title);
                subtitle = (TextView) itemView.findViewById(R.id.subtitle);
                button = (TextView) itemView.findViewById(R.id.button);
            }
        }
    }

    public RenewSubscriptionAdapter(List<Product> items, Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.items = items;
        this.mItemClickListener = onItemClickListener;
    }

    /**
     * No rows are notified here, so the new date only shows in rows bound after this call.
     */
    public void setCurrentSubscription(Date currentSubscription) {
        this.currentSubscription = currentSubscription;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.plan_renew_subscription_item, parent, false);
            v.setOnClickListener(mClickListener);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.plan_renew_subscription_header, parent, false);
        }

        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.type == TYPE_ITEM) {
            final Product item = items.get(position);
            holder.title.setText(item.getTitle());
            holder.button.setText("" + item.getPrice());

            // If the subscription has not ended, counting starts from its end date; if it is null
            // or has ended, counting starts from now. For example, an end of 10 March with
            // getData() of 30 adds 720 hours, which shows 9 April.
            Calendar c = Calendar.getInstance();

            if (currentSubscription != null && !PlanSubscriptionHelper.hasEnded(currentSubscription)) {
                c.setTime(currentSubscription);
            }

            c.add(Calendar.HOUR, item.getData() * 24);
            DateFormat df = DateFormat.getDateInstance();

            holder.subtitle.setText(context.getString(R.string.plan_sub_until, df.format(c.getTime())));

            holder.itemView.setTag(item);
        } // no need to bind header
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(Product item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addAll(List<Product> items) {
        this.items.addAll(items);
        // The start index is worked out after the append. For example, 5 existing rows plus 3 new
        // ones gives a size of 8, so the insert starts at 8 - 3 = 5 with a count of 3.
        notifyItemRangeInserted(this.items.size()-items.size(), items.size());
    }

    public void remove(PlanSubscriptionOption item) {
        // The position is found through equals-based lookup in the product list, and the same
        // index is then used for the removal notice.
        int position = items.indexOf(item);
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // products without a title are shown as the header
        return items.get(position).getTitle() == null ? TYPE_HEADER : TYPE_ITEM;
    }

    public interface OnItemClickListener {
        void onItemClick(Product item);
    }
}
