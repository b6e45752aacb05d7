/*
 * Creates and injects StatsOverviewActivity for Dagger. attach asks the Linker for the ImageLoader
 * and Gson bindings and for BaseActivity's members binding, and getDependencies reports those
 * three. injectMembers copies the two values into the activity's fields, then lets the
 * BaseActivity binding fill the inherited ones. attach must run before get or injectMembers,
 * because the binding fields stay null until it does.
 */
package maple.ui.stats.overview;

import com.google.gson.Gson;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.ui.BaseActivity;
import maple.util.ImageLoader;

public final class StatsOverviewActivity$$InjectAdapter extends Binding<StatsOverviewActivity> {
    private Binding<ImageLoader> mImageLoader;
    private Binding<Gson> mGson;
    private Binding<BaseActivity> supertype;

    public StatsOverviewActivity$$InjectAdapter() {
        // The provider key is the class name and the members key is the same name with a
        // "members/" prefix; the false marks the binding as not a singleton.
        super("maple.ui.stats.overview.StatsOverviewActivity", "members/maple.ui.stats.overview.StatsOverviewActivity", false, StatsOverviewActivity.class);
    }

    @Override public void attach(Linker linker) {
        mImageLoader = (Binding<ImageLoader>) linker.requestBinding("maple.util.ImageLoader", StatsOverviewActivity.class, getClass().getClassLoader());
        mGson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", StatsOverviewActivity.class, getClass().getClassLoader());
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/maple.ui.BaseActivity", StatsOverviewActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mImageLoader);
        injectMembersBindings.add(mGson);
        injectMembersBindings.add(supertype);
    }

    @Override public StatsOverviewActivity get() {
        StatsOverviewActivity result = new StatsOverviewActivity();
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(StatsOverviewActivity object) {
        object.mImageLoader = mImageLoader.get();
        object.mGson = mGson.get();
        // The activity's own fields are set first, then the supertype binding injects the fields
        // BaseActivity declares.
        supertype.injectMembers(object);
    }

}
