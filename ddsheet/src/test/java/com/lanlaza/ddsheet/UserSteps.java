package com.lanlaza.ddsheet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test-only: what a user does, and the waiting for the screens' drawing threads that it takes.
 */
final class UserSteps {

    private UserSteps() {
    }

    /** Lets the drawing threads post to the UI thread for a while, and runs what they posted. */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap at (x, y) of the view, in its pixels. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A drag from (fromX, y) to (toX, y). */
    static void swipe(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    /** Opens the screen that the given one started last, with the intent it built. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(screen.getSimpleName() + " was not started, but " + intent);
        }
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return started;
    }

    /** As next, but hands back the controller of a screen that the user comes back to. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(screen.getSimpleName() + " was not started, but " + intent);
        }
        ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return started;
    }

    /** The screen goes behind the one it opened, and comes to the front again once that one has closed. */
    static void comeBack(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
        idle();
    }
}
