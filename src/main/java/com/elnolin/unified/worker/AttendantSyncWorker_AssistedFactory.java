/*
 * Declares the worker-creation contract that the Impl class fulfils and the Hilt module binds as a
 * WorkerAssistedFactory.
 */
package com.elnolin.unified.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import androidx.work.ListenableWorker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface AttendantSyncWorker_AssistedFactory extends WorkerAssistedFactory {
  @Override
  ListenableWorker create(Context p0, WorkerParameters p1);
}
