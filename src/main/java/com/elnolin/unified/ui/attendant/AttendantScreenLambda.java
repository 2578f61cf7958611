/*
 * Captures nine values once at construction. On each invoke it passes them on with the incoming
 * argument cast to String, so a non-String argument throws ClassCastException before
 * openAttendantApp runs.
 */
package com.elnolin.unified.ui.attendant;

import android.content.Context;

/**
 * String callback that forwards the text, with the captured context, view model and screen state
 * cells, to [AttendantScreenKt.openAttendantApp].
 */
public final class AttendantScreenLambda implements ec.c_2 {
  public final Context context;
  public final AttendantViewModel viewModel;
  /**
   * The constructor receives this as an n1.x0_2 but stores it in an n1.k2_2 field.
   */
  public final n1.k2_2 userDataFuture;
  public final n1.x0_2 refreshSchedule;
  public final n1.x0_2 matchRoundSelection;
  public final n1.x0_2 prepareRouteProgress;
  public final n1.x0_2 getRouteProgress;
  public final n1.x0_2 fetchStops;
  public final n1.x0_2 useClosestRound;

  public AttendantScreenLambda(
      Context context,
      AttendantViewModel viewModel,
      n1.x0_2 userData,
      n1.x0_2 refreshSchedule,
      n1.x0_2 matchRoundSelection,
      n1.x0_2 prepareRouteProgress,
      n1.x0_2 getRouteProgress,
      n1.x0_2 fetchStops,
      n1.x0_2 useClosestRound) {
    this.context = context;
    this.viewModel = viewModel;
    this.userDataFuture = userData;
    this.refreshSchedule = refreshSchedule;
    this.matchRoundSelection = matchRoundSelection;
    this.prepareRouteProgress = prepareRouteProgress;
    this.getRouteProgress = getRouteProgress;
    this.fetchStops = fetchStops;
    this.useClosestRound = useClosestRound;
  }

  @Override
  public Object invoke(Object text) {
    // Forwarding order must match openAttendantApp's parameter list, and six of these values share
    // the n1.x0_2 type, so a swap would still compile.
    return AttendantScreenKt.openAttendantApp(
        context,
        viewModel,
        userDataFuture,
        refreshSchedule,
        matchRoundSelection,
        prepareRouteProgress,
        getRouteProgress,
        fetchStops,
        useClosestRound,
        (String) text);
  }
}
