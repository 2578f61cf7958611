package com.elnolin.unified.worker;

import androidx.hilt.work.WorkerAssistedFactory;

public interface ChildStatusWorker_HiltModule {
  /**
   * The parameter type already extends WorkerAssistedFactory, so this method returns it under that supertype.
   */
  WorkerAssistedFactory bind(ChildStatusWorker_AssistedFactory factory);
}
