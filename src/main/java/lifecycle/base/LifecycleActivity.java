package lifecycle.base;

import android.os.Bundle;

import d.b.k.c_2;
import lifecycle.event.ActivityEvent;

public abstract class LifecycleActivity extends c_2 {

    public final f.a.s.a<ActivityEvent> lifecycleSubject = f.a.s.a.m();
    /**
     * Entering events (CREATE, START, RESUME) are emitted after super returns. Leaving events
     * (PAUSE, STOP, DESTROY) are emitted before super runs. Either way, subscribers see the
     * activity in the state the event names.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.f(ActivityEvent.CREATE);
    }

    @Override
    public void onPause() {
        this.lifecycleSubject.f(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.f(ActivityEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.f(ActivityEvent.START);
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.f(ActivityEvent.STOP);
        super.onStop();
    }
    @Override
    public void onDestroy() {
        this.lifecycleSubject.f(ActivityEvent.DESTROY);
        super.onDestroy();
    }

}
