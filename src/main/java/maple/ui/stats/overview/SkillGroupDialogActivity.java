/*
 * Dialog-style screen for picking a skill group from a spinner. Each entry is a name from the
 * skill_groups string array, with an icon found by naming convention. The spinner starts at the
 * position stored in preferences, and only the Set button writes the chosen position back.
 */
package maple.ui.stats.overview;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danh32.fontify.TextView;
import com.mapleapps.android.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import javax.inject.Inject;

import maple.MapleApplication;
import maple.ui.BaseActivity;

public class SkillGroupDialogActivity extends BaseActivity {
    @Inject
    Picasso mPicasso;
    @BindView(R.id.skill_dialog_spinner)
    Spinner spinner;
    HashMap<String, Integer> skillItems = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        MapleApplication.get(this).inject(this);
        setContentView(R.layout.stats_dialog_skill_group);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * For index i, the drawable named ic_skillgroup_i is looked up by name. getIdentifier returns
     * 0 when no such drawable exists, so those names are left out of skillItems and later show no
     * icon. Because names are the map keys, a repeated name keeps the icon of its last index.
     */
    private void initViews() {
        final Resources res = getResources();
        String[] spinnerNames = res.getStringArray(R.array.skill_groups);
        final String packageName = getPackageName();

        for (int i = 0; i < spinnerNames.length; i++) {
            final String dName = "ic_skillgroup_" + i;
            int sgImageId = res.getIdentifier(dName, "drawable", packageName);
            if (sgImageId != 0) {
                skillItems.put(spinnerNames[i], sgImageId);

            }
        }

        spinner.setAdapter(new SpinnerAdapter(this, R.layout.stats_dialog_skill_group_spinner_item, spinnerNames));
        spinner.setSelection(mPreferences.getLastSG());
    }

    @OnClick(R.id.action_cancel)
    void onCancelClicked() {
        setResult(RESULT_CANCELED)
                ;
        finish();
    }

    @OnClick(R.id.action_set)
    void onSetClicked() {
        setResult(RESULT_OK);
        // Persists the selected position, which initViews reads on the next opening.
        mPreferences.setLastSG(spinner.getSelectedItemPosition());
        finish();
    }

    /**
     * Serves both the closed spinner and its dropdown from getCustomView, with a different layout
     * for each.
     */
    public class SpinnerAdapter extends ArrayAdapter<String> {
        String[] items;

        public SpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, R.layout.stats_dialog_skill_group_spinner_dropdown_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent, R.layout.stats_dialog_skill_group_spinner_item);
        }

        /**
         * Reuses convertView and its ViewHolder when one is given, and otherwise inflates layoutId
         * and caches the child views in the tag. Visibility is set on every call because a reused
         * row may have shown an icon before. INVISIBLE keeps the icon's space, so titles stay
         * aligned.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent, int layoutId) {

            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(layoutId, parent, false);
                vh.icon = (ImageView) convertView.findViewById(R.id.image);
                vh.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            String title = items[position];
            vh.title.setText(title);
            if (skillItems.containsKey(title)) {
                mPicasso
                        .load(skillItems.get(title))
                        .centerCrop()
                        .fit()
                        .into(vh.icon);
                vh.icon.setVisibility(View.VISIBLE);
            } else {
                vh.icon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView title;
        }
    }
}
