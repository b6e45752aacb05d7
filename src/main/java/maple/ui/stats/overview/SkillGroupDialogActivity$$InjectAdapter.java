package maple.ui.stats.overview;

import com.squareup.picasso.Picasso;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.ui.BaseActivity;

/**
 * A {@link dagger.internal.Binding binding} from the {@link dagger.ObjectGraph object graph} to the
 * members of {@link SkillGroupDialogActivity}. Note that this only injects the
 * {@link javax.inject.Inject @Inject} annotated fields.
 */
public final class SkillGroupDialogActivity$$InjectAdapter extends Binding<SkillGroupDialogActivity>
    {
  private Binding<Picasso> mPicasso;
  private Binding<BaseActivity> supertype;

  public SkillGroupDialogActivity$$InjectAdapter() {
    super("maple.ui.stats.overview.SkillGroupDialogActivity", "members/maple.ui.stats.overview.SkillGroupDialogActivity", false, SkillGroupDialogActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mPicasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", SkillGroupDialogActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", SkillGroupDialogActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies of the {@code @Inject} fields,
   * {@code @Inject} methods and injectable constructor, if any.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mPicasso);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<SkillGroupDialogActivity>}.
   */
  @Override
  public SkillGroupDialogActivity get() {
    SkillGroupDialogActivity result = new SkillGroupDialogActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<SkillGroupDialogActivity>}.
   */
  @Override
  public void injectMembers(SkillGroupDialogActivity object) {
    object.mPicasso = mPicasso.get();
    supertype.injectMembers(object);
  }

}
