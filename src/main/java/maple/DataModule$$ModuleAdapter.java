/*
 * Registers DataModule's provider methods with Dagger 1's runtime graph without using reflection.
 * getBindings adds one binding per provided type under its key string, which is the fully
 * qualified type name. Each binding whose method has parameters asks the Linker in attach for the
 * bindings of those parameters and lists them in getDependencies so the graph can check and link
 * them. Its get then calls the matching DataModule method with their values. The module passed to
 * getBindings is the instance handed to ObjectGraph.create, so every binding calls into that same
 * object.
 */
package maple;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.path.android.jobqueue.JobManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.squareup.pollexor.Thumbor;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import maple.data.Backend;
import maple.data.Preferences;
import maple.data.api.SkillsApi;
import maple.util.IabHelper;
import maple.util.ImageLoader;

import retrofit.client.Client;

/**
 * A manifest of {@code @Provides} methods for {@link DataModule}, written in the style of
 * UiModule$$ModuleAdapter: Dagger 1 loads no module without one.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  // One "members/" key per class in DataModule's injects list, in the same order.
  private static final String[] INJECTS = { "members/maple.MapleApplication", "members/maple.ui.notification.GcmIntentService", "members/maple.data.api.jobs.SaveTaskStatusJob", };
  /**
   * DataModule requests no static injection and includes no other modules, so both lists stay
   * empty.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public DataModule$$ModuleAdapter() {
    // overrides = false, complete = false and library = true, mirroring the @Module annotation.
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * DataModule has no no-argument constructor, so the graph cannot make one itself. Reaching this
   * means DataModule was named as a class rather than passed as an instance, as MapleApplication
   * does.
   */
  @Override public DataModule newModule() {
    throw new UnsupportedOperationException("DataModule needs the application: pass an instance");
  }

  /**
   * Each key here must equal the key its ProvidesBinding passes to super and the key other
   * bindings request; if they differ, the type is left unbound and linking fails.
   */
  @Override public void getBindings(BindingsGroup bindings, DataModule module) {
    bindings.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("maple.data.Preferences", new ProvidePreferencesProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("retrofit.client.Client", new ProvideClientProvidesAdapter(module));
    bindings.contributeProvidesBinding("maple.data.api.SkillsApi", new ProvideSkillsApiProvidesAdapter(module));
    bindings.contributeProvidesBinding("maple.data.Backend$SteamApi", new ProvideSteamApiProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.pollexor.Thumbor", new ProvideThumborProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
    bindings.contributeProvidesBinding("maple.util.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    bindings.contributeProvidesBinding("maple.util.IabHelper", new ProvideIabHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.path.android.jobqueue.JobManager", new ProvideJobManagerProvidesAdapter(module));
  }

  /**
   * The Application binding has no parameters, so it overrides neither attach nor getDependencies.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> {
    private final DataModule module;

    public ProvideApplicationProvidesAdapter(DataModule module) {
      // The arguments are the key, whether the result is a singleton, and the module class and
      // method the binding comes from; true matches @Singleton on provideApplication.
      super("android.app.Application", true, "maple.DataModule", "provideApplication");
      this.module = module;
      // A library binding is not reported when nothing in the graph uses it, in line with library
      // = true on the module.
      setLibrary(true);
    }

    @Override
    public Application get() {
      return module.provideApplication();
    }
  }

  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> {
    private final DataModule module;
    /**
     * Set in attach and null until the Linker has called it, so get must not run before linking.
     */
    private Binding<Application> app;

    public ProvideSharedPreferencesProvidesAdapter(DataModule module) {
      super("android.content.SharedPreferences", true, "maple.DataModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // DataModule.class is passed as the requester, which names the source when a binding cannot
      // be found.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting Application here lets the graph check that it is bound before this binding is
      // used.
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      // Each call asks the Application binding again; because that binding is a singleton, it
      // yields the same object every time.
      return module.provideSharedPreferences(app.get());
    }
  }

  public static final class ProvidePreferencesProvidesAdapter extends ProvidesBinding<Preferences> {
    private final DataModule module;
    /**
     * Preferences is built from three other bindings, and all of them have to be linked before get
     * runs.
     */
    private Binding<SharedPreferences> sharedPreferences;
    private Binding<Application> app;
    private Binding<Gson> gson;

    public ProvidePreferencesProvidesAdapter(DataModule module) {
      super("maple.data.Preferences", true, "maple.DataModule", "providePreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(sharedPreferences);
      getBindings.add(app);
      getBindings.add(gson);
    }

    @Override
    public Preferences get() {
      // The argument order matches the parameters of providePreferences; the three types differ,
      // so a misordered call would fail to compile.
      return module.providePreferences(sharedPreferences.get(), app.get(), gson.get());
    }
  }

  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> {
    private final DataModule module;

    public ProvideGsonProvidesAdapter(DataModule module) {
      super("com.google.gson.Gson", true, "maple.DataModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      // Gson needs nothing else, and its single instance is shared by Preferences, SkillsApi and
      // SteamApi, which all request this key.
      return module.provideGson();
    }
  }

  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> {
    private final DataModule module;

    public ProvideOkHttpClientProvidesAdapter(DataModule module) {
      super("com.squareup.okhttp.OkHttpClient", true, "maple.DataModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OkHttpClient get() {
      // One OkHttpClient serves Client, Picasso and ImageLoader alike, since all three request
      // this key.
      return module.provideOkHttpClient();
    }
  }

  public static final class ProvideClientProvidesAdapter extends ProvidesBinding<Client> {
    private final DataModule module;
    /**
     * The Retrofit Client wraps the OkHttpClient singleton obtained through this binding.
     */
    private Binding<OkHttpClient> okHttpClient;

    public ProvideClientProvidesAdapter(DataModule module) {
      super("retrofit.client.Client", true, "maple.DataModule", "provideClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(okHttpClient);
    }

    @Override
    public Client get() {
      return module.provideClient(okHttpClient.get());
    }
  }

  public static final class ProvideSkillsApiProvidesAdapter extends ProvidesBinding<SkillsApi> {
    private final DataModule module;
    private Binding<Application> app;
    /**
     * Requesting Preferences makes SkillsApi depend on the whole Preferences chain, so
     * SharedPreferences, Application and Gson are linked before the API can be built.
     */
    private Binding<Preferences> preferences;
    private Binding<Gson> gson;
    private Binding<Client> client;

    public ProvideSkillsApiProvidesAdapter(DataModule module) {
      super("maple.data.api.SkillsApi", true, "maple.DataModule", "provideSkillsApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      preferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", DataModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(preferences);
      getBindings.add(gson);
      getBindings.add(client);
    }

    @Override
    public SkillsApi get() {
      // Built once, so the endpoint that provideSkillsApi picks stays fixed for the life of this
      // graph.
      return module.provideSkillsApi(app.get(), preferences.get(), gson.get(), client.get());
    }
  }

  /**
   * A nested type is keyed by its binary name with a dollar sign, not by the dotted source name.
   */
  public static final class ProvideSteamApiProvidesAdapter extends ProvidesBinding<Backend.SteamApi> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<Gson> gson;
    private Binding<Client> client;

    public ProvideSteamApiProvidesAdapter(DataModule module) {
      super("maple.data.Backend$SteamApi", true, "maple.DataModule", "provideSteamApi");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
      client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(gson);
      getBindings.add(client);
    }

    @Override
    public Backend.SteamApi get() {
      // Shares Gson and Client with SkillsApi but does not use Preferences.
      return module.provideSteamApi(app.get(), gson.get(), client.get());
    }
  }

  public static final class ProvideThumborProvidesAdapter extends ProvidesBinding<Thumbor> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideThumborProvidesAdapter(DataModule module) {
      super("com.squareup.pollexor.Thumbor", true, "maple.DataModule", "provideThumbor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public Thumbor get() {
      // provideThumbor only needs the Application, from which it reads the host resource.
      return module.provideThumbor(app.get());
    }
  }

  public static final class ProvidePicassoProvidesAdapter extends ProvidesBinding<Picasso> {
    private final DataModule module;
    private Binding<Application> app;
    private Binding<OkHttpClient> okHttpClient;

    public ProvidePicassoProvidesAdapter(DataModule module) {
      super("com.squareup.picasso.Picasso", true, "maple.DataModule", "providePicasso");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(okHttpClient);
    }

    @Override
    public Picasso get() {
      // Picasso receives the shared OkHttpClient, so image downloads go through the same client as
      // the API calls.
      return module.providePicasso(app.get(), okHttpClient.get());
    }
  }

  public static final class ProvideImageLoaderProvidesAdapter extends ProvidesBinding<ImageLoader> {
    private final DataModule module;
    private Binding<Application> app;
    /**
     * ImageLoader depends on two other provided bindings, Thumbor and Picasso, as well as on the
     * Application and OkHttpClient that those two also use.
     */
    private Binding<Thumbor> thumbor;
    private Binding<Picasso> picasso;
    private Binding<OkHttpClient> okHttpClient;

    public ProvideImageLoaderProvidesAdapter(DataModule module) {
      super("maple.util.ImageLoader", true, "maple.DataModule", "provideImageLoader");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      thumbor = (Binding<Thumbor>) linker.requestBinding("com.squareup.pollexor.Thumbor", DataModule.class, getClass().getClassLoader());
      picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", DataModule.class, getClass().getClassLoader());
      okHttpClient = (Binding<OkHttpClient>) linker.requestBinding("com.squareup.okhttp.OkHttpClient", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(thumbor);
      getBindings.add(picasso);
      getBindings.add(okHttpClient);
    }

    @Override
    public ImageLoader get() {
      return module.provideImageLoader(app.get(), thumbor.get(), picasso.get(), okHttpClient.get());
    }
  }

  public static final class ProvideIabHelperProvidesAdapter extends ProvidesBinding<IabHelper> {
    private final DataModule module;
    private Binding<Application> app;

    public ProvideIabHelperProvidesAdapter(DataModule module) {
      // The singleton flag is false, matching the unscoped provideIabHelper: every get builds a
      // new IabHelper, so each injection receives its own.
      super("maple.util.IabHelper", false, "maple.DataModule", "provideIabHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
    }

    @Override
    public IabHelper get() {
      return module.provideIabHelper(app.get());
    }
  }

  public static final class ProvideJobManagerProvidesAdapter extends ProvidesBinding<JobManager> {
    private final DataModule module;

    public ProvideJobManagerProvidesAdapter(DataModule module) {
      // No parameters are linked, because provideJobManager reads the queue from the module's
      // application, which must have created it before the first get.
      super("com.path.android.jobqueue.JobManager", true, "maple.DataModule", "provideJobManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public JobManager get() {
      // Returns whatever MapleApplication holds when first asked; as a singleton, that object then
      // stays for the rest of this graph.
      return module.provideJobManager();
    }
  }
}
