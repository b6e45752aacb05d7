package maple.ui.training.task;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.ui.BaseActivity;

/**
 * A binding represents a single client's access to the binding's instance. Bindings, which are
 * keyed on a single type, must inject each of the type's {@code @Inject} annotated fields and
 * constructor parameters.
 */
public final class TimerTaskDetailActivity$$InjectAdapter extends Binding<TimerTaskDetailActivity> {
  private Binding<Backend> mBackend;
  private Binding<Gson> mGson;
  private Binding<BaseActivity> supertype;

  public TimerTaskDetailActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, not a singleton, and the class that requires
    // it.
    super("maple.ui.training.task.TimerTaskDetailActivity", "members/maple.ui.training.task.TimerTaskDetailActivity", false, TimerTaskDetailActivity.class);
  }

  /**
   * Requests the bindings for the injected fields and the supertype's members.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", TimerTaskDetailActivity.class, getClass().getClassLoader());
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", TimerTaskDetailActivity.class, getClass().getClassLoader());
    // The superclass members are requested too, so fields declared in BaseActivity are filled. The
    // last two flags mark that binding as allowed to have no injections and as library use.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", TimerTaskDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports this binding's dependencies.
   *
   * @param getBindings bindings whose instances are required to construct this instance. This set contains {@code Binding} instances that may not yet be linked.
   * @param injectMembersBindings bindings whose {@code injectMembers} methods are called after construction.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything is injected after construction. getBindings stays empty because the no-argument
    // constructor takes nothing.
    injectMembersBindings.add(mBackend);
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of {@code T}, with its dependencies injected.
   */
  @Override
  public TimerTaskDetailActivity get() {
    TimerTaskDetailActivity result = new TimerTaskDetailActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields and methods of {@code instance} on behalf of the
   * client that requested the binding.
   */
  @Override
  public void injectMembers(TimerTaskDetailActivity object) {
    object.mBackend = mBackend.get();
    object.mGson = mGson.get();
    // Runs after this class's own fields are set.
    supertype.injectMembers(object);
  }

}
