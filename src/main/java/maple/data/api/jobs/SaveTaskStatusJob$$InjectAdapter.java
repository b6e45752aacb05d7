/*
 * Fills the two transient dependencies of a SaveTaskStatusJob through Dagger 1's generated binding
 * API. The linker first calls attach to resolve the SkillsApi, Gson and Job supertype bindings.
 * getDependencies then reports them so the graph can be checked. injectMembers copies the provided
 * instances onto the job and finally hands it to the supertype binding.
 */
package maple.data.api.jobs;

import com.google.gson.Gson;
import com.path.android.jobqueue.Job;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.api.SkillsApi;

/**
 * Dagger 1 members injection adapter for {@link SaveTaskStatusJob}.
 */
public final class SaveTaskStatusJob$$InjectAdapter extends Binding<SaveTaskStatusJob> {
    private Binding<SkillsApi> skillsApi;
    private Binding<Gson> gson;
    private Binding<Job> supertype;

    public SaveTaskStatusJob$$InjectAdapter() {
        // A null provide key with a members/ key makes this a members-only binding: it injects
        // fields into an existing job and cannot create one.
        super(null, "members/maple.data.api.jobs.SaveTaskStatusJob", false,
                SaveTaskStatusJob.class);
    }

    @Override
    public void attach(Linker linker) {
        skillsApi = (Binding<SkillsApi>) linker.requestBinding(
                "maple.data.api.SkillsApi", SaveTaskStatusJob.class, getClass().getClassLoader());
        gson = (Binding<Gson>) linker.requestBinding(
                "com.google.gson.Gson", SaveTaskStatusJob.class, getClass().getClassLoader());
        // The trailing false, true arguments request Job's members binding as not requiring
        // injections and as library, so a Job with no injectable members does not fail linking.
        supertype = (Binding<Job>) linker.requestBinding(
                "members/com.path.android.jobqueue.Job", SaveTaskStatusJob.class,
                getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(skillsApi);
        injectMembersBindings.add(gson);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SaveTaskStatusJob object) {
        object.skillsApi = skillsApi.get();
        object.gson = gson.get();
        // Supertype injection runs last, after skillsApi and gson are already set.
        supertype.injectMembers(object);
    }
}
