/*
 * Lists the lifecycle stages an activity reports, in their usual order.
 */
package lifecycle.event;

public enum  ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
