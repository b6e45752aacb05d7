/*
 * Displays features users can vote for, loaded from Parse, beneath two list headers: a backer
 * badge card and a feature-suggestion card. onCreate injects Preferences and Backend, onCreateView
 * inflates the two cards, and onViewCreated binds the views, wires the listeners, sets up the
 * adapter and starts the background query whose results are sorted and added. onResume resets the
 * vote allowance when the day has changed and refreshes the badge. onVoteClicked spends one vote
 * through the Backend and then records it on Parse, while formatHeadline writes the remaining
 * allowance into the list title.
 */
package maple.ui.voteForFeatures;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danh32.fontify.EditText;
import com.danh32.fontify.TextView;
import com.mapleapps.android.R;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.Preferences;
import maple.data.model.VoteFeature;
import maple.data.model.user.User;
import maple.ui.bullets.RewardTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows a list of features the user can vote.
 */
public class VoteForFeatureFragment extends Fragment implements FeatureAdapter.BuyFeatureClickListener {

    /**
     * Taken from the suggestion card in onCreateView rather than bound by ButterKnife, because the
     * card is added to the ListView as a header and is not part of the fragment layout.
     */
    View mSubmitButton;
    EditText mSubmitEditText;
    View mSuggestHeader;
    View mBackerBadge;

    /**
     * Bound by ButterKnife in onViewCreated, so null before that call.
     */
    @BindView(android.R.id.list)
    ListView mListView;
    @BindView(R.id.vote_count_of_votes)
    TextView listViewTitle;

