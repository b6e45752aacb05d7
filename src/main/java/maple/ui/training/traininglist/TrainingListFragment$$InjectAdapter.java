package maple.ui.training.traininglist;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.data.TaskDao;

/**
 * A binding represents a single client's access to the binding's instance. Bindings, which are
 * keyed on a single type, must inject each of the type's {@code @Inject} annotated fields and
 * constructor parameters.
 */
public final class TrainingListFragment$$InjectAdapter extends Binding<TrainingListFragment> {
  private Binding<Backend> mBackend;
  private Binding<Gson> mGson;
  private Binding<TaskDao> mTaskDao;

  public TrainingListFragment$$InjectAdapter() {
    // Provide key and members key for TrainingListFragment, not a singleton.
    super("maple.ui.training.traininglist.TrainingListFragment", "members/maple.ui.training.traininglist.TrainingListFragment", false, TrainingListFragment.class);
  }

  /**
   * Requests the bindings for the injected fields.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", TrainingListFragment.class, getClass().getClassLoader());
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", TrainingListFragment.class, getClass().getClassLoader());
    // Each key must resolve to a binding in the object graph. No supertype is requested, so only
    // these three fields are injected.
    mTaskDao = (Binding<TaskDao>) linker.requestBinding("maple.data.TaskDao", TrainingListFragment.class, getClass().getClassLoader());
  }

  /**
   * Reports this binding's dependencies.
   *
   * @param getBindings bindings whose instances are required to construct this instance. This set contains {@code Binding} instances that may not yet be linked.
   * @param injectMembersBindings bindings whose {@code injectMembers} methods are called after construction.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three fields are set after construction. getBindings stays empty because the no-argument
    // constructor takes no parameters.
    injectMembersBindings.add(mBackend);
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(mTaskDao);
  }

  /**
   * Returns a new instance of {@code T}, with its dependencies injected.
   */
  @Override
  public TrainingListFragment get() {
    TrainingListFragment result = new TrainingListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields and methods of {@code instance} on behalf of the
   * client that requested the binding.
   */
  @Override
  public void injectMembers(TrainingListFragment object) {
    object.mBackend = mBackend.get();
    object.mGson = mGson.get();
    object.mTaskDao = mTaskDao.get();
  }

}
