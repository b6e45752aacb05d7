/*
 * Supplies GuideChapterActivity to Dagger's object graph. attach asks the linker for the
 * ImageLoader, Gson and BaseActivity member bindings, and getDependencies reports all three.
 * injectMembers copies the two values into the activity's fields, then lets the BaseActivity
 * binding fill the inherited members. get builds a new activity and injects it the same way.
 */
package maple.ui.guides;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.ui.BaseActivity;
import maple.util.ImageLoader;

public final class GuideChapterActivity$$InjectAdapter extends Binding<GuideChapterActivity> {
  private Binding<ImageLoader> imageLoader;
  private Binding<Gson> mGson;
  private Binding<BaseActivity> supertype;

  public GuideChapterActivity$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, and the class is recorded as the
    // one that requires it.
    super("maple.ui.guides.GuideChapterActivity", "members/maple.ui.guides.GuideChapterActivity", false, GuideChapterActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("maple.util.ImageLoader", GuideChapterActivity.class, getClass().getClassLoader());
    mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", GuideChapterActivity.class, getClass().getClassLoader());
    // The extra arguments ask for the supertype's members binding without requiring BaseActivity
    // to have injections, and flag it as a library binding.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", GuideChapterActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(mGson);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GuideChapterActivity get() {
    GuideChapterActivity result = new GuideChapterActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GuideChapterActivity object) {
    object.imageLoader = imageLoader.get();
    object.mGson = mGson.get();
    // Subclass fields are set first, then the inherited ones through the supertype binding.
    supertype.injectMembers(object);
  }

}
