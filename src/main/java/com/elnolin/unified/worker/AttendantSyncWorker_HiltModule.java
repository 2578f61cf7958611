package com.elnolin.unified.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface AttendantSyncWorker_HiltModule {
  /**
   * The parameter type already extends WorkerAssistedFactory, so this method returns it under that supertype.
   */
  WorkerAssistedFactory bind(AttendantSyncWorker_AssistedFactory factory);
}
