/*
 * Lists the lifecycle stages a fragment reports, in their usual order.
 */
package lifecycle.event;

public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