    /**
     * Null until the Parse query succeeds; it is only created and sorted inside that callback.
     */
    private List<VoteFeature> mFeatures;
    private FeatureAdapter mAdapter;
    /**
     * Holds the last toast shown by showToast, so the next call can cancel it.
     */
    private Toast mToast;
    /**
     * Filled by the application injector in onCreate, before onViewCreated and onResume use it.
     */
    @Inject
    Preferences mPreferences;
    @Inject
    Backend mBackend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent because onViewCreated attaches these cards to the ListView as
        // headers.
        mSuggestHeader = inflater.inflate(R.layout.vote_suggest_feature_card, null, false);
        mBackerBadge = inflater.inflate(R.layout.vote_backer_badge_card, null, false);
        mSubmitEditText = (EditText) mSuggestHeader.findViewById(R.id.feature_text);
        mSubmitButton = mSuggestHeader.findViewById(R.id.feature_submit);
        return inflater.inflate(R.layout.fragment_vote_for_feature, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Add the backer ribbon badge as the first list header
        FrameLayout badgeWrapper = new FrameLayout(getActivity());
        badgeWrapper.addView(mBackerBadge);
        // The badge is added first, so it sits above the suggestion card added further down.
        mListView.addHeaderView(badgeWrapper);

        mBackerBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the purchase, the badge opens the buy dialog; with the purchase, a click
                // shows a random toast from the string array.
                if (!mPreferences.getVoteForFeaturePurchase()) {
                    startActivity(new Intent(getActivity(), BuyDialogActivity.class));
                    return;
                }

                String[] toasts = VoteForFeatureFragment.this.getResources().getStringArray(R.array.backer_ribbon_click_toasts);
                Random r = new Random();
                // nextInt(length) picks an index from 0 to length-1; for example, with 4 strings
                // it returns 0 to 3.
                VoteForFeatureFragment.this.showToast(toasts[r.nextInt(toasts.length)]);
            }
        });

        mListView.addHeaderView(mSuggestHeader);


        mSubmitEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is shown only while the field holds text, checked on the untrimmed
                // length; INVISIBLE keeps its space in the card.
                mSubmitButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String requestText = mSubmitEditText.getText().toString().trim();

                final int TOAST_LENGTH = Toast.LENGTH_LONG;

                // The trimmed text must be longer than 10 characters; for example, "  dark mode  "
                // trims to 9 characters and gets the short invalid toast.
                if (requestText.length() > 10) {

                    Analytics.logRetentionEvent(
                            getActivity(),
                            R.string.event_action_suggest_feature,
                            requestText
                    );

                    ParseObject request = new ParseObject("FeatureRequest");
                    request.put("text", requestText);
                    request.put("user", ParseUser.getCurrentUser());
                    // saveEventually queues the save in Parse, so the field is cleared and the
                    // thanks toast is shown without waiting for the network.
                    request.saveEventually(); // Save to parse eventually

                    mSubmitEditText.setText("");
                    Toast toast = Toast.makeText(getActivity(), R.string.suggest_feature_thanks, TOAST_LENGTH);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else {

                    Toast toast = Toast.makeText(getActivity(), R.string.suggest_feature_invalid, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // The adapter starts empty and is filled later by the Parse callback.
        List<VoteFeature> items = new ArrayList<>();
        mAdapter = new FeatureAdapter(items, mListView, getActivity(), this, mPreferences);
        mListView.setAdapter(mAdapter);

        mListView.setEmptyView(view.findViewById(android.R.id.empty));

        ParseQuery<ParseObject> query = ParseQuery.getQuery("VoteFeature");
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> features, ParseException e) {
                // On a query error nothing is added and mFeatures stays null.
                if (e == null) {
                    mFeatures = new ArrayList<>();
                    for (final ParseObject po : features) {
                        mFeatures.add(new VoteFeature(po));
                    }
                    // Sorting before addAll means the adapter receives the features already in
                    // descending order.
                    sortFeatures();
                    mAdapter.addAll(mFeatures);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Called last because formatHeadline needs both the injected Backend and the bound title
        // view.
        formatHeadline();
    }


    @Override
    public void onResume() {
        super.onResume();

        User user = mBackend.getUser();
        int lastVoteDay = user.getLastVoteWeek();
        // The stored value is compared with DAY_OF_YEAR (1 to 366), so any change of day, for
        // example from 41 to 42, resets the allowance to getVotesPerWeek() on the backend.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        // If it's time for a new day reset the user's vote contingent
        if (currentDay != lastVoteDay) {

            mBackend.updateUserVoteStatus(mPreferences.getVotesPerWeek(), new Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    // formatHeadline writes into the bound title view, so the headline is only
                    // redrawn when that view is set.
                    if (VoteForFeatureFragment.this.listViewTitle != null) {
                        VoteForFeatureFragment.this.formatHeadline();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Could not set user status on backend
                }
            });
        }

        // Checked on every resume, so a purchase made elsewhere shows the badge on return; until
        // then the card offers the upgrade.
        mBackerBadge.setActivated(mPreferences.getVoteForFeaturePurchase());

        // Redraws the rows; the adapter was given mPreferences, whose purchase flag may have
        // changed since the last draw.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the title of the vote list depending on the current vote contingent.
     */
    private void formatHeadline() {
        // Skips all work once the activity is gone or finishing, since getResources needs an
        // attached fragment.
        if (getActivity() != null && !getActivity().isFinishing()) {

            int currentVoteContingent = mBackend.getUser().getCurrentVoteContingent();
            String headline;
            // Exactly 1 uses the lowercased singular word; any other count, including 0, uses the
            // plural.
            if (currentVoteContingent == 1) {
                headline = String.format(getResources().getString(R.string.vote_list_title),
                        currentVoteContingent, getResources().getString(R.string.vote).toLowerCase()
                );
            } else {
                headline = String.format(getResources().getString(R.string.vote_list_title),
                        currentVoteContingent, getResources().getString(R.string.votes)
                );
            }

            listViewTitle.setText(headline);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapleApplication.get(getActivity()).inject(this);
    }

    private void sortFeatures() {
        Collections.sort(mFeatures, new Comparator<VoteFeature>() {
            @Override
            public int compare(VoteFeature lhs, VoteFeature rhs) {
                // Swapping the arguments reverses VoteFeature's own ordering, so the list comes
                // out in descending compareTo order.
                return rhs.compareTo(lhs);
            }
        });
    }

    @Override
    public void onVoteClicked(final int position, View v) {

        int currentVoteContingent = mBackend.getUser().getCurrentVoteContingent();
        // With no votes left (0 or fewer) only a toast is shown and no backend call is made.
        if (currentVoteContingent <= 0) {

            showToast(getResources().getString(R.string.voted_toast));

        } else {

            // The allowance is lowered on the backend first, and every local change waits for
            // success; for example, 3 votes become 2 before the feature gets its +1.
            mBackend.updateUserVoteStatus(currentVoteContingent - 1, new Callback<User>() {
                @Override
                public void success(User user, Response response) {
                    // Update the title so that the user sees how many points he has now
                    formatHeadline();

                    VoteFeature feature = (VoteFeature) mListView.getItemAtPosition(position);

                    // incrementVotes changes the VoteFeature in memory; notifyDataSetChanged below
                    // makes the row show the new count.
                    feature.incrementVotes();

                    if (getActivity() != null) {
                        Analytics.logFeatureVote(getActivity(), feature.getTitle() + " (" + feature.getUid() +")");
                    }

                    ParseObject vote = new ParseObject("Vote");
                    vote.put("user", ParseUser.getCurrentUser());
                    vote.put("uid", feature.getUid());
                    // The Vote record is queued with saveEventually, so the UI update does not
                    // wait for Parse.
                    vote.saveEventually();

                    // Marks the vote quest as done on the backend, keyed by the RewardTask name.
                    mBackend.setRewardDone(RewardTask.QUEST_VOTE_FOR_FEATURE.toString());

                    // And update the UI
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    // None of the success steps run here, so the feature count, headline and Parse
                    // record stay unchanged.
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showToast(String text) {
        // Cancelling the previous toast keeps rapid clicks from queuing a run of toasts.
        if(mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
