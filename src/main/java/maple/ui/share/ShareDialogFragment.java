/*
 * Shows a dialog listing the apps that can take a plain-text share, and sends the share to the app
 * the user taps. The factories store image, title, text and URL in the arguments, and onCreate
 * reads them back after injection. onViewCreated asks ReferrerBackend for share data, and both its
 * success and its failure lead to init, which fills the title, builds the header and the sorted
 * app grid once. A tap either goes to the listener, which may take it over, or starts the chosen
 * app and awards the daily share reward; the dialog closes in both cases.
 */
package maple.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import maple.Analytics;
import maple.MapleApplication;
import maple.data.Backend;
import maple.data.Preferences;
import maple.data.model.Tutorial;
import maple.data.model.guides.Task;
import maple.ui.bullets.RewardTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ShareDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private static final float IMAGE_CORNER_RADIUS = 4;

    /**
     * Argument keys for the bundle written in newInstance and read back in onCreate.
     */
    private static String ARG_IMAGE_URL = "ShareDialogFragment.ARG_IMAGE_URL";
    private static String ARG_SHARE_TEXT = "ShareDialogFragment.ARG_SHARE_TEXT";
    private static String ARG_SHARE_TITLE = "ShareDialogFragment.ARG_SHARE_TITLE";
    private static String ARG_SHARE_URL = "ShareDialogFragment.ARG_SHARE_URL";

    /**
     * Set in onAttach or onCreate; when it is null, this fragment handles every tap itself.
     */
    private ShareDialogFragmentListener mListener;
    private Uri mImageUri;
    private String mShareText;
    private String mShareTitle;
    private String mShareUrl;
    private GridView mListView;
    private View mHeader;
    private ShareListAdapter mAdapter;
    private View mView;
    private View mProgressBar;
    private TextView mDialogTitle;

    @Inject Backend mBackend;
    @Inject Preferences mPreferences;
    /**
     * Keeps init to one run; it becomes true even when the activity was gone and nothing was
     * built.
     */
    private boolean initDone = false;

    private ShareInfoResponse mShareInfo;

    public interface ShareDialogFragmentListener {
        boolean onShareComponentSelected(ComponentName component);
    }

    /**
     * No target fragment is set here, so the listener can only come from the hosting activity.
     */
    public static ShareDialogFragment newInstance(Task task, Context context) {
        String url = context.getString(R.string.share_url);
        String text = context.getString(R.string.share_dialog_text_task,
                task.getTitle());
        return newInstance(null, task.getTitle(), text, url, null);
    }

    public static ShareDialogFragment newInstance(Tutorial tutorial, Fragment fragment) {
        String url = fragment.getString(R.string.share_url);
        String text = fragment.getString(R.string.share_dialog_text_tutorial, tutorial.getTitle());
        return newInstance(null, tutorial.getTitle(), text, url, fragment);
    }

    /**
     * Any of the strings may be null, and a null target leaves the target fragment unset.
     */
    public static ShareDialogFragment newInstance(String imageUrl, String title, String text, String url, Fragment target) {
        ShareDialogFragment f = new ShareDialogFragment();

        if (target != null) {
            f.setTargetFragment(target, 0);
        }

        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_SHARE_TEXT, text);
        args.putString(ARG_SHARE_TITLE, title);
        args.putString(ARG_SHARE_URL, url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onViewCreated reads mPreferences to fetch the share
        // data.
        MapleApplication.get(getActivity()).inject(this);

        Bundle args = getArguments();
        if (args != null) {
            // A missing image URL leaves mImageUri null, which initTitleHeader checks.
            String imageUrl = args.getString(ARG_IMAGE_URL, null);

            if (imageUrl != null) {
                mImageUri = Uri.parse(imageUrl);
            }

            mShareText = args.getString(ARG_SHARE_TEXT, null);
            mShareTitle = args.getString(ARG_SHARE_TITLE, null);
            mShareUrl = args.getString(ARG_SHARE_URL, null);
        }

        // onAttach runs before onCreate, so an activity listener set there is replaced here
        // whenever the target fragment also implements the interface; the target wins.
        if (getTargetFragment() instanceof ShareDialogFragmentListener) {
            mListener = (ShareDialogFragmentListener)getTargetFragment();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mListener == null && activity instanceof ShareDialogFragmentListener) {
            mListener = (ShareDialogFragmentListener)activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AlertDialog);
        // Removes the window title, since the layout supplies its own title view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = getActivity().getLayoutInflater().inflate(R.layout.global_dialog_share, container, false);
        mListView = (GridView)mView.findViewById(android.R.id.list);
        mProgressBar = mView.findViewById(R.id.share_progressbar);
        mDialogTitle = (TextView) mView.findViewById(R.id.dialog_share_title);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views have to exist first, because both callback paths end in init, which writes
        // into the views found in onCreateView.
        getShareData();
    }

    private ShareInfoResponse getShareInfo() {
        return mShareInfo;
    }

    private void getShareData() {
        ReferrerBackend.getShareData(mPreferences.getUserId(), getActivity(), new Callback<ShareInfoResponse>() {
            @Override
            public void success(ShareInfoResponse shareInfoResponse, Response response) {
                mShareInfo = shareInfoResponse;
                // The server's URL replaces the one passed in the arguments, so the server's URL
                // is what the header shows and the intent carries.
                mShareUrl = getShareInfo().getShareUrl();
                init();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog still opens, using the URL from the arguments.
                init();
            }
        });
    }

    private void init() {
        if (!initDone) {
            // The callback can arrive after the activity is gone or finishing; in that case no
            // views are touched.
            if (getActivity() != null && !getActivity().isFinishing()) {
                mDialogTitle.setText(getString(R.string.share_dialog_title, mShareTitle));
                initTitleHeader();
                initList();
            }
            initDone = true;
        }
    }

    private void initTitleHeader() {
        ViewGroup listContainer = (ViewGroup) mView.findViewById(R.id.share_header_container);
        mHeader = getActivity().getLayoutInflater().inflate(R.layout.global_dialog_share_header, listContainer, false);

        if (mImageUri != null && !TextUtils.isEmpty(mImageUri.toString())) {
            ImageView image = (ImageView)mHeader.findViewById(R.id.dialog_share_header_image);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int px = (int)(IMAGE_CORNER_RADIUS * metrics.density);
        }

        TextView header = (TextView)mHeader.findViewById(R.id.dialog_share_header_text);
        TextView url = (TextView)mHeader.findViewById(R.id.dialog_share_header_url);

        if (mShareUrl != null) {
            Uri uri = Uri.parse(mShareUrl);
            // Shows only the host and the path, so the scheme and the query are dropped: host h,
            // path /p and query ?q=1 show as h/p.
            url.setText(uri.getHost()+uri.getPath());
        } else {
            // No URL, we can allow a bit more text
            header.setMaxLines(4);
            url.setVisibility(View.GONE);
        }

        if (mShareText != null) {
            header.setText(mShareText);
        }

        listContainer.addView(mHeader);
    }

    private Intent getShareIntent() {
        Intent sendIntent;

        if (mShareUrl != null) {
            sendIntent = new Intent(Intent.ACTION_SEND, Uri.parse(mShareUrl));
            // With text T and URL U the extra is T, a newline, then U; with no text it is just U.
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    (mShareText != null ? mShareText + "\n" : "") + mShareUrl);
        } else {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, mShareText);
        }

        sendIntent.setType("text/plain");
        // Clears the started activity from the task when the task is reset, so coming back to the
        // app does not land in the share target.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, mShareTitle);

        return sendIntent;
    }

    private void initList() {
        // Reached only through init after the data call returns, so the spinner stays up until
        // then.
        mProgressBar.setVisibility(View.GONE);

        PackageManager pm = getActivity().getPackageManager();
        Intent intent = getShareIntent();
        // MATCH_DEFAULT_ONLY limits the results to activities that declare the default category.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ArrayList<ShareOption> listItems = new ArrayList<>();

        for(ResolveInfo ri: activities) {
            ShareOption item = new ShareOption(ri);
            // Options whose package matched the ignore entry are dropped. The title is loaded now
            // because compareTo needs it when two priorities are equal.
            if (item != null && item.getPriority() != ShareOption.IGNORE_PRIORITY) {
                item.setTitle(ri.loadLabel(pm));
                listItems.add(item);
            }
        }

        // Reversing compareTo's order puts lower priority numbers first, with ties in ascending
        // title order: a priority 0 app, then a priority 1 app, then any unlisted app at 100.
        Collections.sort(listItems, Collections.reverseOrder());
        mAdapter = new ShareListAdapter(getActivity(), listItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = mAdapter.getItem(position).getResolveInfo();
        ActivityInfo ai = info.activityInfo;
        ComponentName component = new ComponentName(ai.applicationInfo.packageName, ai.name);
        boolean handled = false;

        if (mListener != null) {
            // A true result means the listener took over, so no analytics, no reward and no launch
            // happen here.
            handled = mListener.onShareComponentSelected(component);
        }

        if (!handled) {
            Analytics.logShare(getActivity(), mAdapter.getItem(position).getTitle().toString());
            awardBullets();

            Intent i = getShareIntent();
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            // Setting the component sends the intent straight to the tapped app instead of letting
            // the system pick one.
            i.setComponent(component);
            startActivity(i);
        }

        // Runs whether or not the listener handled the tap.
        dismiss();
    }

    private void awardBullets() {
        // Marks the daily share quest done on the backend each time a tap launches a share.
        mBackend.setRewardDone(RewardTask.QUEST_SHARE_DAILY.toString());
    }
}
