package maple.ui;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.data.Preferences;
import maple.util.Toaster;

/**
 * ****************************************************************************************************************************************************
 * **** auto-generated **** DO NOT EDIT ****
 * ****************************************************************************************************************************************************.
 */
public final class BaseActivity$$InjectAdapter extends Binding<BaseActivity> {
  private Binding<Preferences> mPreferences;
  private Binding<Backend> mBackend;
  private Binding<Toaster> mToaster;

  public BaseActivity$$InjectAdapter() {
    super("maple.ui.BaseActivity", "members/maple.ui.BaseActivity", false, BaseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", BaseActivity.class, getClass().getClassLoader());
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", BaseActivity.class, getClass().getClassLoader());
    mToaster = (Binding<Toaster>) linker.requestBinding("maple.util.Toaster", BaseActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPreferences);
    injectMembersBindings.add(mBackend);
    injectMembersBindings.add(mToaster);
  }

  @Override
  public BaseActivity get() {
    BaseActivity result = new BaseActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BaseActivity object) {
    object.mPreferences = mPreferences.get();
    object.mBackend = mBackend.get();
    object.mToaster = mToaster.get();
  }

}
