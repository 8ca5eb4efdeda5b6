/*
 * Carries coded events from any sender to main-thread subscribers through one process-wide
 * subject. send wraps the code and content in Events and pushes them into the shared subject.
 * SubscriberBuilder holds a code and an action until create subscribes to that subject with a
 * filter on the code. create then ties the subscription's end to a fragment or activity lifecycle
 * callback. Because the subject is a PublishSubject, a subscriber sees only events sent after
 * create returns; nothing is replayed.
 */
package cn.teldarel.paodingche.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Stand-in for the app's event bus on RxJava 1: send(code, content) reaches every subscriber
 * registered for that code, on the main thread. A subscription made with with(fragment) ends when
 * the fragment's view (or the fragment) is destroyed, one made with with(activity) when the
 * activity is destroyed.
 */
public class RxBus {

    private static final String TAG = "RxBus";
    /**
     * Built lazily by getInstance; volatile so that the double-checked lock publishes a fully
     * constructed bus to other threads.
     */
    private static volatile RxBus instance;

    /**
     * Shared by every sender and every subscriber. The serialized wrapper lets send be called from
     * several threads at once without overlapping onNext calls.
     */
    private final Subject<Events<?>, Events<?>> bus =
            new SerializedSubject<>(PublishSubject.<Events<?>>create());

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                // Checked again inside the lock, so two threads that both saw null build only one
                // bus.
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * Content may be any object or null, and receivers cast Events.content themselves. With no
     * subscriber for the code, the event is dropped.
     */
    public void send(int code, Object content) {
        bus.onNext(new Events<>(code, content));
    }

    public static SubscriberBuilder with(Fragment fragment) {
        return new SubscriberBuilder(fragment, null);
    }

    public static SubscriberBuilder with(Activity activity) {
        return new SubscriberBuilder(null, activity);
    }

    public static class SubscriberBuilder {

        private final Fragment fragment;
        private final Activity activity;
        /**
         * Stays 0 if setEvent is never called, so such a subscriber hears code-0 events.
         */
        private int event;
        private Action1<? super Events<?>> onNext;

        SubscriberBuilder(Fragment fragment, Activity activity) {
            this.fragment = fragment;
            this.activity = activity;
        }

        public SubscriberBuilder setEvent(int event) {
            this.event = event;
            return this;
        }

        public SubscriberBuilder onNext(Action1<? super Events<?>> action) {
            this.onNext = action;
            return this;
        }

        public Subscription create() {
            // Copied into locals so that later setEvent or onNext calls on the builder do not
            // change a subscription already made.
            final int code = event;
            final Action1<? super Events<?>> action = onNext;
            // The code filter runs on the sending thread, and only matching events are handed to
            // the main thread. An error is logged with its code, and under RxJava's contract it
            // ends this subscription.
            final Subscription subscription = getInstance().bus
                    .filter(events -> events.code == code)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(events -> {
                        // A builder created without onNext still subscribes and simply ignores the
                        // matching events.
                        if (action != null) {
                            action.call(events);
                        }
                    }, error -> Log.e(TAG, "event " + code, error));
            // The fragment is checked first. With neither a fragment nor an activity, the caller
            // must unsubscribe the returned subscription itself.
            if (fragment != null) {
                unsubscribeWithFragment(fragment, subscription);
            } else if (activity != null) {
                unsubscribeWithActivity(activity, subscription);
            }
            return subscription;
        }

        private static void unsubscribeWithFragment(final Fragment fragment, final Subscription subscription) {
            // A fragment that has not been added has no manager. In that case no callback is
            // registered and the subscription lives until it is unsubscribed by hand.
            final FragmentManager manager = fragment.getFragmentManager();
            if (manager == null) {
                return;
            }
            // Passing false listens only to this manager's own fragments, not to those of child
            // managers.
            manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    end(f);
                }

                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    end(f);
                }

                private void end(Fragment f) {
                    // The callbacks fire for every fragment of the manager, so only the fragment
                    // passed in ends the subscription. Whichever of view-destroyed or destroyed
                    // comes first does this and unregisters the listener.
                    if (f == fragment) {
                        subscription.unsubscribe();
                        manager.unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }, false);
        }

        private static void unsubscribeWithActivity(final Activity activity, final Subscription subscription) {
            final Application application = activity.getApplication();
            if (application == null) {
                return;
            }
            // Application callbacks hear every activity, so the identity check picks out this one;
            // the other six methods are required by the interface and do nothing.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        subscription.unsubscribe();
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
        }
    }
}
