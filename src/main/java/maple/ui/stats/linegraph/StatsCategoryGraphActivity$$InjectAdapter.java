package maple.ui.stats.linegraph;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.ui.BaseActivity;

/**
 * A dagger injection adapter for the StatsCategoryGraphActivity class.
 */
public final class StatsCategoryGraphActivity$$InjectAdapter extends Binding<StatsCategoryGraphActivity> {
  private Binding<Gson> mGson;
  private Binding<BaseActivity> supertype;

  /**
   * The two keys are the provide key and the members-injection key. false marks the binding as not
   * a singleton.
   */
  public StatsCategoryGraphActivity$$InjectAdapter() {
    super("maple.ui.stats.linegraph.StatsCategoryGraphActivity", "members/maple.ui.stats.linegraph.StatsCategoryGraphActivity", false, StatsCategoryGraphActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", StatsCategoryGraphActivity.class, getClass().getClassLoader());
    // The supertype binding lets BaseActivity inject its own fields as part of this injection.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", StatsCategoryGraphActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the injector and its supertypes.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public StatsCategoryGraphActivity get() {
    // Creates the activity with its no-argument constructor and injects it at once.
    StatsCategoryGraphActivity result = new StatsCategoryGraphActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StatsCategoryGraphActivity object) {
    // The Gson field is set before the BaseActivity members are injected.
    object.mGson = mGson.get();
    supertype.injectMembers(object);
  }

}
