/*
 * Declares a callback with two outcomes: one negative and one positive notification.
 */
package app.callback;

public interface LoadCallback {
    void onNegative();

    void onPositive();
}
