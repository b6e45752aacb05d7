/*
 * Wires MainActivity for Dagger by filling its injected Preferences field and then handing the
 * same object to the BaseActivity members binding. attach must run first, since it sets both
 * binding fields. get builds a new activity and injects it, while injectMembers fills one that
 * already exists.
 */
package maple.ui.main;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Preferences;
import maple.ui.BaseActivity;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> {
  private Binding<Preferences> mPreferences;
  private Binding<BaseActivity> supertype;

  public MainActivity$$InjectAdapter() {
    super("maple.ui.main.MainActivity", "members/maple.ui.main.MainActivity", false, MainActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", MainActivity.class, getClass().getClassLoader());
    // The "members/" key asks for member injection of the superclass, so the fields that
    // BaseActivity injects are filled as well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are registered only as member-injection dependencies, because get builds the activity
    // with its no-argument constructor.
    injectMembersBindings.add(mPreferences);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.mPreferences = mPreferences.get();
    // The subclass field is set first, and the superclass members are filled afterwards.
    supertype.injectMembers(object);
  }

}
