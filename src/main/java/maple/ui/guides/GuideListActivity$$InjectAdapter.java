/*
 * Builds and fills GuideListActivity for Dagger. attach looks up bindings for the three injected
 * fields and for BaseActivity's members, and getDependencies reports them. get or injectMembers
 * then copies their values onto an instance. attach must run before get or injectMembers, because
 * until then the binding fields are null.
 */
package maple.ui.guides;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.api.SkillsApi;
import maple.ui.BaseActivity;
import maple.util.ImageLoader;

/**
 * A class for dependency injection with Dagger.
 */
public final class GuideListActivity$$InjectAdapter extends Binding<GuideListActivity> {
  private Binding<ImageLoader> mImageLoader;
  private Binding<Gson> mGson;
  private Binding<SkillsApi> mApi;
  private Binding<BaseActivity> supertype;

  public GuideListActivity$$InjectAdapter() {
    // The third argument, false, marks this binding as not a singleton, so each get call builds a
    // new activity.
    super("maple.ui.guides.GuideListActivity", "members/maple.ui.guides.GuideListActivity", false, GuideListActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("maple.util.ImageLoader", GuideListActivity.class, getClass().getClassLoader());
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", GuideListActivity.class, getClass().getClassLoader());
    mApi = (Binding<SkillsApi>) linker.requestBinding("maple.data.api.SkillsApi", GuideListActivity.class, getClass().getClassLoader());
    // The "members/" key requests BaseActivity's field injector rather than a provider, so fields
    // declared in the superclass are filled as well.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", GuideListActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go to injectMembersBindings and none to getBindings, because the activity
    // is built with its no-argument constructor and takes nothing through it.
    injectMembersBindings.add(mImageLoader);
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(mApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GuideListActivity get() {
    GuideListActivity result = new GuideListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GuideListActivity object) {
    object.mImageLoader = mImageLoader.get();
    object.mGson = mGson.get();
    object.mApi = mApi.get();
    // The superclass members are injected after this class's own three fields.
    supertype.injectMembers(object);
  }

}
