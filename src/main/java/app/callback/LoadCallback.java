package app.callback;

public interface LoadCallback {
    void onStart();

    void onFinish();
}
