package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import n5.p_2;

import y4.b_2;

public interface AttendantSyncWorker_AssistedFactory extends b_2 {
  /**
   * Redeclares the inherited create. The implementation returns an AttendantSyncWorker.
   */
  @Override
  p_2 create(Context p0, WorkerParameters p1);
}
