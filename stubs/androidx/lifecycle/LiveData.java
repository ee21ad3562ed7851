// Stand-in for androidx.lifecycle's LiveData (lifecycle-livedata is an AAR): a value held on the
// main thread, handed to each observer while its owner is at least started, and never twice.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();
    private final Map<Observer<? super T>, Binding> bindings = new LinkedHashMap<>();
    private Object value = NOT_SET;
    private int version;
    private int activeCount;

    protected LiveData() {
    }

    protected LiveData(T value) {
        this.value = value;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Binding binding = new Binding(owner, observer);
        // Observing again with the same observer replaces its binding and leaves the old one
        // registered; the library returns or throws instead.
        bindings.put(observer, binding);
        owner.getLifecycle().addObserver(binding);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return value == NOT_SET ? null : (T) value;
    }

    protected void setValue(T value) {
        this.value = value;
        version++;
        for (Binding binding : new ArrayList<>(bindings.values())) binding.deliver();
    }

    protected void postValue(T value) {
        // Each post runs on its own; the library coalesces posts so that only the last pending
        // value is set.
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    /** Called when the first observer becomes active. */
    protected void onActive() {
    }

    /** Called when the last active observer stops being active. */
    protected void onInactive() {
    }

    private final class Binding implements LifecycleEventObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int seenVersion = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                bindings.remove(observer);
                owner.getLifecycle().removeObserver(this);
            }
            setActive(state.isAtLeast(Lifecycle.State.STARTED));
        }

        void setActive(boolean nowActive) {
            if (nowActive == active) return;
            active = nowActive;
            activeCount += active ? 1 : -1;
            if (active && activeCount == 1) onActive();
            if (!active && activeCount == 0) onInactive();
            if (active) deliver();
        }

        @SuppressWarnings("unchecked")
        void deliver() {
            if (!active || value == NOT_SET || seenVersion == version) return;
            seenVersion = version;
            observer.onChanged((T) value);
        }
    }
}
