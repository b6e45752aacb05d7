// Stand-in for AboutLibraries 4.x's LibsActivity (not served by any registry): the screen
// Libs.Builder.start opens. Framework views only, built in code: the title from EXTRA_TITLE and a
// ListView of the lines in EXTRA_ENTRIES ("name — author (licence)").
package com.mikepenz.aboutlibraries.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class LibsActivity extends Activity {

    public static final String EXTRA_TITLE = "com.mikepenz.aboutlibraries.EXTRA_TITLE";
    public static final String EXTRA_ENTRIES = "com.mikepenz.aboutlibraries.EXTRA_ENTRIES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        ArrayList<String> entries = getIntent().getStringArrayListExtra(EXTRA_ENTRIES);
        if (entries == null) {
            entries = new ArrayList<String>();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
        setContentView(list);
    }
}
