/*
 * Dispatches on taskId to one of several unrelated jobs, casting the shared target to the type
 * each case expects, so an id paired with the wrong target fails with ClassCastException only when
 * run executes. The jobs include polling an InvalidationTracker for changed table ids and
 * notifying its observers, copying a pending value into an androidx.lifecycle.b target, replaying
 * a ControlBarBindingImpl's dirty properties onto its views, idling a ViewPager and running a
 * Worker. Case 2 calls queryInvalidatedTableIds inside a write transaction it opens, so the query
 * and its cleanup share that transaction. Any taskId other than 0 to 7 falls through to the Worker
 * job.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Worker;

import com.amazon.tarazed.R;
import com.amazon.tarazed.databinding.ControlBarBindingImpl;
import com.amazon.tarazed.ui.menu.databinding.ControlButtonState;
import com.amazon.tarazed.ui.menu.databinding.DataBindingAdapters;
import com.amazon.tarazed.ui.menu.databinding.StatusTextChangedAnnouncer;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import kotlin.collections.EmptySet;
import kotlin.collections.builders.SetBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Picks the branch of run; it is final and set once, so every run of one instance repeats the
     * same job.
     */
    public final int taskId;
    /**
     * Held as Object and cast separately in each case; the constructor checks nothing, so a
     * mismatch between id and target surfaces only inside run.
     */
    public final Object target;

    public MultiTaskRunnable(int i, Object obj) {
        this.taskId = i;
        this.target = obj;
    }

    /**
     * Reads every row flagged invalidated = 1 and collects column 0 of each as an int id. The
     * cleanupStatement runs only when at least one id was found, so a poll that finds nothing
     * issues no further statement. When called from case 2, the read and the cleanup sit in one
     * transaction and commit or roll back together.
     */
    public SetBuilder queryInvalidatedTableIds() {
        InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
        SetBuilder setBuilder = new SetBuilder<>();
        Cursor cursor = invalidationTracker.database.query(new SimpleSQLiteQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"), null);
        try {
            while (cursor.moveToNext()) {
                setBuilder.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            // On any failure while rows are read, the cursor is closed with that Throwable as its
            // cause and the same Throwable is rethrown, so the caller sees the original error and
            // the cursor is not left open.
            try {
                throw th;
            } finally {
                Closeables.closeWithCause(cursor, th);
            }
        }
        // Normal path: the cursor is closed here with no cause once every row has been read.
        Closeables.closeWithCause(cursor, null);
        SetBuilder invalidatedIds = setBuilder.a();
        // Example: rows with ids 3 and 7 flagged yield {3, 7} and run the cleanup; no flagged rows
        // yield an empty set and skip it.
        if (!invalidatedIds.isEmpty()) {
            // A null cleanupStatement is an error only when there are ids to clean up; an empty
            // poll never looks at it.
            if (((InvalidationTracker) this.target).cleanupStatement == null) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            SqlStatement statement = ((InvalidationTracker) this.target).cleanupStatement;
            if (statement == null) {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
            statement.execute();
        }
        return invalidatedIds;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                {
                    Carousel carousel = (Carousel) this.target;
                    carousel.q.setProgress(0.0F);
                    carousel.getClass();
                    carousel.getClass();
                    int index = carousel.p;
                    throw null;
                }
            case 1:
                {
                    ((CallbackHost) this.target).update(true);
                    return;
                }
            case 2:
                {
                    // The database read lock is held across the gates and the refresh query and is
                    // released in the finally below before any observer is called, so observers
                    // run without it.
                    Lock lock = ((InvalidationTracker) this.target).database.readWriteLock.readLock();
                    Intrinsics.checkNotNullExpressionValue(lock, "readWriteLock.readLock()");
                    lock.lock();
                    Set emptySet;
                    refresh: {
                        try {
                            // Three gates, checked in order with short-circuiting: the tracker
                            // must initialize, pendingRefresh must be flipped from true to false
                            // atomically, and the writable database must not already be in a
                            // transaction. compareAndSet lets only one runner consume each pending
                            // request. A failed initialization leaves pendingRefresh untouched,
                            // but an open transaction is detected after the flag has already been
                            // cleared. If any gate fails, the finally unlocks and the method
                            // returns without notifying anyone.
                            if (((InvalidationTracker) this.target).ensureInitialized()
                                    && ((InvalidationTracker) this.target).pendingRefresh.compareAndSet(true, false)
                                    && !((InvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase().inTransaction()) {
                                SqlDatabase writableDatabase = ((InvalidationTracker) this.target).database.getOpenHelper().getWritableDatabase();
                                // setTransactionSuccessful is reached only if the query returns
                                // normally, so an exception from it makes endTransaction roll back
                                // both the read and the cleanup.
                                writableDatabase.beginTransaction();
                                try {
                                    emptySet = queryInvalidatedTableIds();
                                    writableDatabase.setTransactionSuccessful();
                                } finally {
                                    writableDatabase.endTransaction();
                                }
                                break refresh;
                            }
                        } catch (IllegalStateException e) {
                            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                            emptySet = EmptySet.INSTANCE;
                            break refresh;
                        } catch (SQLiteException e) {
                            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                            emptySet = EmptySet.INSTANCE;
                            break refresh;
                        } finally {
                            lock.unlock();
                            ((InvalidationTracker) this.target).getClass();
                        }
                        // Reached only when a gate above failed; the labeled breaks from the
                        // success and error paths skip this return.
                        return;
                    }
                    // Every observer gets the whole set of ids. The walk runs under the
                    // observerMap lock so the map cannot be changed through that lock while it is
                    // iterated; the loop ends by returning once the iterator is exhausted.
                    if (!emptySet.isEmpty()) {
                        InvalidationTracker invalidationTracker = (InvalidationTracker) this.target;
                        synchronized (invalidationTracker.observerMap) {
                            Iterator it = invalidationTracker.observerMap.iterator();
                            while (true) {
                                ObserverIterator observerIterator = (ObserverIterator) it;
                                if (!observerIterator.hasNext()) {
                                    return;
                                }
                                ((InvalidationObserver) ((Map.Entry) observerIterator.next()).getValue()).notifyTables(emptySet);
                            }
                        }
                    }
                    return;
                }
            case 3:
                {
                    Object pendingValue;
                    // The pending slot f is read and reset to the shared k value in one
                    // synchronized block, so no writer holding the same lock can change it between
                    // the read and the reset; the copied value is then applied outside the lock.
                    synchronized (((androidx.lifecycle.b) this.target).a) {
                        pendingValue = ((androidx.lifecycle.b) this.target).f;
                        ((androidx.lifecycle.b) this.target).f = androidx.lifecycle.b.k;
                    }
                    // The same target is cast again to MutableLiveValue; a target of another type
                    // fails here rather than earlier.
                    androidx.lifecycle.b liveData = (MutableLiveValue) (androidx.lifecycle.b) this.target;
                    liveData.getClass();
                    androidx.lifecycle.b.a("setValue");
                    liveData.g++;
                    liveData.e = pendingValue;
                    liveData.c(null);
                    return;
                }
            case 4:
                ((View) this.target).setNestedScrollingEnabled(true);
                return;
            case 5:
                ((MotionLayout) this.target).v0.a();
                return;
            case 6:
                // pendingRebind is cleared before the reference drain and the rebind below run.
                synchronized (this) {
                    ((DataBindingBase) this.target).pendingRebind = false;
                }
                // Release listeners whose bindings have been garbage collected
                while (true) {
                    // poll returns null once the queue is empty, which ends the drain; references
                    // of any other type are dropped without further action.
                    Reference reference = DataBindingBase.referenceQueue.poll();
                    if (reference == null) {
                        break;
                    }
                    if (reference instanceof WeakListenerRef) {
                        ((WeakListenerRef) reference).release();
                    }
                }
                // A detached root gets no view updates in this pass. The shared attach listener is
                // removed and then added, which keeps a single registration of it on the root
                // however many times this branch runs.
                if (!((DataBindingBase) this.target).root.isAttachedToWindow()) {
                    View root = ((DataBindingBase) this.target).root;
                    RootAttachListener attachListener = DataBindingBase.attachListener;
                    root.removeOnAttachStateChangeListener(attachListener);
                    ((DataBindingBase) this.target).root.addOnAttachStateChangeListener(attachListener);
                } else {
                    DataBindingBase binding = (DataBindingBase) this.target;
                    // Re-entry guard: a rebind requested while bindings are already being applied
                    // goes through requestRebind instead of nesting another apply.
                    if (binding.executingBindings) {
                        binding.requestRebind();
                    } else {
                        // The binding is cast to ControlBarBindingImpl, so this apply path works
                        // only for that binding type.
                        ControlBarBindingImpl impl = (ControlBarBindingImpl) binding;
                        synchronized (impl) {
                            // No dirty bits means nothing to apply; returning here leaves
                            // executingBindings false, because it is set only after this check.
                            if (impl.dirtyFlags == 0L) {
                                return;
                            }
                        }
                        binding.executingBindings = true;
                        long dirtyFlags;
                        // Dirty bits are copied and zeroed in one synchronized block, so bits set
                        // by another thread during the apply stay in impl.dirtyFlags for the next
                        // pass instead of being lost.
                        synchronized (impl) {
                            dirtyFlags = impl.dirtyFlags;
                            impl.dirtyFlags = 0L;
                        }
                        ObservableBoolean barAtTop = impl.barAtTop;
                        ObservableBoolean barFocused = impl.barFocused;
                        ObservableField statusText = impl.statusText;
                        ObservableBoolean controlsEnabled = impl.controlsEnabled;
                        ObservableBoolean largeBar = impl.largeBar;
                        ObservableField controlButtonState = impl.controlButtonState;
                        ObservableField subtitleText = impl.subtitleText;
                        ObservableBoolean overflowOpen = impl.overflowOpen;
                        Spannable sessionText = impl.sessionText;
                        ObservableBoolean moveButtonVisible = impl.moveButtonVisible;
                        ObservableBoolean indicatorVisible = impl.indicatorVisible;
                        ObservableBoolean labelVisible = impl.labelVisible;
                        // Each group mask pairs one property bit with 0x4000, and every mask
                        // tested in the apply steps below contains 0x4000. When that bit is set,
                        // every group is recomputed and written, and the one-time setup of fonts
                        // and listeners also runs. Each branch ORs a different constant into
                        // dirtyFlags depending on the value it read.
                        long barAtTopFlags = dirtyFlags & 0x4001L;
                        String moveDescription;
                        Drawable moveIcon;
                        if (barAtTopFlags != 0L) {
                            boolean atTop;
                            // A null observable counts as false, so a missing barAtTop gives the
                            // move-up icon and description.
                            if (barAtTop != null) {
                                atTop = barAtTop.d();
                            } else {
                                atTop = false;
                            }
                            if (barAtTopFlags != 0L) {
                                dirtyFlags |= atTop ? 281479271677952L : 140739635838976L;
                            }
                            // Example: barAtTop true selects ic_move_down with
                            // toggle_action_bar_down; false selects ic_move_up with
                            // toggle_action_bar_up.
                            moveIcon = DataBindingBase.getDrawableFromResource(impl.moveButton, atTop ? R.drawable.ic_move_down : R.drawable.ic_move_up);
                            moveDescription = impl.moveButton.getResources()
                                    .getString(atTop ? R.string.toggle_action_bar_down : R.string.toggle_action_bar_up);
                        } else {
                            moveIcon = null;
                            moveDescription = null;
                        }
                        long focusFlags = dirtyFlags & 0x4002L;
                        boolean focused;
                        Drawable barBackground;
                        if (focusFlags != 0L) {
                            if (barFocused != null) {
                                focused = barFocused.d();
                            } else {
                                focused = false;
                            }
                            if (focusFlags != 0L) {
                                dirtyFlags |= focused ? 65536L : 32768L;
                            }
                            // focused picks control_bar_focused over control_bar. The same flag
                            // later sets focusability on the move, overflow action, overflow and
                            // play/pause buttons.
                            barBackground = DataBindingBase.getDrawableFromResource(impl.barContainer, focused ? R.drawable.control_bar_focused : R.drawable.control_bar);
                        } else {
                            focused = false;
                            barBackground = null;
                        }
                        // Read only when the 0x4004 bits are dirty, the same test that guards
                        // setText below, so a clean status keeps its current text; a null
                        // observable writes null text.
                        String statusString = (dirtyFlags & 0x4004L) != 0L && statusText != null ? (String) statusText.d() : null;
                        boolean enabled;
                        // enabled defaults to false, so a missing controlsEnabled leaves the
                        // play/pause button disabled and both it and the spinner unclickable.
                        if ((dirtyFlags & 0x4008L) != 0L && controlsEnabled != null) {
                            enabled = controlsEnabled.d();
                        } else {
                            enabled = false;
                        }
                        long widthFlags = dirtyFlags & 0x4020L;
                        float barWidth;
                        if (widthFlags != 0L) {
                            boolean large;
                            if (largeBar != null) {
                                large = largeBar.d();
                            } else {
                                large = false;
                            }
                            if (widthFlags != 0L) {
                                dirtyFlags |= large ? 268435456L : 134217728L;
                            }
                            // getDimension returns pixels as a float; the value is truncated to
                            // int when it is written to the layout width. A large bar uses
                            // bar_width_large, otherwise bar_width.
                            if (large) {
                                barWidth = impl.barLayout.getResources().getDimension(R.dimen.bar_width_large);
                            } else {
                                barWidth = impl.barLayout.getResources().getDimension(R.dimen.bar_width);
                            }
                        } else {
                            barWidth = 0.0F;
                        }
                        long buttonFlags = dirtyFlags & 0x4040L;
                        // Every visibility applied below is either 0, View.VISIBLE, or 8,
                        // View.GONE.
                        int gone = 8;
                        ControlButtonState state;
                        int showPause;
                        String playPauseDescription;
                        Drawable playPauseIcon;
                        int spinnerVisibility;
                        if (buttonFlags != 0L) {
                            if (controlButtonState != null) {
                                state = (ControlButtonState) controlButtonState.d();
                            } else {
                                state = null;
                            }
                            int showSpinner;
                            // Example: state SPINNER gives spinnerVisibility 0 and showPause 0, so
                            // the play/pause button gets the resume_screen_sharing description and
                            // the play_btn icon. State PAUSE gives pause_screen_sharing, pause_btn
                            // and a GONE spinner.
                            if (state == ControlButtonState.SPINNER) {
                                showSpinner = 1;
                            } else {
                                showSpinner = 0;
                            }
                            if (state == ControlButtonState.PAUSE) {
                                showPause = 1;
                            } else {
                                showPause = 0;
                            }
                            if (buttonFlags != 0L) {
                                dirtyFlags |= showSpinner != 0 ? 68719476736L : 34359738368L;
                            }
                            if ((dirtyFlags & 0x4040L) != 0L) {
                                dirtyFlags |= showPause != 0 ? 1100586418176L : 550293209088L;
                            }
                            spinnerVisibility = showSpinner != 0 ? 0 : 8;
                            if (showPause != 0) {
                                playPauseDescription = impl.playPauseButton.getResources().getString(R.string.pause_screen_sharing);
                            } else {
                                playPauseDescription = impl.playPauseButton.getResources().getString(R.string.resume_screen_sharing);
                            }
                            if (showPause != 0) {
                                playPauseIcon = DataBindingBase.getDrawableFromResource(impl.playPauseButton, R.drawable.pause_btn);
                            } else {
                                playPauseIcon = DataBindingBase.getDrawableFromResource(impl.playPauseButton, R.drawable.play_btn);
                            }
                        } else {
                            state = null;
                            playPauseIcon = null;
                            spinnerVisibility = 0;
                            showPause = 0;
                            playPauseDescription = null;
                        }
                        // Same pattern as the status text: read only under 0x4080, the mask that
                        // guards its setText.
                        String subtitleString = (dirtyFlags & 0x4080L) != 0L && subtitleText != null ? (String) subtitleText.d() : null;
                        long overflowFlags = dirtyFlags & 0x4100L;
                        int overflowItemsVisibility;
                        Drawable overflowBackground;
                        if (overflowFlags != 0L) {
                            boolean open;
                            if (overflowOpen != null) {
                                open = overflowOpen.d();
                            } else {
                                open = false;
                            }
                            if (overflowFlags != 0L) {
                                dirtyFlags |= open ? 17246978048L : 8623489024L;
                            }
                            // Example: overflowOpen true shows overflow_close_btn and makes the
                            // overflow action button and panel visible; false shows
                            // overflow_open_btn and hides both.
                            if (open) {
                                overflowBackground = DataBindingBase.getDrawableFromResource(impl.overflowButton, R.drawable.overflow_close_btn);
                            } else {
                                overflowBackground = DataBindingBase.getDrawableFromResource(impl.overflowButton, R.drawable.overflow_open_btn);
                            }
                            if (open) {
                                overflowItemsVisibility = 0;
                            } else {
                                overflowItemsVisibility = 8;
                            }
                        } else {
                            overflowItemsVisibility = 0;
                            overflowBackground = null;
                        }
                        long moveFlags = dirtyFlags & 0x4600L;
                        boolean moveShown;
                        boolean moveHidden;
                        if (moveFlags != 0L) {
                            if (moveButtonVisible != null) {
                                moveShown = moveButtonVisible.d();
                            } else {
                                moveShown = false;
                            }
                            if (moveFlags != 0L) {
                                dirtyFlags |= moveShown ? 262144L : 131072L;
                            }
                            // moveHidden is the negation of moveShown only inside this branch;
                            // when the group is clean, both stay false.
                            moveHidden = !moveShown;
                            if ((dirtyFlags & 0x4600L) != 0L) {
                                if (moveHidden) {
                                    dirtyFlags |= 0x100000000000L;
                                } else {
                                    dirtyFlags |= 0x80000000000L;
                                }
                            }
                        } else {
                            moveShown = false;
                            moveHidden = false;
                        }
                        long indicatorFlags = dirtyFlags & 0x4400L;
                        int indicatorVisibility;
                        boolean indicatorShown;
                        if (indicatorFlags != 0L) {
                            if (indicatorVisible != null) {
                                indicatorShown = indicatorVisible.d();
                            } else {
                                indicatorShown = false;
                            }
                            if (indicatorFlags != 0L) {
                                if (indicatorShown) {
                                    dirtyFlags |= 0x4000000000L;
                                } else {
                                    dirtyFlags |= 0x2000000000L;
                                }
                            }
                            indicatorVisibility = indicatorShown ? 0 : 8;
                        } else {
                            indicatorVisibility = 0;
                            indicatorShown = false;
                        }
                        long labelFlags = dirtyFlags & 0x4800L;
                        int labelVisibility;
                        if (labelFlags != 0L) {
                            boolean labelShown;
                            if (labelVisible != null) {
                                labelShown = labelVisible.d();
                            } else {
                                labelShown = false;
                            }
                            if (labelFlags != 0L) {
                                dirtyFlags |= labelShown ? 4194304L : 2097152L;
                            }
                            if (!labelShown) {
                                labelVisibility = 8;
                            } else {
                                labelVisibility = 0;
                            }
                        } else {
                            labelVisibility = 0;
                        }
                        int showPlay;
                        // showPlay starts true for state PLAY only when bit 0x80000 is set; the
                        // play/pause step below also turns it on for PAUSE.
                        if ((dirtyFlags & 0x80000L) != 0L && state == ControlButtonState.PLAY) {
                            showPlay = 1;
                        } else {
                            showPlay = 0;
                        }
                        boolean showHint;
                        // Rereads indicatorVisible for the move hint. When the move button is
                        // hidden, bit 0x100000000000 was set above, and showHint becomes the
                        // inverse of the indicator.
                        if ((dirtyFlags & 0x100000020000L) != 0L) {
                            if (indicatorVisible != null) {
                                indicatorShown = indicatorVisible.d();
                            }
                            if ((dirtyFlags & 0x4400L) != 0L) {
                                if (indicatorShown) {
                                    dirtyFlags |= 0x4000000000L;
                                } else {
                                    dirtyFlags |= 0x2000000000L;
                                }
                            }
                            if ((dirtyFlags & 0x100000000000L) != 0L) {
                                showHint = !indicatorShown;
                            } else {
                                showHint = false;
                            }
                        } else {
                            showHint = false;
                        }
                        long moveVisibilityFlags = dirtyFlags & 0x4600L;
                        int moveButtonVisibility;
                        int hintVisibility;
                        // Combines the two observables. The move button shows when
                        // moveButtonVisible is true or the indicator is shown; the hint shows only
                        // when the move button is hidden and the indicator is not. Example: move
                        // false and indicator true give a VISIBLE move button and a GONE hint.
                        // Move false and indicator false give a GONE move button and a VISIBLE
                        // hint. Move true gives a VISIBLE move button and a GONE hint.
                        if (moveVisibilityFlags != 0L) {
                            if (moveShown) {
                                // indicatorShown is reused from here on as the move button's own
                                // visibility; the indicator's visibility was already fixed in
                                // indicatorVisibility.
                                indicatorShown = true;
                            }
                            if (!moveHidden) {
                                showHint = false;
                            }
                            if (moveVisibilityFlags != 0L) {
                                dirtyFlags |= indicatorShown ? 16777216L : 8388608L;
                            }
                            if ((dirtyFlags & 0x4600L) != 0L) {
                                dirtyFlags |= showHint ? 70368744177664L : 35184372088832L;
                            }
                            moveButtonVisibility = indicatorShown ? 0 : 8;
                            if (!showHint) {
                                hintVisibility = 8;
                            } else {
                                hintVisibility = 0;
                            }
                        } else {
                            moveButtonVisibility = 0;
                            hintVisibility = 0;
                        }
                        long playPauseFlags = dirtyFlags & 0x4040L;
                        int playPauseVisibility;
                        if (playPauseFlags != 0L) {
                            // Play/pause is visible for PAUSE, and for PLAY when showPlay was set
                            // above; SPINNER, null and any other state hide it.
                            if (showPause != 0) {
                                showPlay = 1;
                            }
                            if (playPauseFlags != 0L) {
                                dirtyFlags |= showPlay != 0 ? 4398046511104L : 2199023255552L;
                            }
                            playPauseVisibility = showPlay != 0 ? 0 : gone;
                        } else {
                            playPauseVisibility = 0;
                        }
                        // Apply phase: each view is written only under the mask of the values it
                        // uses, so views whose groups are clean keep their current state.
                        if ((dirtyFlags & 0x4002L) != 0L) {
                            impl.barContainer.setBackground(barBackground);
                            impl.moveButton.setFocusable(focused);
                            impl.overflowActionButton.setFocusable(focused);
                            impl.overflowButton.setFocusable(focused);
                            impl.playPauseButton.setFocusable(focused);
                        }
                        if ((dirtyFlags & 0x5000L) != 0L) {
                            TextBindings.setText(impl.sessionTextView, sessionText);
                        }
                        // Runs whenever 0x4000 is set: it assigns fonts, installs the overflow
                        // click listeners and adds a StatusTextChangedAnnouncer to the status
                        // view.
                        if ((dirtyFlags & 0x4000L) != 0L) {
                            DataBindingAdapters.setFont(impl.sessionTextView, "app_text_regular");
                            DataBindingAdapters.setFont(impl.subtitleTextView, "app_text_regular");
                            DataBindingAdapters.setFont(impl.statusTextView, "app_text_bold");
                            TextView statusTextView = impl.statusTextView;
                            Intrinsics.checkNotNullParameter(statusTextView, "view");
                            Context context = statusTextView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                            statusTextView.addTextChangedListener(new StatusTextChangedAnnouncer(context, statusTextView));
                            DataBindingAdapters.setFont(impl.captionTextView, "app_text_regular");
                            impl.overflowActionButton.setOnClickListener(impl.overflowActionClickListener);
                            DataBindingAdapters.setFont(impl.overflowLabelView, "app_text_regular");
                            impl.overflowButton.setOnClickListener(impl.overflowClickListener);
                        }
                        if ((dirtyFlags & 0x4600L) != 0L) {
                            impl.moveHintView.setVisibility(hintVisibility);
                            impl.moveButton.setVisibility(moveButtonVisibility);
                        }
                        if ((dirtyFlags & 0x4800L) != 0L) {
                            impl.labelView.setVisibility(labelVisibility);
                        }
                        if ((dirtyFlags & 0x4080L) != 0L) {
                            TextBindings.setText(impl.subtitleTextView, subtitleString);
                        }
                        if ((dirtyFlags & 0x4004L) != 0L) {
                            TextBindings.setText(impl.statusTextView, statusString);
                        }
                        if ((dirtyFlags & 0x4400L) != 0L) {
                            impl.indicatorView.setVisibility(indicatorVisibility);
                        }
                        if ((dirtyFlags & 0x4020L) != 0L) {
                            View view = impl.barLayout;
                            int marker = DataBindingAdapters.INIT_MARKER;
                            Intrinsics.checkNotNullParameter(view, "layout");
                            // The existing LayoutParams are edited and then set back on the view,
                            // which is what makes the view pick up the new width.
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            layoutParams.width = (int) barWidth;
                            view.setLayoutParams(layoutParams);
                        }
                        if ((dirtyFlags & 0x4001L) != 0L) {
                            impl.moveButton.setImageDrawable(moveIcon);
                            // The content description is written only when getBuildSdkInt() is at
                            // least 4; the icon is written regardless.
                            if (DataBindingBase.getBuildSdkInt() >= 4) {
                                impl.moveButton.setContentDescription(moveDescription);
                            }
                        }
                        if ((dirtyFlags & 0x4100L) != 0L) {
                            impl.overflowActionButton.setVisibility(overflowItemsVisibility);
                            impl.overflowPanel.setVisibility(overflowItemsVisibility);
                            impl.overflowButton.setBackground(overflowBackground);
                        }
                        if ((dirtyFlags & 0x4040L) != 0L) {
                            impl.playPauseButton.setBackground(playPauseIcon);
                            impl.playPauseButton.setVisibility(playPauseVisibility);
                            impl.spinnerView.setVisibility(spinnerVisibility);
                            if (DataBindingBase.getBuildSdkInt() >= 4) {
                                impl.playPauseButton.setContentDescription(playPauseDescription);
                            }
                        }
                        // The same enabled value both enables the play/pause button and makes it
                        // and the spinner clickable, and their click listeners are attached again
                        // on each pass that has these bits set.
                        if ((dirtyFlags & 0x4008L) != 0L) {
                            View view = impl.playPauseButton;
                            int marker = DataBindingAdapters.INIT_MARKER;
                            Intrinsics.checkNotNullParameter(view, "view");
                            view.setEnabled(enabled);
                            View playPauseView = impl.playPauseButton;
                            playPauseView.setOnClickListener(impl.playPauseClickListener);
                            playPauseView.setClickable(enabled);
                            View spinner = impl.spinnerView;
                            spinner.setOnClickListener(impl.spinnerClickListener);
                            spinner.setClickable(enabled);
                        }
                        // Cleared only on this path; the early return above never sets it.
                        binding.executingBindings = false;
                    }
                }
                return;
            case 7:
                ((ViewPager) this.target).setScrollState(0);
                return;
            default:
                {
                    // Any taskId outside 0 to 7 lands here. Catching Throwable keeps any failure
                    // of f(), errors included, from escaping run; the failure goes to k instead of
                    // j.
                    Worker worker = (Worker) this.target;
                    try {
                        WorkResult result = worker.f();
                        worker.f.j(result);
                    } catch (Throwable th) {
                        worker.f.k(th);
                    }
                    return;
                }
        }
    }
}
