/*
 * Provides a LogGameActivity to the Dagger graph and fills its injected fields. attach looks up
 * the bindings for Gson, Backend and the BaseActivity members, getDependencies reports those three
 * to the graph, and injectMembers reads a value from each before handing the object to the
 * superclass binding. attach must run before get or injectMembers, because the three binding
 * fields stay null until then.
 */
package maple.ui.plan;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.ui.BaseActivity;

/**
 * A manifest of {@code @Inject}ed constructors, fields and methods.
 */
public final class LogGameActivity$$InjectAdapter extends Binding<LogGameActivity> {
  private Binding<Gson> mGson;
  private Binding<Backend> mBackend;
  private Binding<BaseActivity> supertype;

  public LogGameActivity$$InjectAdapter() {
    // The first key serves requests for the type itself, the second serves members-only injection,
    // and false makes each get call return a new instance.
    super("maple.ui.plan.LogGameActivity", "members/maple.ui.plan.LogGameActivity", false, LogGameActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", LogGameActivity.class, getClass().getClassLoader());
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", LogGameActivity.class, getClass().getClassLoader());
    // The members/ key asks for the binding that injects the fields declared on BaseActivity, not
    // one that constructs it.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", LogGameActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(mBackend);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LogGameActivity get() {
    LogGameActivity result = new LogGameActivity();
    // The activity is built with its no-argument constructor, so all injected state arrives
    // through injectMembers afterwards.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LogGameActivity object) {
    object.mGson = mGson.get();
    object.mBackend = mBackend.get();
    // Runs after this class's own two fields are set, so the fields declared on BaseActivity are
    // filled by their own binding.
    supertype.injectMembers(object);
  }

}
