/*
 * Creates and injects PlanTaskDetailActivity for Dagger. attach must run first, because it fetches
 * the ImageLoader binding and the BaseActivity members binding that get and injectMembers use.
 * getDependencies reports both as members-injection dependencies, and get builds a new activity
 * and then fills it through injectMembers.
 */
package maple.ui.plan;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.ui.BaseActivity;
import maple.util.ImageLoader;

/**
 * Dagger binding that injects the {@code Inject}-annotated fields of
 * {@link PlanTaskDetailActivity} and then those of its supertype.
 */
public final class PlanTaskDetailActivity$$InjectAdapter extends Binding<PlanTaskDetailActivity> {
  private Binding<ImageLoader> mImageLoader;
  private Binding<BaseActivity> supertype;

  public PlanTaskDetailActivity$$InjectAdapter() {
    super("maple.ui.plan.PlanTaskDetailActivity", "members/maple.ui.plan.PlanTaskDetailActivity",
        false, PlanTaskDetailActivity.class);
  }

  @Override public void attach(Linker linker) {
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("maple.util.ImageLoader",
        PlanTaskDetailActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity",
        PlanTaskDetailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mImageLoader);
    injectMembersBindings.add(supertype);
  }

  @Override public PlanTaskDetailActivity get() {
    PlanTaskDetailActivity result = new PlanTaskDetailActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Sets this class's field first and then lets the BaseActivity binding inject the inherited
   * fields on the same object.
   */
  @Override public void injectMembers(PlanTaskDetailActivity object) {
    object.mImageLoader = mImageLoader.get();
    supertype.injectMembers(object);
  }
}
