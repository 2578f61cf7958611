/*
 * Holds the inputs for one of two update steps and runs that step when invoke() is called. The
 * constructor used sets mode and decides what arg holds. The File constructor leads to
 * installDownloadedUpdate, and the other constructor to startUpdateDownload. Each step receives
 * the stored updater, the context and both x0_2 values, in the argument order its helper expects.
 */
package com.elnolin.unified.update;

import android.content.Context;

import java.io.File;

import n1.x0_2;

import pc.y_2;

import ec.a_2;

public final class AppUpdatePromptTask implements a_2 {

  public final Object arg;
  public final x0_2 onLater;
  public final x0_2 onUpdate;
  // Picks the action run by invoke(): 0 takes a File in arg, 1 takes a state in arg.
  public final int mode;

  @Override
  public final Object invoke() {
    switch (mode) {
      case 0:
        // This cast holds because only the File constructor sets mode to 0.
        File file = (File) this.arg;
        x0_2 updateState = this.onUpdate;
        x0_2 laterState = this.onLater;
        return AppUpdaterKt$AppUpdatePrompt$5.installDownloadedUpdate(
            file, updater, context, updateState, laterState);
      default:
        // Every mode other than 0 lands here, so arg must be the x0_2 given to the first
        // constructor.
        x0_2 argState = (x0_2) this.arg;
        return AppUpdaterKt$AppUpdatePrompt$5.startUpdateDownload(
            updater, onUpdate, onLater, context, argState);
    }
  }

  public final y_2 updater;

  public final Context context;

  public AppUpdatePromptTask(
      y_2 updater, x0_2 onUpdate, x0_2 onLater, Context context, x0_2 arg) {
    this.mode = 1;
    this.updater = updater;
    this.onUpdate = onUpdate;
    this.onLater = onLater;
    this.context = context;
    this.arg = arg;
  }

  public AppUpdatePromptTask(
      File file, y_2 updater, Context context, x0_2 onUpdate, x0_2 onLater) {
    this.mode = 0;
    this.arg = file;
    this.updater = updater;
    this.context = context;
    this.onUpdate = onUpdate;
    this.onLater = onLater;
  }
}
