package lifecycle.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import lifecycle.event.FragmentEvent;

/**
 * Publishes each fragment lifecycle callback as a {@link FragmentEvent}.
 */
public abstract class LifecycleFragment extends Fragment {

    public final f.a.s.a<FragmentEvent> lifecycleSubject = f.a.s.a.m();

    /**
     * Each override calls super and publishes one event. ATTACH, CREATE, CREATE_VIEW, START and
     * RESUME are published after super. PAUSE, STOP, DESTROY_VIEW, DESTROY and DETACH are
     * published before it, so subscribers can still act while the fragment is in that state.
     */
    @Override
    public void A0() {
        super.A0();
        this.lifecycleSubject.f(FragmentEvent.RESUME);
    }

    @Override
    public void C0() {
        super.C0();
        this.lifecycleSubject.f(FragmentEvent.START);
    }

    @Override
    public void D0() {
        this.lifecycleSubject.f(FragmentEvent.STOP);
        super.D0();
    }

    @Override
    public void E0(View view, Bundle savedInstanceState) {
        super.E0(view, savedInstanceState);
        this.lifecycleSubject.f(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void b0(Activity activity) {
        super.b0(activity);
        this.lifecycleSubject.f(FragmentEvent.ATTACH);
    }

    @Override
    public void f0(Bundle bundle) {
        super.f0(bundle);
        this.lifecycleSubject.f(FragmentEvent.CREATE);
    }

    @Override
    public void k0() {
        this.lifecycleSubject.f(FragmentEvent.DESTROY);
        super.k0();
    }

    @Override
    public void m0() {
        this.lifecycleSubject.f(FragmentEvent.DESTROY_VIEW);
        super.m0();
    }

    @Override
    public void n0() {
        this.lifecycleSubject.f(FragmentEvent.DETACH);
        super.n0();
    }

    @Override
    public void v0() {
        this.lifecycleSubject.f(FragmentEvent.PAUSE);
        super.v0();
    }
}
