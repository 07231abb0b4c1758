/*
 * Republishes each activity lifecycle callback as an ActivityEvent on a BehaviorSubject, so
 * subscribers can tie their work to the activity's state. Build-up events are emitted after the
 * superclass call and teardown events before it, so listeners react to PAUSE, STOP and DESTROY
 * while the activity is still intact.
 */
package lifecycle.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import io.reactivex.subjects.BehaviorSubject;
import lifecycle.event.ActivityEvent;

public abstract class LifecycleActivity extends AppCompatActivity {

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a late observer still
     * learns the current stage.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    public void onPause() {
        this.lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
    @Override
    public void onDestroy() {
        this.lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

}
