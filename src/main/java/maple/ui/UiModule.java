/*
 * Declares the Dagger module for the UI layer. It lists the activities, fragments and other
 * classes whose members may be injected through it, and provides one Toaster built from the
 * Application. The module is incomplete, so the Application it needs must come from another module
 * in the same graph. As a library, its unused bindings do not fail validation.
 * UiModule$$ModuleAdapter repeats this injects list as string keys, so the two lists must stay in
 * step.
 */
package maple.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import maple.ui.bullets.BulletRewardActivity;
import maple.ui.guides.GuideChapterActivity;
import maple.ui.guides.GuideChapterListActivity;
import maple.ui.guides.GuideListActivity;
import maple.ui.guides.ViewImageActivity;
import maple.ui.main.MainActivity;
import maple.ui.main.MainFragment;
import maple.ui.myprogress.KDChartActivity;
import maple.ui.myprogress.PlanCategoryChartActivity;
import maple.ui.myprogress.TrainingProgressListActivity;
import maple.ui.myprogress.TrainingProgressListFragment;
import maple.ui.plan.BuyCoinsDialogActivity;
import maple.ui.plan.LogGameActivity;
import maple.ui.plan.PlanActivity;
import maple.ui.plan.PlanFragment;
import maple.ui.plan.PlanTaskDetailActivity;
import maple.ui.plan.PlanTimerService;
import maple.ui.plan.RenewSubscriptionActivity;
import maple.ui.preferences.PrefsActivity;
import maple.ui.share.ReferrerReceiver;
import maple.ui.share.ShareDialogFragment;
import maple.ui.stats.leaderboard.LeaderboardActivity;
import maple.ui.stats.linegraph.StatsCategoryGraphActivity;
import maple.ui.stats.overview.SkillGroupDialogActivity;
import maple.ui.stats.overview.StatsOverviewActivity;
import maple.ui.training.task.CheckTaskDetailActivity;
import maple.ui.training.task.TimerService;
import maple.ui.training.task.TimerTaskDetailActivity;
import maple.ui.training.traininglist.StaticTrainingListFragment;
import maple.ui.training.traininglist.TrainingListActivity;
import maple.ui.training.traininglist.TrainingListFragment;
import maple.ui.training.tutorialdetail.TutorialDetailActivity;
import maple.ui.training.tutorialdetail.TutorialDetailFragment;
import maple.ui.training.tutoriallist.TutorialListActivity;
import maple.ui.training.tutoriallist.TutorialListFragment;
import maple.ui.user.BulletPurchaseHelper;
import maple.ui.user.EditProfileActivity;
import maple.ui.user.OpenIdActivity;
import maple.ui.voteForFeatures.BuyDialogActivity;
import maple.ui.voteForFeatures.ConcludedFeaturesFragment;
import maple.ui.voteForFeatures.VoteForFeatureActivity;
import maple.ui.voteForFeatures.VoteForFeatureFragment;
import maple.util.Toaster;

/**
 * Dagger injects members only into classes listed here, so a new screen must be added before it
 * can be injected. Two classes named RenewSubscriptionActivity appear. One is imported from the
 * plan package, and the other is written with its full stats.overview name because the import
 * already claims the simple name.
 */
@Module(
    complete = false,
    injects = {
        MainFragment.class, TrainingListFragment.class, TutorialListFragment.class,
        TutorialDetailFragment.class, TimerService.class, BuyDialogActivity.class,
        TrainingProgressListFragment.class, StaticTrainingListFragment.class,
        VoteForFeatureFragment.class,

        BaseActivity.class,
        MainActivity.class, TrainingListActivity.class, TutorialListActivity.class,
        TutorialDetailActivity.class, TimerTaskDetailActivity.class,
        CheckTaskDetailActivity.class, TrainingProgressListActivity.class,
        VoteForFeatureActivity.class, LegalActivity.class,

        PlanFragment.class, PlanActivity.class, PlanTaskDetailActivity.class,
        PlanTimerService.class,
        BuyCoinsDialogActivity.class, RenewSubscriptionActivity.class,
        LogGameActivity.class, KDChartActivity.class, PlanCategoryChartActivity.class,

        ReferrerReceiver.class,
        PrefsActivity.class, OpenIdActivity.class, EditProfileActivity.class,

        GuideListActivity.class, GuideChapterListActivity.class, GuideChapterActivity.class,
        ViewImageActivity.class,
        BulletPurchaseHelper.class,
        ShareDialogFragment.class,
        BulletRewardActivity.class,
        StatsOverviewActivity.class, StatsCategoryGraphActivity.class,
        InitAlarmReceiver.class,

        ConcludedFeaturesFragment.class
        , LeaderboardActivity.class
        , SkillGroupDialogActivity.class
        , maple.ui.stats.overview.RenewSubscriptionActivity.class
    },
    library = true
)
public class UiModule {

  // Scoped with @Singleton, so the graph hands the same Toaster to every injection site. It is
  // built from the Application rather than from an activity, so it is not tied to the life of any
  // one screen.
  @Provides
  @Singleton Toaster provideToaster(Application app) {
    return new Toaster(app);
  }
}
