/*
 * Receives the outcome of an asynchronous request: either an exception or the body text.
 */
package app.callback2;

public interface ResultCallback {

    void onError(Exception e);

    void onSuccess(String data);
}
