package maple.ui.training.task;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import maple.data.Backend;

/**
 * A <code>{@link Binding}</code> implementation which will be used to inject
 * the annotated fields and methods in instances of <code>{@link TimerService}</code>.
 * It also provides a no-arg constructor invocation services for the super class.
 * This class is an internal implementation detail of the injector and it is not meant to be
 * referenced by any client code.
 *
 * It is preferable to use compile-time code generation of this class via the
 * <code><a href="http://square.github.io/dagger/">dagger-compiler</a></code>
 * artifact than at runtime via reflection.
 */
public final class TimerService$$InjectAdapter extends Binding<TimerService> {

  private Binding<Backend> mBackend;

  public TimerService$$InjectAdapter() {
    // The first key is for providing instances and the second for injecting members. False marks
    // the binding as not a singleton.
    super("maple.ui.training.task.TimerService", "members/maple.ui.training.task.TimerService", false, TimerService.class);
  }

  /**
   * Used internally to link bindings/providers together at run-time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // No supertype binding is requested here, so only TimerService's own field gets injected.
    mBackend = (Binding<Backend>) linker.requestBinding("maple.data.Backend", TimerService.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Backend is needed only to fill a field, so it counts as a members-injection dependency.
    injectMembersBindings.add(mBackend);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * <code>{@link Provider#get()}</code> for the annotated fields and methods
   * in instances of <code>{@link TimerService}</code>.
   *
   * @return a fully-injected instance of <code>{@link TimerService}</code>.
   */
  @Override
  public TimerService get() {
    // This builds with the no-arg constructor. TimerService.onCreate also injects itself through
    // MapleApplication.
    TimerService result = new TimerService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for <code>{@link Provider#get()}</code>.
   *
   * @param object An instance of {@link TimerService} in which
   * to inject the dependencies
   */
  @Override
  public void injectMembers(TimerService object) {
    // This assigns the package-private field directly, so that field cannot be made private
    // without breaking this adapter.
    object.mBackend = mBackend.get();
  }

}
