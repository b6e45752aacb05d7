/*
 * Feeds a RecyclerView with guide cards and native ad cards, and chooses the layout from each
 * item's type. onCreateViewHolder inflates one of two layouts and builds a ViewHolder that
 * forwards clicks to the shared listener. onBindViewHolder then fills a guide card with its title,
 * price button and a faded, rounded image, or fills an ad card by looking up its views by id. The
 * adapter keeps the list it was given, so addItem changes that same list.
 */
package maple.ui.guides;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.List;

import maple.data.model.guides.Guide;
import maple.data.model.guides.GuideListItem;
import maple.ui.training.traininglist.PicassoRoundedTransformation;
import maple.util.ImageLoader;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.ViewHolder> {

    private List<GuideListItem> items;

    private ItemClickListener listener;

    private ImageLoader imageLoader;
    /**
     * When true, every guide is shown as owned: the price button is hidden and the image fade uses
     * Color.BLACK instead of translucent white.
     */
    private boolean allFree;
    private Drawable bulletDrawable;
    private int cardRadius;

    private Context context;

    public GuideAdapter(Context context, List<GuideListItem> items, ItemClickListener listener, ImageLoader imageLoader, boolean allFree) {
        this.items = items;
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.allFree = allFree;
        this.context = context;
        // Read once here and used as the corner radius on the right side of each guide image.
        cardRadius = context.getResources().getDimensionPixelSize(R.dimen.cardview_default_radius);
        bulletDrawable = context.getResources().getDrawable(R.drawable.ic_bulletcoin_small_white);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v;
        // Any type other than TYPE_GUIDE gets the ad layout, which has no guide_title, guide_image
        // or guide_buy_button views.
        if (type == GuideListItem.TYPE_GUIDE) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.guides_guide_card, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.guides_guide_card_ad, viewGroup, false);
        }
        return new ViewHolder(v, listener, type);
    }

    /**
     * Unlike the two-argument form, this sends no change notification, so the caller has to notify
     * the adapter before the new row appears.
     */
    public void addItem(GuideListItem item) {
        items.add(item);
    }

    public void addItem(int pos, GuideListItem item) {
        items.add(pos, item);
        notifyItemInserted(pos);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Guide rows use the bound fields. Ad rows were never bound by ButterKnife, so their views
        // are found by id instead.
        if (getItemViewType(i) == GuideListItem.TYPE_GUIDE) {
            Guide guide = items.get(i).getGuide();
            viewHolder.title.setText(guide.getTitle());

            // button
            int transparencyFadeColor = Color.BLACK;
            // Example: an unbought guide with price 0 shows FREE with no icon, and one with price
            // 50 shows "50" with the bullet icon on the left. A bought guide, or any guide when
            // allFree is set, hides the button but keeps its space, because the button is
            // INVISIBLE rather than GONE.
            if (!guide.isPurchased() && !allFree) {
                // not purchased
                transparencyFadeColor = 0x77ffffff;
                viewHolder.button.setVisibility(View.VISIBLE);
                if (guide.getPrice() == 0) {
                    // free
                    viewHolder.button.setText("FREE");
                    viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    // not free
                    viewHolder.button.setText("" + guide.getPrice());
                    viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(bulletDrawable, null, null, null);
                }
            } else {
                // purchased or all free
                viewHolder.button.setVisibility(View.INVISIBLE);
            }

            // alpha
            if (guide.getChapters().size() == 0) {
                // A guide with no chapters is dimmed to 70% opacity. The else branch resets the
                // alpha because a recycled view keeps the value from its previous row.
                viewHolder.itemView.setAlpha(0.7f);
            } else {
                viewHolder.itemView.setAlpha(1);
            }
            // An empty or null image URL hides the image. If getSceenSizedImageUrl returns null,
            // the image stays visible but no new load is started.
            if (!TextUtils.isEmpty(guide.getImageUrl())) {
                viewHolder.image.setVisibility(View.VISIBLE);
                String imageUrl = imageLoader.getSceenSizedImageUrl(guide.getImageUrl());
                if (imageUrl != null) {
                    // centerCrop and fit size the bitmap to the view first, then the fade is
                    // applied, then the right-side rounding.
                    imageLoader.getPicasso().load(imageUrl)
                            .centerCrop()
                            .fit()
                            .transform(new PicassoFadeTransformation(transparencyFadeColor))
                            .transform(new PicassoRoundedTransformation(cardRadius, PicassoRoundedTransformation.Type.Right))
                            .into(viewHolder.image);
                }
            } else {
                viewHolder.image.setVisibility(View.INVISIBLE);
            }
        } else {
            GuideListItem item = items.get(i);

            imageLoader.getPicasso().load(item.getNativeAd().getImageUrl()).centerCrop().fit()
                    .into(((ImageView) viewHolder.itemView.findViewById(R.id.ad_image)));

            ((TextView) viewHolder.itemView.findViewById(R.id.ad_title)).setText(item.getNativeAd().getTitle());
            ((TextView) viewHolder.itemView.findViewById(R.id.ad_cta)).setText(item.getNativeAd().getCta());
            RatingBar ratingBar = (RatingBar) viewHolder.itemView.findViewById(R.id.ad_ratingbar);
            // The rating bar's progress drawable is layered: layer 0 is tinted orange and layers 1
            // and 2 gunmetal, and SRC_ATOP keeps each layer's shape while replacing its colour.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.gunmetal_dark), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.gunmetal_dark), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(context.getResources().getColor(R.color.orange_dark), PorterDuff.Mode.SRC_ATOP);
            // A rating of zero or less removes the bar with GONE, so it takes up no space.
            ratingBar.setVisibility(item.getNativeAd().getRating() > 0 ? View.VISIBLE : View.GONE);
            ratingBar.setRating(item.getNativeAd().getRating());

            // Hands the whole card view to the native ad object after its content has been filled.
            item.getImNative().attachToView((ViewGroup) viewHolder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so onCreateViewHolder and onBindViewHolder branch
        // on the same value.
        return items.get(position).getType();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.guide_title)
        TextView title;

        @BindView(R.id.guide_image)
        ImageView image;

        @BindView(R.id.guide_buy_button)
        TextView button;

        ItemClickListener listener;

        public ViewHolder(View v, final ItemClickListener listener, int type) {
            super(v);
            this.listener = listener;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than when the holder is
                    // created, so a row moved by an insert reports its current index.
                    listener.onItemClicked(getPosition(), v);
                }
            });
            // The ad layout lacks the bound ids, so binding it would fail. For ad rows, title,
            // image and button stay null.
            if (type == GuideListItem.TYPE_GUIDE)
                ButterKnife.bind(this, v);
        }
    }

    interface ItemClickListener {

        void onItemClicked(int position, View v);

    }

}
