/*
 * Dagger binding that creates a ShareDialogFragment and fills its injected Backend and Preferences
 * fields. The linker calls attach first, which looks up the two bindings by key, so
 * getDependencies and injectMembers work only after it. get builds a new fragment and passes it to
 * injectMembers, which pulls one value from each binding.
 */
package maple.ui.share;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.data.Preferences;

public final class ShareDialogFragment$$InjectAdapter extends Binding<ShareDialogFragment> {
    private Binding<Backend> mBackend;
    private Binding<Preferences> mPreferences;

    public ShareDialogFragment$$InjectAdapter() {
        super("maple.ui.share.ShareDialogFragment", "members/maple.ui.share.ShareDialogFragment", false, ShareDialogFragment.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        mBackend = (Binding<Backend>)linker.requestBinding("maple.data.Backend", ShareDialogFragment.class, getClass().getClassLoader());
        mPreferences = (Binding<Preferences>)linker.requestBinding("maple.data.Preferences", ShareDialogFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are listed as members dependencies, which matches their use in injectMembers to
        // fill fields rather than to construct the fragment.
        injectMembersBindings.add(mBackend);
        injectMembersBindings.add(mPreferences);
    }

    @Override
    public ShareDialogFragment get() {
        ShareDialogFragment result = new ShareDialogFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ShareDialogFragment object) {
        object.mBackend = mBackend.get();
        object.mPreferences = mPreferences.get();
    }
}
