package maple.ui.myprogress;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;
import maple.data.TaskDao;

/**
 * A {@code Binding<TrainingProgressListFragment>} implementation which satisfies
 * dependencies and injects fields.
 */
public final class TrainingProgressListFragment$$InjectAdapter
        extends Binding<TrainingProgressListFragment> {
    private Binding<Backend> mBackend;
    private Binding<Gson> mGson;
    private Binding<TaskDao> mTaskDao;

    public TrainingProgressListFragment$$InjectAdapter() {
        // The arguments are the provider key, the members-injection key ("members/" prefix), a
        // non-singleton flag and the class requiring them. Both keys must match the fragment's
        // fully qualified name.
        super("maple.ui.myprogress.TrainingProgressListFragment", "members/maple.ui.myprogress.TrainingProgressListFragment", false, TrainingProgressListFragment.class);
    }

    /**
     * Links to the injected fields by calling
     * {@link Linker#requestBinding} on each dependent binding.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key string must spell the injected field's type exactly, or the linker cannot
        // resolve the binding.
        mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", TrainingProgressListFragment.class, getClass().getClassLoader());
        mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", TrainingProgressListFragment.class, getClass().getClassLoader());
        mTaskDao = (Binding<TaskDao>) linker.requestBinding("maple.data.TaskDao", TrainingProgressListFragment.class, getClass().getClassLoader());
    }

    /**
     * Adds this binding's dependencies to {@code injectMembersBindings}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three are field dependencies, so they go into injectMembersBindings; getBindings
        // stays empty because the fragment has no injected constructor.
        injectMembersBindings.add(mBackend);
        injectMembersBindings.add(mGson);
        injectMembersBindings.add(mTaskDao);
    }

    /**
     * Injects {@link #mBackend}, {@link #mGson}, and {@link #mTaskDao}.
     */
    @Override
    public void injectMembers(TrainingProgressListFragment object) {
        // attach must have run first, otherwise these bindings are null.
        object.mBackend = mBackend.get();
        object.mGson = mGson.get();
        object.mTaskDao = mTaskDao.get();
    }

    /**
     * Returns a new instance of {@code TrainingProgressListFragment}, with its
     * {@link javax.inject.Inject @Inject} fields injected.
     */
    @Override
    public TrainingProgressListFragment get() {
        // Uses the no-arg constructor, then fills the @Inject fields.
        TrainingProgressListFragment result = new TrainingProgressListFragment();
        injectMembers(result);
        return result;
    }
}
