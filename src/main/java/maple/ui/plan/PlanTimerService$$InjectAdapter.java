/*
 * Dagger binding that creates PlanTimerService and fills its mBackend field. attach must run first
 * because it resolves the Backend binding from the linker, and both get and injectMembers read
 * that binding. getDependencies reports Backend only as a member-injection dependency.
 */
package maple.ui.plan;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;

public final class PlanTimerService$$InjectAdapter extends Binding<PlanTimerService> {
  private Binding<Backend> mBackend;

  /**
   * Constructor for PlanTimerService$$InjectAdapter.
   */
  public PlanTimerService$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false flag that marks the binding as
    // not a singleton, and the class that requires it.
    super(
        "maple.ui.plan.PlanTimerService",
        "members/maple.ui.plan.PlanTimerService",
        false, PlanTimerService.class);
  }

  @Override
  public void attach(Linker linker) {
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", PlanTimerService.class, getClass()
        .getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mBackend);
  }

  @Override
  public PlanTimerService get() {
    PlanTimerService result = new PlanTimerService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlanTimerService object) {
    // Requires attach to have run; otherwise mBackend is still null here.
    object.mBackend = mBackend.get();
  }
}
