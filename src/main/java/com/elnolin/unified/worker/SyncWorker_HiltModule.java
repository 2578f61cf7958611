package com.elnolin.unified.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface SyncWorker_HiltModule {
  /**
   * The parameter type already extends WorkerAssistedFactory, so this method returns it under that supertype.
   */
  WorkerAssistedFactory bind(SyncWorker_AssistedFactory factory);
}
