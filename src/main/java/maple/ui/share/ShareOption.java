/*
 * Wraps one resolved share target together with a sort priority and a title and icon that are
 * filled in later. The constructor picks the priority from a table of package-name fragments.
 * compareTo orders by that priority and then by title, and the dialog reverses that order so low
 * numbers come first.
 */
package maple.ui.share;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class ShareOption implements Comparable {
    /**
     * Keys are matched as substrings of the package name, not as whole names; after the dialog's
     * reverse sort, lower values rank higher.
     */
    private static final Map<String, Integer> PRIORITIES = new HashMap<>();
    /**
     * Used when no key matches, which places unlisted apps after every listed group.
     */
    private static final int DEFAULT_PRIORITY = 100;
    /**
     * Marks packages to hide; the dialog drops any option with this value.
     */
    public static final int IGNORE_PRIORITY = Integer.MIN_VALUE;

    static {
        PRIORITIES.put("twitter",                           0);
        PRIORITIES.put("facebook.katana",                   0);
        PRIORITIES.put("com.google.android.apps.plus",      0);

        PRIORITIES.put("com.facebook.orca",                 1);
        PRIORITIES.put("com.whatsapp",                      1);
        PRIORITIES.put("com.google.android.talk",           1);
        PRIORITIES.put("com.tencent.mm",                    1);
        PRIORITIES.put("ch.threema.app",                    1);
        PRIORITIES.put("org.telegram.messenger",            1);

        PRIORITIES.put("com.google.android.gm",             2);
        PRIORITIES.put("com.google.android.email",          2);
        PRIORITIES.put("mail",                              2);

        PRIORITIES.put("messenger",                         3);
        PRIORITIES.put("sms",                               3);
        PRIORITIES.put("mms",                               3);

        PRIORITIES.put("com.mapleapps.android.things", IGNORE_PRIORITY);
    }

    int priority = DEFAULT_PRIORITY;
    CharSequence title;
    Drawable icon;
    ResolveInfo resolveInfo;

    public ShareOption(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;

        String packageName = resolveInfo.activityInfo.packageName;
        // The first key found in the package name, in the map's iteration order, sets the
        // priority: a package containing "sms" gets 3, and one matching nothing keeps 100.
        for (String name : PRIORITIES.keySet()) {
            if (packageName.contains(name)) {
                priority = PRIORITIES.get(name);
                break;
            }
        }
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int compareTo(Object o) {
        // An argument that isn't a ShareOption gives 1.
        int result = 1;

        if (o instanceof ShareOption) {
            ShareOption option = (ShareOption)o;
            int optionPriority = option.getPriority();
            // With this option at 0 and the other at 1 the result is 1, so natural order puts
            // larger numbers first; the dialog's reverse sort flips that.
            if (optionPriority < priority) {
                result = -1;
            } else if (optionPriority == priority) {
                // Equal priorities compare the other title against this one, reversed, so reverse
                // sorting yields ascending titles; both titles must be non-null here.
                result = option.getTitle().toString().compareTo(getTitle().toString());
            }
        }

        return result;
    }
}
