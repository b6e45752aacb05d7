/*
 * Describes UiModule to Dagger's object graph by listing the classes it can member-inject,
 * creating the module and contributing one binding for Toaster. The Toaster binding follows
 * Dagger's linking order. attach fetches the Application binding from the linker, and
 * getDependencies reports it so the graph can check and link it. get then builds the Toaster from
 * the linked Application. get relies on attach having run first, because app is only set there.
 */
package maple.ui;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import maple.util.Toaster;

/**
 * A manifest of {@code @Provides} methods for {@link UiModule}.
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  /**
   * Keys carry the members/ prefix because they request injection into each class's fields rather
   * than a provided instance. The list matches the injects array on UiModule, including two
   * distinct classes named RenewSubscriptionActivity in different packages.
   */
  private static final String[] INJECTS = { "members/maple.ui.main.MainFragment", "members/maple.ui.training.traininglist.TrainingListFragment", "members/maple.ui.training.tutoriallist.TutorialListFragment", "members/maple.ui.training.tutorialdetail.TutorialDetailFragment", "members/maple.ui.training.task.TimerService", "members/maple.ui.voteForFeatures.BuyDialogActivity", "members/maple.ui.myprogress.TrainingProgressListFragment", "members/maple.ui.training.traininglist.StaticTrainingListFragment", "members/maple.ui.voteForFeatures.VoteForFeatureFragment", "members/maple.ui.BaseActivity", "members/maple.ui.main.MainActivity", "members/maple.ui.training.traininglist.TrainingListActivity", "members/maple.ui.training.tutoriallist.TutorialListActivity", "members/maple.ui.training.tutorialdetail.TutorialDetailActivity", "members/maple.ui.training.task.TimerTaskDetailActivity", "members/maple.ui.training.task.CheckTaskDetailActivity", "members/maple.ui.myprogress.TrainingProgressListActivity", "members/maple.ui.voteForFeatures.VoteForFeatureActivity", "members/maple.ui.LegalActivity", "members/maple.ui.plan.PlanFragment", "members/maple.ui.plan.PlanActivity", "members/maple.ui.plan.PlanTaskDetailActivity", "members/maple.ui.plan.PlanTimerService", "members/maple.ui.plan.BuyCoinsDialogActivity", "members/maple.ui.plan.RenewSubscriptionActivity", "members/maple.ui.plan.LogGameActivity", "members/maple.ui.myprogress.KDChartActivity", "members/maple.ui.myprogress.PlanCategoryChartActivity", "members/maple.ui.share.ReferrerReceiver", "members/maple.ui.preferences.PrefsActivity", "members/maple.ui.user.OpenIdActivity", "members/maple.ui.user.EditProfileActivity", "members/maple.ui.guides.GuideListActivity", "members/maple.ui.guides.GuideChapterListActivity", "members/maple.ui.guides.GuideChapterActivity", "members/maple.ui.guides.ViewImageActivity", "members/maple.ui.user.BulletPurchaseHelper", "members/maple.ui.share.ShareDialogFragment", "members/maple.ui.bullets.BulletRewardActivity", "members/maple.ui.stats.overview.StatsOverviewActivity", "members/maple.ui.stats.linegraph.StatsCategoryGraphActivity", "members/maple.ui.InitAlarmReceiver", "members/maple.ui.voteForFeatures.ConcludedFeaturesFragment", "members/maple.ui.stats.leaderboard.LeaderboardActivity", "members/maple.ui.stats.overview.SkillGroupDialogActivity", "members/maple.ui.stats.overview.RenewSubscriptionActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public UiModule$$ModuleAdapter() {
    // The arguments after INCLUDES are overrides=false, complete=false and library=true, matching
    // the @Module annotation. Being incomplete lets Application come from another module.
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public UiModule newModule() {
    return new UiModule();
  }

  @Override public void getBindings(BindingsGroup bindings, UiModule module) {
    // The key is the plain fully qualified type with no qualifier, so any site asking for an
    // unqualified Toaster is served by this adapter.
    bindings.contributeProvidesBinding("maple.util.Toaster", new ProvideToasterProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method from {@link maple.ui.UiModule} that has
   * dependencies and/or injections.
   */
  public static final class ProvideToasterProvidesAdapter extends ProvidesBinding<Toaster> {
    private final UiModule module;
    private Binding<Application> app;

    public ProvideToasterProvidesAdapter(UiModule module) {
      // Passes the Toaster key, singleton=true to match @Singleton, and the module and method
      // names that identify the provider method.
      super("maple.util.Toaster", true, "maple.ui.UiModule", "provideToaster");
      this.module = module;
      // Marks the binding as library, so an unused Toaster is not reported as an unused binding
      // during graph validation.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Asks for Application by its class name, naming UiModule as the requester and loading the
      // type with this class's loader.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", UiModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only a get-dependency is reported; this provider injects no members, so
      // injectMembersBindings is left unchanged.
      getBindings.add(app);
    }

    @Override
    public Toaster get() {
      // Calls the module method with the linked Application each time. Sharing one Toaster depends
      // on the singleton flag set in the constructor, not on this method.
      return module.provideToaster(app.get());
    }
  }
}
