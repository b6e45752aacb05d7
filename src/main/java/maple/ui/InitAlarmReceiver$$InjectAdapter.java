package maple.ui;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Preferences;

/**
 * ****************************************************************************************************************************************************
 * **** auto-generated **** DO NOT EDIT ****
 * ****************************************************************************************************************************************************.
 */
public final class InitAlarmReceiver$$InjectAdapter extends Binding<InitAlarmReceiver> {
  private Binding<Preferences> preferences;

  public InitAlarmReceiver$$InjectAdapter() {
    super("maple.ui.InitAlarmReceiver", "members/maple.ui.InitAlarmReceiver", false, InitAlarmReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    preferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", InitAlarmReceiver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(preferences);
  }

  @Override
  public InitAlarmReceiver get() {
    InitAlarmReceiver result = new InitAlarmReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InitAlarmReceiver object) {
    object.preferences = preferences.get();
  }

}
