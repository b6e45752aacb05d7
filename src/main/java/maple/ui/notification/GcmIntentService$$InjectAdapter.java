package maple.ui.notification;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.data.Preferences;

/**
 * A {@code Binding<GcmIntentService>} implementation which satisfies
 * dependencies and injects fields.
 */
public final class GcmIntentService$$InjectAdapter
        extends Binding<GcmIntentService> {
    private Binding<Backend> mBackend;
    private Binding<Gson> mGson;
    private Binding<Preferences> mPreferences;

    public GcmIntentService$$InjectAdapter() {
        // The arguments are the provider key, the members-injection key ("members/" prefix), a
        // non-singleton flag and the requiring class. Both keys must match the service's fully
        // qualified name.
        super("maple.ui.notification.GcmIntentService", "members/maple.ui.notification.GcmIntentService", false, GcmIntentService.class);
    }

    /**
     * Links to the injected fields by calling
     * {@link Linker#requestBinding} on each dependent binding.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key string must spell the injected field's type exactly so the linker can resolve
        // it.
        mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", GcmIntentService.class, getClass().getClassLoader());
        mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", GcmIntentService.class, getClass().getClassLoader());
        mPreferences = (Binding<Preferences>) linker.requestBinding("maple.data.Preferences", GcmIntentService.class, getClass().getClassLoader());
    }

    /**
     * Adds this binding's dependencies to {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // These are field dependencies only, so getBindings stays empty because the service has no
        // injected constructor.
        injectMembersBindings.add(mBackend);
        injectMembersBindings.add(mGson);
        injectMembersBindings.add(mPreferences);
    }

    /**
     * Injects {@link #mBackend}, {@link #mGson}, and {@link #mPreferences}.
     */
    @Override
    public void injectMembers(GcmIntentService object) {
        // attach must run before this, or the bindings are null.
        object.mBackend = mBackend.get();
        object.mGson = mGson.get();
        object.mPreferences = mPreferences.get();
    }

    /**
     * Returns a new instance of {@link GcmIntentService}, with its
     * {@link javax.inject.Inject @Inject} fields injected.
     */
    @Override
    public GcmIntentService get() {
        // Uses the no-arg constructor and then injects the fields.
        GcmIntentService result = new GcmIntentService();
        injectMembers(result);
        return result;
    }
}
