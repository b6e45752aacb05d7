/*
 * Dagger binding that builds a LeaderboardActivity and fills its injected fields. attach asks the
 * linker for the ImageLoader binding and the BaseActivity members binding. getDependencies reports
 * both as members-injection dependencies. get creates the activity with its no-arg constructor,
 * then runs injectMembers. attach has to run before get or injectMembers, because both read the
 * bindings it stores.
 */
package maple.ui.stats.leaderboard;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.ui.BaseActivity;
import maple.util.ImageLoader;

public final class LeaderboardActivity$$InjectAdapter extends Binding<LeaderboardActivity> {
  private Binding<ImageLoader> mImageLoader;
  private Binding<BaseActivity> supertype;

  public LeaderboardActivity$$InjectAdapter() {
    super("maple.ui.stats.leaderboard.LeaderboardActivity", "members/maple.ui.stats.leaderboard.LeaderboardActivity", false, LeaderboardActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    mImageLoader = (Binding<ImageLoader>) linker.requestBinding("maple.util.ImageLoader", LeaderboardActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", LeaderboardActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mImageLoader);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LeaderboardActivity get() {
    LeaderboardActivity result = new LeaderboardActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LeaderboardActivity object) {
    object.mImageLoader = mImageLoader.get();
    // Handing the same object to the BaseActivity members binding fills the superclass fields too,
    // after the subclass field is set.
    supertype.injectMembers(object);
  }

}
