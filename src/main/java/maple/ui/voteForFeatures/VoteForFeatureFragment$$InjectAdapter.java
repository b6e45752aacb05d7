/*
 * Supplies Dagger with a binding that builds a VoteForFeatureFragment and fills its Preferences
 * and Backend fields. attach must run first, because it resolves the two field bindings through
 * the Linker. getDependencies then reports them as members-injection dependencies. get creates the
 * fragment with its no-argument constructor and passes it to injectMembers.
 */
package maple.ui.voteForFeatures;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.data.Preferences;

/**
 * Injection adapter for {@link VoteForFeatureFragment}.
 */
public final class VoteForFeatureFragment$$InjectAdapter extends Binding<VoteForFeatureFragment> {

  private Binding<Preferences> mPreferences;
  private Binding<Backend> mBackend;

  public VoteForFeatureFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call creates a new
    // fragment.
    super("maple.ui.voteForFeatures.VoteForFeatureFragment", "members/maple.ui.voteForFeatures.VoteForFeatureFragment", false, VoteForFeatureFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", VoteForFeatureFragment.class, getClass().getClassLoader());
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", VoteForFeatureFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPreferences);
    injectMembersBindings.add(mBackend);
  }

  @Override
  public VoteForFeatureFragment get() {
    VoteForFeatureFragment result = new VoteForFeatureFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(VoteForFeatureFragment object) {
    object.mPreferences = mPreferences.get();
    object.mBackend = mBackend.get();
  }

}
