package com.elnolin.unified.worker;

import y4.b_2;

public interface SyncWorker_HiltModule {
  /**
   * The parameter type already extends b_2, so this method returns it under that supertype.
   */
  b_2 bind(SyncWorker_AssistedFactory factory);
}
