// Stand-in for AboutLibraries 4.x's Libs.Builder (not served by any registry): only
// withFields, withActivityTitle, withLicenseShown and start(Context).
// The fields given (the app's R.string fields) name the libraries: each string
// library_<x>_libraryName is one library, with library_<x>_author and library_<x>_licenseId when
// present; a licence id is shown by license_<id>_licenseName when that string exists.
// start opens com.mikepenz.aboutlibraries.ui.LibsActivity listing "name — author (licence)".
package com.mikepenz.aboutlibraries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mikepenz.aboutlibraries.ui.LibsActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Only static int fields are read, each as a string resource, and any that fails is skipped. A key
 * needs a non-empty <x>. An empty author or licence id is left out, and a licence with no name
 * string shows its id. Lines sort case-insensitively, and a context that is not an activity adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
public class Libs {

    public static class Builder {
        private static final String PREFIX = "library_";
        private static final String NAME_SUFFIX = "_libraryName";

        private Field[] mFields = new Field[0];
        private String mActivityTitle;
        private boolean mLicenseShown;

        public Builder withFields(Field[] fields) {
            mFields = fields;
            return this;
        }

        public Builder withActivityTitle(String title) {
            mActivityTitle = title;
            return this;
        }

        public Builder withLicenseShown(boolean licenseShown) {
            mLicenseShown = licenseShown;
            return this;
        }

        public void start(Context context) {
            Intent intent = new Intent(context, LibsActivity.class);
            intent.putExtra(LibsActivity.EXTRA_TITLE, mActivityTitle);
            intent.putStringArrayListExtra(LibsActivity.EXTRA_ENTRIES, entries(context));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        private ArrayList<String> entries(Context context) {
            Map<String, String> strings = new HashMap<String, String>();
            for (Field field : mFields) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                try {
                    strings.put(field.getName(), context.getString(field.getInt(null)));
                } catch (Exception e) {
                    // not a readable string resource: not a library entry
                }
            }
            ArrayList<String> entries = new ArrayList<String>();
            for (Map.Entry<String, String> e : strings.entrySet()) {
                String key = e.getKey();
                if (!key.startsWith(PREFIX) || !key.endsWith(NAME_SUFFIX)
                        || key.length() <= PREFIX.length() + NAME_SUFFIX.length()) {
                    continue;
                }
                String lib = key.substring(PREFIX.length(), key.length() - NAME_SUFFIX.length());
                StringBuilder line = new StringBuilder(e.getValue());
                String author = strings.get(PREFIX + lib + "_author");
                if (author != null && author.length() > 0) {
                    line.append(" \u2014 ").append(author);
                }
                String licenseId = strings.get(PREFIX + lib + "_licenseId");
                if (mLicenseShown && licenseId != null && licenseId.length() > 0) {
                    String licenseName = strings.get("license_" + licenseId + "_licenseName");
                    line.append(" (").append(licenseName != null ? licenseName : licenseId).append(")");
                }
                entries.add(line.toString());
            }
            Collections.sort(entries, String.CASE_INSENSITIVE_ORDER);
            return entries;
        }
    }
}
