package maple.ui.training.task;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.ui.BaseActivity;

/**
 * A <code>{@link Binding}</code> implementation which will be used to inject
 * the annotated fields and methods in instances of <code>{@link CheckTaskDetailActivity}</code>.
 * It also provides a no-arg constructor invocation services for the super class.
 * This class is an internal implementation detail of the injector and it is not meant to be
 * referenced by any client code.
 *
 * It is preferable to use compile-time code generation of this class via the
 * <code><a href="http://square.github.io/dagger/">dagger-compiler</a></code>
 * artifact than at runtime via reflection.
 */
public final class CheckTaskDetailActivity$$InjectAdapter extends Binding<CheckTaskDetailActivity> {

  private Binding<Backend> mBackend;
  private Binding<Gson> mGson;
  private Binding<BaseActivity> supertype;

  public CheckTaskDetailActivity$$InjectAdapter() {
    // The first key is for providing instances and the second for injecting members. False marks
    // the binding as not a singleton.
    super("maple.ui.training.task.CheckTaskDetailActivity", "members/maple.ui.training.task.CheckTaskDetailActivity", false, CheckTaskDetailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run-time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", CheckTaskDetailActivity.class, getClass().getClassLoader());
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", CheckTaskDetailActivity.class, getClass().getClassLoader());
    // The superclass is looked up by its members key, so fields BaseActivity declares for
    // injection are filled as well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", CheckTaskDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies, since they are used only to fill fields and
    // not to construct the activity.
    injectMembersBindings.add(mBackend);
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * <code>{@link Provider#get()}</code> for the annotated fields and methods
   * in instances of <code>{@link CheckTaskDetailActivity}</code>.
   *
   * @return a fully-injected instance of <code>{@link CheckTaskDetailActivity}</code>.
   */
  @Override
  public CheckTaskDetailActivity get() {
    CheckTaskDetailActivity result = new CheckTaskDetailActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for <code>{@link Provider#get()}</code>.
   *
   * @param object An instance of {@link CheckTaskDetailActivity} in which
   * to inject the dependencies
   */
  @Override
  public void injectMembers(CheckTaskDetailActivity object) {
    // This class's own fields are set first, then BaseActivity's through supertype, so both levels
    // end up injected.
    object.mBackend = mBackend.get();
    object.mGson = mGson.get();
    supertype.injectMembers(object);
  }

}
