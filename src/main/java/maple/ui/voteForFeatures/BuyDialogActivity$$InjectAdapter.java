package maple.ui.voteForFeatures;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Preferences;
import maple.ui.BaseActivity;
import maple.util.IabHelper;

public final class BuyDialogActivity$$InjectAdapter extends Binding<BuyDialogActivity> {
  private Binding<IabHelper> mIabHelper;
  private Binding<Preferences> mPreferences;
  private Binding<BaseActivity> supertype;

  public BuyDialogActivity$$InjectAdapter() {
    super("maple.ui.voteForFeatures.BuyDialogActivity", "members/maple.ui.voteForFeatures.BuyDialogActivity", false, BuyDialogActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mIabHelper = (Binding<IabHelper>) linker.requestBinding("maple.util.IabHelper", BuyDialogActivity.class, getClass().getClassLoader());
    mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", BuyDialogActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", BuyDialogActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally get the complete set of injectable fields
   * for {@code BuyDialogActivity}. This method returns the complete set
   * of {@code Binding} objects for injected fields anywhere in this class's type hierarchy.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mIabHelper);
    injectMembersBindings.add(mPreferences);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally create a new instance of {@code BuyDialogActivity}
   * and inject its members.
   */
  @Override
  public BuyDialogActivity get() {
    BuyDialogActivity result = new BuyDialogActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject the dependencies of {@code BuyDialogActivity}.
   * This method injects each member annotated with an {@literal @}{@link javax.inject.Inject}.
   */
  @Override
  public void injectMembers(BuyDialogActivity object) {
    object.mIabHelper = mIabHelper.get();
    object.mPreferences = mPreferences.get();
    supertype.injectMembers(object);
  }

}
