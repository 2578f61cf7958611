package com.elnolin.unified.worker;

import y4.b_2;

public interface ChildStatusWorker_HiltModule {
  /**
   * The parameter type already extends b_2, so this method returns it under that supertype.
   */
  b_2 bind(ChildStatusWorker_AssistedFactory factory);
}
