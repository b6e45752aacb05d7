package maple.ui.plan;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.data.Preferences;

public final class PlanFragment$$InjectAdapter extends Binding<PlanFragment> {
  private Binding<Backend> mBackend;
  private Binding<Preferences> mPreferences;

  public PlanFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so get() builds a new fragment each
    // time.
    super("maple.ui.plan.PlanFragment", "members/maple.ui.plan.PlanFragment", false, PlanFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", PlanFragment.class, getClass().getClassLoader());
    mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", PlanFragment.class, getClass().getClassLoader());
  }

  /**
   * Used internally gather all dependencies of the given binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are member injections, since the fragment has no injected constructor.
    injectMembersBindings.add(mBackend);
    injectMembersBindings.add(mPreferences);
  }

  /**
   * Returns the fully provisioned instance satisfying this binding.
   */
  @Override
  public PlanFragment get() {
    PlanFragment result = new PlanFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(PlanFragment object) {
    object.mBackend = mBackend.get();
    object.mPreferences = mPreferences.get();
  }

}
