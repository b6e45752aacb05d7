/*
 * Supplies the graph's shared services: the application and its preferences, a Gson set up for the
 * API, one OkHttpClient behind both Retrofit APIs and the image stack, Thumbor and Picasso for
 * images, billing helpers and the job queue. All but the billing helper are singletons, built on
 * first request and reused afterwards. The Skills API reads the user id and session key from
 * Preferences on every request.
 */
package maple;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mapleapps.android.R;
import com.path.android.jobqueue.JobManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.pollexor.Thumbor;

import java.io.IOException;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import maple.data.Backend;
import maple.data.Preferences;
import maple.data.api.SkillsApi;
import maple.data.api.jobs.SaveTaskStatusJob;
import maple.ui.notification.GcmIntentService;
import maple.util.IabHelper;
import maple.util.ImageLoader;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;

/**
 * The application-wide bindings that UiModule relies on. Every server address comes from the
 * settings resources; the API endpoint is chosen once, when the graph is built.
 */
@Module(
    complete = false,
    injects = {
        MapleApplication.class, GcmIntentService.class, SaveTaskStatusJob.class
    },
    library = true
)
public class DataModule {

  // Kept so that provideApplication and provideJobManager return this exact instance.
  private final MapleApplication app;

  public DataModule(MapleApplication app) {
    this.app = app;
  }

  @Provides @Singleton Application provideApplication() {
    return app;
  }

  @Provides @Singleton SharedPreferences provideSharedPreferences(Application app) {
    return Preferences.getSharedPreferences(app);
  }

  @Provides @Singleton Preferences providePreferences(SharedPreferences sharedPreferences,
      Application app, Gson gson) {
    return new Preferences(sharedPreferences, app, gson);
  }

  @Provides @Singleton Gson provideGson() {
    // Only fields marked @Expose are read or written, and dates use this pattern with a literal
    // trailing Z in both directions.
    return new GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        .create();
  }

  @Provides @Singleton OkHttpClient provideOkHttpClient() {
    return new OkHttpClient();
  }

  @Provides @Singleton Client provideClient(OkHttpClient okHttpClient) {
    final OkClient okClient = new OkClient(okHttpClient);
    // OkHttp wants a body on every POST and PUT; the API's calls without one send it empty.
    return new Client() {
      @Override public Response execute(Request request) throws IOException {
        // GET requests pass unchanged; any other method that has no body, such as a bodiless POST,
        // is rebuilt with the same method, URL and headers and an empty text body.
        if (request.getBody() == null && !"GET".equals(request.getMethod())) {
          request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(),
              new TypedString(""));
        }
        return okClient.execute(request);
      }
    };
  }

  @Provides @Singleton SkillsApi provideSkillsApi(Application app, final Preferences preferences,
      Gson gson, Client client) {
    // The environment flag is read once, when the singleton is built; changing it later does not
    // move an existing SkillsApi to the other endpoint.
    String endpoint = app.getString(preferences.isRunningInDevEnvironment()
        ? R.string.api_endpoint_staging : R.string.api_endpoint_production);
    return new RestAdapter.Builder()
        .setEndpoint(endpoint)
        .setClient(client)
        .setConverter(new GsonConverter(gson))
        .setRequestInterceptor(new RequestInterceptor() {
          // Runs for each request, so a new user id or session key takes effect without rebuilding
          // the API; the session header is left off while no key is stored.
          @Override public void intercept(RequestFacade request) {
            request.addHeader(SkillsApi.HEADER_USER_ID, preferences.getUserId());
            if (preferences.getSessionKey() != null) {
              request.addHeader(SkillsApi.HEADER_SESSION_KEY, preferences.getSessionKey());
            }
          }
        })
        .setLogLevel(RestAdapter.LogLevel.FULL)
        .build()
        .create(SkillsApi.class);
  }

  // Has no interceptor, so the app's user id and session headers go only to the Skills API.
  @Provides @Singleton Backend.SteamApi provideSteamApi(Application app, Gson gson, Client client) {
    return new RestAdapter.Builder()
        .setEndpoint(app.getString(R.string.steam_api_endpoint))
        .setClient(client)
        .setConverter(new GsonConverter(gson))
        .build()
        .create(Backend.SteamApi.class);
  }

  @Provides @Singleton Thumbor provideThumbor(Application app) {
    return Thumbor.create(app.getString(R.string.thumbor_host));
  }

  @Provides @Singleton Picasso providePicasso(Application app, OkHttpClient okHttpClient) {
    // Picasso downloads through the shared OkHttpClient.
    return new Picasso.Builder(app).downloader(new OkHttpDownloader(okHttpClient)).build();
  }

  @Provides @Singleton ImageLoader provideImageLoader(Application app, Thumbor thumbor,
      Picasso picasso, OkHttpClient okHttpClient) {
    return new ImageLoader(app, thumbor, picasso, okHttpClient);
  }

  // Not scoped: each billing screen sets up its own helper.
  @Provides IabHelper provideIabHelper(Application app) {
    return new IabHelper(app);
  }

  // The job queue is made in MapleApplication.onCreate, not by the graph.
  @Provides @Singleton JobManager provideJobManager() {
    return app.getJobManager();
  }
}
