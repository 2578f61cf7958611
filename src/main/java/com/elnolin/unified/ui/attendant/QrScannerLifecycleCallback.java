package com.elnolin.unified.ui.attendant;

import n1.x0_2;

/**
 * Every image delivered to g goes to analyzeFrame, together with the scanning flag, analyzer,
 * states and result callback captured here.
 */
public final class QrScannerLifecycleCallback implements y.v_2 {
    public final boolean isScanning;
    public final xa.a_2 qrHealthCheckAnalyzer;
    public final x0_2 detectedValueState;
    public final ec.c_2 onResult;
    public final x0_2 onCleanupState;
    public final x0_2 isActiveState;

    public QrScannerLifecycleCallback(boolean isScanning, xa.a_2 qrHealthCheckAnalyzer, x0_2 detectedValueState, ec.c_2 onResult, x0_2 onCleanupState, x0_2 isActiveState) {
        this.isScanning = isScanning;
        this.qrHealthCheckAnalyzer = qrHealthCheckAnalyzer;
        this.detectedValueState = detectedValueState;
        this.onResult = onResult;
        this.onCleanupState = onCleanupState;
        this.isActiveState = isActiveState;
    }

    /**
     * isScanning is final, so this instance always passes the same flag. A change in scanning
     * state only takes effect through a new instance.
     */
    @Override // y.v_2
    public final void g(y.u0_2 image) {
        QrScannerScreenKt.analyzeFrame(this.isScanning, this.qrHealthCheckAnalyzer, this.detectedValueState, this.onResult, this.onCleanupState, this.isActiveState, image);
    }
}
