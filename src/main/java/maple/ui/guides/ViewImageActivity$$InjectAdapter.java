/*
 * Lets Dagger fill the ImageLoader field of ViewImageActivity. attach resolves the binding,
 * getDependencies reports it, and get or injectMembers copies its value onto an instance, so
 * attach must run first.
 */
package maple.ui.guides;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.util.ImageLoader;

/**
 * A class for dependency injection with Dagger.
 */
public final class ViewImageActivity$$InjectAdapter extends Binding<ViewImageActivity> {
  private Binding<ImageLoader> mImageLoader;

  public ViewImageActivity$$InjectAdapter() {
    super("maple.ui.guides.ViewImageActivity", "members/maple.ui.guides.ViewImageActivity", false, ViewImageActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("maple.util.ImageLoader", ViewImageActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The activity takes no constructor arguments, so its one dependency is listed only as a
    // members binding.
    injectMembersBindings.add(mImageLoader);
  }

  @Override
  public ViewImageActivity get() {
    ViewImageActivity result = new ViewImageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ViewImageActivity object) {
    object.mImageLoader = mImageLoader.get();
  }

}
