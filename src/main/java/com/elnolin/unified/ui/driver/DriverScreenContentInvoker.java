/*
 * Captures the full argument list of the driver screen call, thirty-eight values ranging from
 * shift state and route data to callbacks and integer settings, so the call can be re-run later as
 * a Function2 of a Composer and change flags. invoke forwards every field in declaration order,
 * followed by the Composer and the int it receives, to either the layout call or the content call,
 * chosen by kind. The fields are final and set once, so every invocation reuses the values
 * captured at construction.
 */
package com.elnolin.unified.ui.driver;

import android.location.Location;

import androidx.compose.runtime.Composer;

import com.elnolin.unified.data.DriverRouteInfo;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DriverScreenContentInvoker implements Function2 {
    /**
     * Selects the target: 0 runs the layout call and any other value runs the content call.
     */
    public final int kind;
    public final ShiftState state;
    public final String title;
    public final String subtitle;
    public final SchoolInfo schoolInfo;
    public final String schoolName;
    public final List stops;
    public final String driverName;
    public final Function1 onStopAction;
    public final List rosters;
    public final String roundName;
    public final DriverRouteInfo routeInfo;
    public final Location location;
    /**
     * Boxed Float, so it may be null; it is forwarded as-is and never unboxed here.
     */
    public final Float speed;
    public final Function2 onShiftCallback;
    /**
     * action0 to action10 are passed by position only; swapping two in the constructor call would
     * silently swap which parameter of the target receives each one, since they share the
     * Function0 type and nothing checks them.
     */
    public final Function0 action0;
    public final Function0 action1;
    public final Function0 action2;
    public final Function0 action3;
    public final Function0 action4;
    public final Function2 onRosterCallback;
    public final Function0 action5;
    public final Function0 action6;
    public final Function0 action7;
    public final Function0 action8;
    public final Function0 action9;
    public final Function0 action10;
    public final String note;
    public final List items;
    public final Function1 itemCallback;
    public final boolean enabled;
    public final String tag;
    public final Function0 tagAction;
    /**
     * The six trailing ints are forwarded unchanged, and no range is checked here.
     */
    public final int limit;
    public final int offset;
    public final int pageSize;
    public final int retries;
    public final int timeoutSeconds;
    public final int maxItems;

    /**
     * The parameter order matches both target calls, with kind last; arguments are stored as
     * references without null checks, so lists passed in stay shared with the caller.
     */
    public DriverScreenContentInvoker(ShiftState state, String title, String subtitle, SchoolInfo schoolInfo, String schoolName, List stops, String driverName, Function1 onStopAction, List rosters, String roundName, DriverRouteInfo routeInfo, Location location, Float speed, Function2 onShiftCallback, Function0 action0, Function0 action1, Function0 action2, Function0 action3, Function0 action4, Function2 onRosterCallback, Function0 action5, Function0 action6, Function0 action7, Function0 action8, Function0 action9, Function0 action10, String note, List items, Function1 itemCallback, boolean enabled, String tag, Function0 tagAction, int limit, int offset, int pageSize, int retries, int timeoutSeconds, int maxItems, int kind) {
        this.kind = kind;
        this.state = state;
        this.title = title;
        this.subtitle = subtitle;
        this.schoolInfo = schoolInfo;
        this.schoolName = schoolName;
        this.stops = stops;
        this.driverName = driverName;
        this.onStopAction = onStopAction;
        this.rosters = rosters;
        this.roundName = roundName;
        this.routeInfo = routeInfo;
        this.location = location;
        this.speed = speed;
        this.onShiftCallback = onShiftCallback;
        this.action0 = action0;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
        this.action4 = action4;
        this.onRosterCallback = onRosterCallback;
        this.action5 = action5;
        this.action6 = action6;
        this.action7 = action7;
        this.action8 = action8;
        this.action9 = action9;
        this.action10 = action10;
        this.note = note;
        this.items = items;
        this.itemCallback = itemCallback;
        this.enabled = enabled;
        this.tag = tag;
        this.tagAction = tagAction;
        this.limit = limit;
        this.offset = offset;
        this.pageSize = pageSize;
        this.retries = retries;
        this.timeoutSeconds = timeoutSeconds;
        this.maxItems = maxItems;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The Composer and the int are cast from Object before either call runs, so a null or
        // non-Integer second argument throws.
        switch (kind) {
            case 0: return DriverScreenKt.driverScreenLayout(state, title, subtitle, schoolInfo, schoolName, stops, driverName, onStopAction, rosters, roundName, routeInfo, location, speed, onShiftCallback, action0, action1, action2, action3, action4, onRosterCallback, action5, action6, action7, action8, action9, action10, note, items, itemCallback, enabled, tag, tagAction, limit, offset, pageSize, retries, timeoutSeconds, maxItems, (Composer) composer, (int) changed);
            default: return DriverScreenKt.driverScreenContent(state, title, subtitle, schoolInfo, schoolName, stops, driverName, onStopAction, rosters, roundName, routeInfo, location, speed, onShiftCallback, action0, action1, action2, action3, action4, onRosterCallback, action5, action6, action7, action8, action9, action10, note, items, itemCallback, enabled, tag, tagAction, limit, offset, pageSize, retries, timeoutSeconds, maxItems, (Composer) composer, (int) changed);
        }
    }
}
