package maple.ui.voteForFeatures;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Preferences;

public final class ConcludedFeaturesFragment$$InjectAdapter extends Binding<ConcludedFeaturesFragment> {
  private Binding<Preferences> mPreferences;

  public ConcludedFeaturesFragment$$InjectAdapter() {
    super("maple.ui.voteForFeatures.ConcludedFeaturesFragment", "members/maple.ui.voteForFeatures.ConcludedFeaturesFragment", false, ConcludedFeaturesFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", ConcludedFeaturesFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally get the complete set of injectable fields
   * for {@code ConcludedFeaturesFragment}. This method returns the complete set
   * of {@code Binding} objects for injected fields anywhere in this class's type hierarchy.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPreferences);
  }

  /**
   * Used internally create a new instance of {@code ConcludedFeaturesFragment}
   * and inject its members.
   */
  @Override
  public ConcludedFeaturesFragment get() {
    ConcludedFeaturesFragment result = new ConcludedFeaturesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject the dependencies of {@code ConcludedFeaturesFragment}.
   * This method injects each member annotated with an {@literal @}{@link javax.inject.Inject}.
   */
  @Override
  public void injectMembers(ConcludedFeaturesFragment object) {
    object.mPreferences = mPreferences.get();
  }

}
