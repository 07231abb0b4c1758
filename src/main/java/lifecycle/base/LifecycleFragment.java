/*
 * Mirrors each fragment lifecycle callback onto a BehaviorSubject of FragmentEvent values,
 * including attach and detach and view creation and destruction. Build-up events are pushed after
 * the superclass call and teardown events before it, so observers see DESTROY_VIEW, DESTROY and
 * DETACH while the fragment and its view still exist.
 */
package lifecycle.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import io.reactivex.subjects.BehaviorSubject;
import lifecycle.event.FragmentEvent;

/**
 * Publishes each fragment lifecycle callback as a {@link FragmentEvent}.
 */
public abstract class LifecycleFragment extends Fragment {

    /**
     * This class never completes the subject, so a subscriber that joins late first receives the
     * most recent event. For example, it gets RESUME if it subscribes while the fragment is
     * showing.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Emitted before super, so subscribers can still reach the view while they release what
        // they hold on it.
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }
}
