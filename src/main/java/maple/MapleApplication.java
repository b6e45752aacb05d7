/*
 * Starts the process-wide services in a fixed order: logging, then Parse with its model
 * subclasses, then a job queue whose jobs are injected from the graph, and then the graph itself.
 * The graph is used at once to inject this object and to apply the stored analytics opt-out.
 */
package maple;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.mapleapps.android.R;
import com.parse.Parse;
import com.parse.ParseObject;
import com.path.android.jobqueue.BaseJob;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;

import javax.inject.Inject;

import dagger.ObjectGraph;
import maple.data.Preferences;
import maple.data.model.PlanSubscriptionOption;
import maple.data.model.PlanTask;
import maple.data.model.PlanTaskUserStatus;
import maple.data.model.StatsGame;
import maple.ui.UiModule;
import timber.log.Timber;

/**
 * Owns the object graph that every activity, fragment, service, receiver and job is injected
 * from, and sets up Parse and the job queue before any of them runs.
 */
public class MapleApplication extends Application {

    /**
     * Built once in onCreate; inject depends on it being set.
     */
    private ObjectGraph mObjectGraph;
    private JobManager mJobManager;

    @Inject
    Preferences mPreferences;

    /** Works from any Context, including the restricted one a receiver gets. */
    public static MapleApplication get(Context context) {
        return (MapleApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());

        // Parse needs its subclasses registered before initialize; otherwise queries return plain
        // ParseObjects.
        ParseObject.registerSubclass(PlanTask.class);
        ParseObject.registerSubclass(PlanTaskUserStatus.class);
        ParseObject.registerSubclass(StatsGame.class);
        ParseObject.registerSubclass(PlanSubscriptionOption.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());

        // Created before the graph because provideJobManager hands out this instance; the injector
        // passes each job through inject when the queue runs it.
        mJobManager = new JobManager(this, new Configuration.Builder(this)
                .injector(new DependencyInjector() {
                    @Override
                    public void inject(BaseJob job) {
                        MapleApplication.this.inject(job);
                    }
                })
                .build());

        mObjectGraph = ObjectGraph.create(new DataModule(this), new UiModule());
        // Fills mPreferences, which the next line needs.
        inject(this);
        // Applies the stored choice on every start, so Google Analytics sends nothing while it is
        // set.
        GoogleAnalytics.getInstance(this).setAppOptOut(mPreferences.isGaAppOptOut());
    }

    public void inject(Object object) {
        // Dagger 1 only injects classes listed in the injects of a module in this graph and fails
        // for any other.
        mObjectGraph.inject(object);
    }

    public JobManager getJobManager() {
        return mJobManager;
    }
}
