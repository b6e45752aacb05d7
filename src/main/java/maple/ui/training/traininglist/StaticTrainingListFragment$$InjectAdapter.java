package maple.ui.training.traininglist;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;

/**
 * A binding represents a single client's access to the binding's instance. Bindings, which are
 * keyed on a single type, must inject each of the type's {@code @Inject} annotated fields and
 * constructor parameters.
 */
public final class StaticTrainingListFragment$$InjectAdapter extends Binding<StaticTrainingListFragment> {
  private Binding<Backend> mBackend;
  private Binding<Gson> mGson;

  public StaticTrainingListFragment$$InjectAdapter() {
    // Provide key and members key for StaticTrainingListFragment, not a singleton.
    super("maple.ui.training.traininglist.StaticTrainingListFragment", "members/maple.ui.training.traininglist.StaticTrainingListFragment", false, StaticTrainingListFragment.class);
  }

  /**
   * Requests the bindings for the injected fields.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", StaticTrainingListFragment.class, getClass().getClassLoader());
    // No supertype binding is requested, so only these two fields are injected.
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", StaticTrainingListFragment.class, getClass().getClassLoader());
  }

  /**
   * Reports this binding's dependencies.
   *
   * @param getBindings bindings whose instances are required to construct this instance. This set contains {@code Binding} instances that may not yet be linked.
   * @param injectMembersBindings bindings whose {@code injectMembers} methods are called after construction.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both fields are set after construction. Nothing is needed to construct the fragment, so
    // getBindings stays empty.
    injectMembersBindings.add(mBackend);
    injectMembersBindings.add(mGson);
  }

  /**
   * Returns a new instance of {@code T}, with its dependencies injected.
   */
  @Override
  public StaticTrainingListFragment get() {
    // Uses the public no-argument constructor, then injects the fields.
    StaticTrainingListFragment result = new StaticTrainingListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields and methods of {@code instance} on behalf of the
   * client that requested the binding.
   */
  @Override
  public void injectMembers(StaticTrainingListFragment object) {
    object.mBackend = mBackend.get();
    object.mGson = mGson.get();
  }

}
