/*
 * An ArrayAdapter that draws each VoteFeature as one of three cards chosen by its status. A null
 * status gives a votable card with a description and a vote button. "implemented" gives a finished
 * card, and any other status gives an in-progress card. getView inflates the card for its type and
 * caches a ViewHolder in the view's tag. Vote-button clicks are turned back into a list position
 * and passed to the listener.
 */
package maple.ui.voteForFeatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.List;

import maple.data.Preferences;
import maple.data.model.VoteFeature;

public class FeatureAdapter extends ArrayAdapter<VoteFeature>
{
    /**
     * The ListView requires type values from 0 to getViewTypeCount() minus one.
     */
    private static final int TYPE_VOTABLE = 0;
    private static final int TYPE_DOING = 1;
    private static final int TYPE_FINISHED = 2;

    ListView mListView;
    BuyFeatureClickListener mListener;
    Preferences mPreferences;

    private LayoutInflater mLayoutInflater;

    public FeatureAdapter(List<VoteFeature> list,
                          ListView listView,
                          Context context,
                          BuyFeatureClickListener listener,
                          Preferences pref
    )
    {
        super(context, 0, list);
        mLayoutInflater = LayoutInflater.from(context);
        mListener = listener;
        mListView = listView;
        mPreferences = pref;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of TYPE_ values, so that recycled views are only handed back for
        // rows of the same type.
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        int type = getItemViewType(position);

        ViewHolder vh;
        // Recycled views come only from the same type, so the cached holder matches this row's
        // layout.
        if (view == null) {
            if (type == TYPE_VOTABLE)
            {
                view = mLayoutInflater.inflate(R.layout.vote_option_card, parent, false);
            }
            else if (type == TYPE_FINISHED)
            {
                view = mLayoutInflater.inflate(R.layout.vote_implemented_card, parent, false);
            }
            else
            {
                view = mLayoutInflater.inflate(R.layout.vote_doing_card, parent, false);
            }

            vh = new ViewHolder(view, type);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        VoteFeature feature = getItem(position);
        vh.title.setText(feature.getTitle());
        // For example, 12 votes gives "12 " followed by the "votes" string.
        vh.votes.setText(feature.getVotes() + " " + getContext().getResources().getString(R.string.votes));

        // Votable holders have no status view and other holders have no description, so each
        // branch only touches the view its holder filled.
        if (type == TYPE_VOTABLE)
            vh.description.setText(feature.getText());
        else
            vh.status.setText(type == TYPE_DOING ? R.string.vote_status_doing : R.string.vote_status_completed);


        return view;
    }

    @Override
    public int getItemViewType(int position)
    {
        VoteFeature item = getItem(position);
        // The comparison is case-sensitive: "implemented" gives TYPE_FINISHED, while "Implemented"
        // or any other non-null status gives TYPE_DOING.
        return item.getStatus() == null ? TYPE_VOTABLE : item.getStatus().equals("implemented") ? TYPE_FINISHED : TYPE_DOING;
    }

    class ViewHolder
    {
        @BindView(R.id.vote_feature_description) TextView description;

        @BindView(R.id.vote_feature_button_vote) Button voteButton;

        @BindView(R.id.vote_feature_title) TextView title;

        @BindView(R.id.vote_feature_votes) TextView votes;

        TextView status;

        public ViewHolder(View rootView, int type)
        {
            // ButterKnife is used only for votable cards because it requires all four views. The
            // other cards are looked up by hand and get no description or vote button.
            if (type == TYPE_VOTABLE)
            {
                ButterKnife.bind(this, rootView);
                voteButton.setOnClickListener(mBuyFeatureListener);
            }
            else
            {
                votes = (TextView) rootView.findViewById(R.id.vote_feature_votes);
                title = (TextView) rootView.findViewById(R.id.vote_feature_title);
                status = (TextView) rootView.findViewById(R.id.vote_feature_status);
            }
        }
    }

    private View.OnClickListener mBuyFeatureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Climbs three parents from the button to a view inside the list row, so this depends
            // on how deeply vote_option_card nests its button.
            int position = mListView.getPositionForView((View) v.getParent().getParent().getParent());
            mListener.onVoteClicked(position, v);
        }
    };

    public interface BuyFeatureClickListener
    {
        public void onVoteClicked(int position, View v);
    }
}
