package maple.ui.bullets;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.ui.BaseActivity;

import retrofit.client.Client;

/**
 * A {@code Binding<BulletRewardActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the annotated fields.
 * <li>Delegating to the superclass Binding.
 * </ul>
 */
public final class BulletRewardActivity$$InjectAdapter extends Binding<BulletRewardActivity> {
    /**
     * Resolved in attach before any injection happens.
     */
    private Binding<Client> client;
    private Binding<Gson> gson;
    private Binding<BaseActivity> supertype;

    public BulletRewardActivity$$InjectAdapter() {
        super("maple.ui.bullets.BulletRewardActivity", "members/maple.ui.bullets.BulletRewardActivity", NOT_SINGLETON, BulletRewardActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        client = (Binding<Client>) linker.requestBinding("retrofit.client.Client", BulletRewardActivity.class, getClass().getClassLoader());
        gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", BulletRewardActivity.class, getClass().getClassLoader());
        // The "members/" key requests field injection of BaseActivity rather than constructing
        // one, so inherited fields are filled too.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", BulletRewardActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graphs.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency is registered as a members-injection dependency, since the activity is
        // built with a no-argument constructor.
        injectMembersBindings.add(client);
        injectMembersBindings.add(gson);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code BulletRewardActivity}.
     */
    @Override public BulletRewardActivity get() {
        BulletRewardActivity result = new BulletRewardActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * as well as any supertype fields.
     */
    @Override
    public void injectMembers(BulletRewardActivity object) {
        // Direct assignment requires these fields in BulletRewardActivity to stay non-private.
        object.client = client.get();
        object.gson = gson.get();
        // Fields declared in BaseActivity are injected by its own binding.
        supertype.injectMembers(object);
    }

}
