/*
 * Dagger members-injection binding for BuyCoinsDialogActivity. attach resolves bindings for
 * IabHelper, Preferences, Gson and the BaseActivity members. injectMembers fills the activity's
 * three fields and then hands the object to the supertype binding. get builds a new activity and
 * injects it the same way.
 */
package maple.ui.plan;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Preferences;
import maple.ui.BaseActivity;
import maple.util.IabHelper;

/**
 * A class created by dagger-compiler, for injecting any @Inject-annotated members of a target
 * object, as well as the members of any supertype of that object.
 */
public final class BuyCoinsDialogActivity$$InjectAdapter extends Binding<BuyCoinsDialogActivity> {
  private Binding<IabHelper> mIabHelper;
  private Binding<Preferences> mPreferences;
  private Binding<Gson> mGson;
  private Binding<BaseActivity> supertype;

  /**
   * The first key names the provided type and the second the members-injection key. NOT_SINGLETON
   * makes each get call construct a fresh activity.
   */
  public BuyCoinsDialogActivity$$InjectAdapter() {
    super("maple.ui.plan.BuyCoinsDialogActivity", "members/maple.ui.plan.BuyCoinsDialogActivity", NOT_SINGLETON, BuyCoinsDialogActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mIabHelper = (Binding<IabHelper>) linker.requestBinding("maple.util.IabHelper", BuyCoinsDialogActivity.class, getClass().getClassLoader());
    mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", BuyCoinsDialogActivity.class, getClass().getClassLoader());
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BuyCoinsDialogActivity.class, getClass().getClassLoader());
    // The members/ key asks for BaseActivity's member injector rather than a provider of
    // BaseActivity instances.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", BuyCoinsDialogActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mIabHelper);
    injectMembersBindings.add(mPreferences);
    injectMembersBindings.add(mGson);
    // All four are listed only as members-injection dependencies, since the activity's no-argument
    // constructor needs none of them.
    injectMembersBindings.add(supertype);
  }

  @Override
  public BuyCoinsDialogActivity get() {
    BuyCoinsDialogActivity result = new BuyCoinsDialogActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BuyCoinsDialogActivity object) {
    object.mIabHelper = mIabHelper.get();
    object.mPreferences = mPreferences.get();
    object.mGson = mGson.get();
    // This class's own fields are set before the supertype's.
    supertype.injectMembers(object);
  }

}
