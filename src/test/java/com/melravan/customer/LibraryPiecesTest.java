/*
 * Checks Material widgets, Firebase component and token classes, and the app's refresh and
 * drop-down views by calling them the way their own libraries would, under Robolectric. Each test
 * builds its object fresh, drives one path and asserts on the fields or callbacks the piece
 * exposes. The paths are layered drawables, saving and restoring state through a Parcel, child
 * drawing order, touch events, runnable steps and task completion. Only the drop-down test needs a
 * started Activity and a changed touch mode. The token tests wire their own listeners and
 * executors, and getToken completes a task synchronously so each outcome reaches its adapter
 * before the next call.
 */
package com.melravan.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import app.button.CheckedSavedState;
import app.button.CornerSet;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.appcheck.interop.AppCheckTokenListener;
import com.google.firebase.appcheck.interop.InteropAppCheckTokenProvider;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.IdTokenListener;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.components.ComponentRunnable;
import com.google.firebase.components.LazySet;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.database.android.GetTokenCompletionAdapter;
import com.google.firebase.database.android.TokenListenerAdapter;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.InternalTokenResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import swiperefresh.RefreshLayout;
import tasks.TaskSource;
import widget.DropDownPopup;

/** The app's Firebase and Material library pieces, called as their libraries call them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * The application context, used by every test except the drop-down one, which needs an
     * Activity window to show its popup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void materialButtonBackgroundIsRippleOverInsetLayerOfTwoShapes() {
        MaterialButton button = new MaterialButton(context);
        // The background is unwrapped layer by layer: a RippleDrawable, whose first layer is an
        // InsetDrawable, which wraps a LayerDrawable. Any change to that nesting makes one of
        // these casts throw ClassCastException.
        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        LayerDrawable layers = (LayerDrawable) ((InsetDrawable) ripple.getDrawable(0)).getDrawable();
        assertEquals(2, layers.getNumberOfLayers());
        // Layer 0 is tinted with color 0, which is fully transparent. Layer 1 carries the
        // colorPrimary that MaterialColors resolves for this button.
        MaterialShapeDrawable underlay = (MaterialShapeDrawable) layers.getDrawable(0);
        MaterialShapeDrawable shape = (MaterialShapeDrawable) layers.getDrawable(1);
        assertEquals(0, underlay.drawableState.tintList.getDefaultColor());
        assertEquals(MaterialColors.getColor(button, android.R.attr.colorPrimary), shape.drawableState.tintList.getDefaultColor());
        // The ripple's second layer is a MaterialShapeDrawable as well.
        assertTrue(ripple.getDrawable(1) instanceof MaterialShapeDrawable);
    }

    @Test
    public void materialButtonCheckedStateSurvivesParcel() {
        MaterialButton button = new MaterialButton(context);
        // Hierarchy state is keyed by view id, so both buttons use id 7; with different ids the
        // restore would find no entry.
        button.setId(7);
        // Set as a field, bypassing any setter, so only the saving path is exercised.
        button.checked = true;
        SparseArray<Parcelable> saved = new SparseArray<>();
        button.saveHierarchyState(saved);
        // A real write to a Parcel and a read back proves the state unparcels through its creator,
        // rather than surviving as the same object in memory.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(saved.get(7), 0);
        // Rewinds to the start so readParcelable reads what was just written.
        parcel.setDataPosition(0);
        // The test's class loader is passed so CheckedSavedState can be found while unparceling.
        Parcelable restored = parcel.readParcelable(getClass().getClassLoader());
        parcel.recycle();
        assertTrue(restored instanceof CheckedSavedState);
        // A fresh button with the same id gets the restored state, so checked can only have come
        // from the parcel.
        MaterialButton again = new MaterialButton(context);
        again.setId(7);
        SparseArray<Parcelable> container = new SparseArray<>();
        container.put(7, restored);
        again.restoreHierarchyState(container);
        assertTrue(again.checked);
    }

    @Test
    public void toggleGroupDrawsCheckedAndPressedLastAndKeepsCorners() {
        MaterialButtonToggleGroup group = new MaterialButtonToggleGroup(context);
        MaterialButton pressed = new MaterialButton(context);
        MaterialButton checked = new MaterialButton(context);
        MaterialButton plain = new MaterialButton(context);
        // Child indices are 0 for pressed, 1 for checked and 2 for plain.
        group.addView(pressed);
        group.addView(checked);
        group.addView(plain);
        pressed.setPressed(true);
        checked.checked = true;
        group.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Drawing slot 0 gets plain (index 2), then pressed (0), then checked (1). The checked
        // button is drawn last, over the pressed one.
        assertEquals(2, group.getChildDrawingOrder(0));
        assertEquals(0, group.getChildDrawingOrder(1));
        assertEquals(1, group.getChildDrawingOrder(2));
        // The stored CornerSet for the checked button must hold the very corner objects of its
        // current shape model; assertSame compares identity, so equal copies would fail.
        CornerSet corners = group.originalCorners.get(checked);
        assertSame(checked.getShapeAppearanceModel().topLeftCorner, corners.topLeftCorner);
        assertSame(checked.getShapeAppearanceModel().topRightCorner, corners.topRightCorner);
        assertSame(checked.getShapeAppearanceModel().bottomLeftCorner, corners.bottomLeftCorner);
        assertSame(checked.getShapeAppearanceModel().bottomRightCorner, corners.bottomRightCorner);
    }

    @Test
    public void chipForwardsCheckedChangeToItsListener() {
        Chip chip = new Chip(context);
        List<Object> seen = new ArrayList<>();
        // Records the view, then the state, so one callback yields exactly [chip, true].
        chip.setOnCheckedChangeListener((CompoundButton view, boolean isChecked) -> {
            seen.add(view);
            seen.add(isChecked);
        });
        // One setChecked(true) must give exactly one callback; none, or a repeat, would change the
        // list.
        chip.setChecked(true);
        assertEquals(List.of(chip, true), seen);
    }

    @Test
    public void dropDownSelectionShowsListSelectionAgain() {
        // The list draws a selection only out of touch mode (keyboard use), so leave touch mode.
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(false);
        // The popup is anchored to a started Activity's decor view so it has a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropDownPopup popup = new DropDownPopup(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        Screens.idle(10);
        // Hiding the selection makes the list report touch mode, even though the instrumentation
        // left touch mode above.
        popup.list.setListSelectionHidden(true);
        assertTrue(popup.list.isInTouchMode());
        // The list's own item-selected listener, called for position 1 with no item view, must
        // clear the hidden flag, so isInTouchMode turns false and the selection shows again.
        popup.list.getOnItemSelectedListener().onItemSelected(popup.list, null, 1, 1);
        assertFalse(popup.list.isInTouchMode());
    }

    @Test
    public void shortPullScalesCircleDownIn150ms() {
        RefreshLayout layout = new RefreshLayout(context, null);
        // The layout gets one child to pull.
        layout.addView(new View(context));
        long t = SystemClock.uptimeMillis();
        // Down at y 0, move to y 40, up at y 40: a 40 px pull that, once released, makes the
        // circle scale away instead of refreshing.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 40, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 40, 0));
        // Idling 400 ms outlasts the 150 ms scale-down, so the circle's scale is 0 by the time it
        // is read.
        Screens.idle(400);
        assertEquals(150, layout.scaleDownAnimation.getDuration());
        assertEquals(0f, layout.circleView.getScaleX(), 0f);
    }

    @Test
    public void componentStepsDeliverProvidersAndEvents() {
        Provider provider = () -> "instance";
        OptionalProvider optional = new OptionalProvider();
        // Step 0 hands the provider to the OptionalProvider, after which get() returns its
        // instance.
        new ComponentRunnable(optional, 0, provider).run();
        assertEquals("instance", optional.get());
        LazySet set = new LazySet();
        // Step 1 adds the provider's value to the LazySet, giving a one-element set.
        new ComponentRunnable(set, 1, provider).run();
        assertEquals(Set.of("instance"), set.get());
        List<Event> events = new ArrayList<>();
        EventHandler handler = events::add;
        Event event = new Event(String.class, "payload");
        // Step 2 takes a handler and executor pair plus an event. The direct executor
        // Runnable::run delivers it synchronously, so the list can be checked straight after
        // run().
        new ComponentRunnable(new AbstractMap.SimpleEntry<>(handler, (Executor) Runnable::run), 2, event).run();
        assertEquals(List.of(event), events);
    }

    @Test
    public void tokenChangesReachListenerOnExecutor() throws Exception {
        // A single named thread lets each recorded change show which thread delivered it.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "db-executor"));
        BlockingQueue<String> changes = new LinkedBlockingQueue<>();
        // Each change is recorded as thread name, colon, token, for example db-executor:id-token.
        TokenProvider.TokenChangeListener listener = token -> changes.add(Thread.currentThread().getName() + ":" + token);
        List<IdTokenListener> authListeners = new ArrayList<>();
        List<AppCheckTokenListener> appCheckListeners = new ArrayList<>();
        OptionalProvider auth = new OptionalProvider();
        OptionalProvider appCheck = new OptionalProvider();
        // Adapter kinds are 0 for auth and 1 for App Check. They are registered before either
        // provider exists, so whenAvailable must call them once step 0 fills each OptionalProvider
        // below.
        auth.whenAvailable(new TokenListenerAdapter(executor, listener, 0));
        appCheck.whenAvailable(new TokenListenerAdapter(executor, listener, 1));
        // The auth provider is a lambda whose one method adds the given listener to authListeners.
        // The adapter's registration therefore lands there, at index 0.
        new ComponentRunnable(auth, 0, (Provider) () -> (InternalAuthProvider) authListeners::add).run();
        new ComponentRunnable(appCheck, 0, (Provider) () -> (InteropAppCheckTokenProvider) appCheckListeners::add).run();
        // Firing each listener must post the change to the executor; the db-executor prefix proves
        // it was not called inline. Both go to one thread, so auth arrives before App Check, and
        // each poll waits up to 5 seconds.
        authListeners.get(0).onIdTokenChanged(new InternalTokenResult("id-token"));
        appCheckListeners.get(0).onAppCheckTokenChanged(new AppCheckTokenResult("app-check-token", null));
        assertEquals("db-executor:id-token", changes.poll(5, TimeUnit.SECONDS));
        assertEquals("db-executor:app-check-token", changes.poll(5, TimeUnit.SECONDS));
        // Lets the executor's thread end after the test.
        executor.shutdown();
    }

    @Test
    public void tokenTasksReportTokenOrError() {
        List<String> got = new ArrayList<>();
        TokenProvider.GetTokenCompletionListener listener = new TokenProvider.GetTokenCompletionListener() {
            @Override
            public void onSuccess(String token) {
                got.add("token " + token);
            }

            @Override
            public void onError(String error) {
                got.add("error " + error);
            }
        };
        // An App Check result without an error reports its token.
        getToken(listener, 1, new AppCheckTokenResult("ac", null), null);
        // A result that carries an error reports the error's message, not its dummy token.
        getToken(listener, 1, new AppCheckTokenResult("dummy", new Exception("throttled")), null);
        // A failed task reports the exception's message.
        getToken(listener, 1, null, new Exception("no app check"));
        // Auth outcomes: a GetTokenResult gives its token, and a failure gives its message.
        getToken(listener, 0, new GetTokenResult("id"), null);
        getToken(listener, 0, null, new Exception("signed out"));
        // Each call completes before it returns, so the list follows call order.
        assertEquals(List.of("token ac", "error throttled", "error no app check", "token id", "error signed out"), got);
    }

    /** As the database's token providers ask: kind 0 (auth) or 1 (App Check) for both outcomes. */
    private static void getToken(TokenProvider.GetTokenCompletionListener listener, int kind, Object result, Exception error) {
        // The task completes when setResult or setException is called on its source.
        TaskSource source = new TaskSource();
        // Two adapters of the same kind, one per outcome. Runnable::run runs them on the calling
        // thread, so the listener has fired by the time getToken returns.
        source.task.addOnSuccessListener(Runnable::run, new GetTokenCompletionAdapter(listener, kind))
                .addOnFailureListener(Runnable::run, new GetTokenCompletionAdapter(listener, kind));
        // Exactly one outcome is set per call. A null error means success with the result, which
        // can itself carry an error, as in the throttled App Check case.
        if (error == null) {
            source.setResult(result);
        } else {
            source.setException(error);
        }
    }
}
