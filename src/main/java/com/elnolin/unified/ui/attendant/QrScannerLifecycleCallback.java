/*
 * Connects a CameraX image analyzer to QrScannerScreenKt.analyzeFrame, which receives each frame
 * together with a barcode scanner, three Compose states and a result function. Changes written
 * through the three states are visible to later frames, because the same state objects are passed
 * every time.
 */
package com.elnolin.unified.ui.attendant;

import androidx.compose.runtime.MutableState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import kotlin.jvm.functions.Function1;

/**
 * Every image delivered to analyze goes to analyzeFrame, together with the scanning flag, analyzer,
 * states and result callback captured here.
 */
public final class QrScannerLifecycleCallback implements ImageAnalysis.Analyzer {
    /**
     * Fixed at construction, so every frame sees the same value. Handling frames under a different
     * flag needs a new analyzer.
     */
    public final boolean isScanning;
    public final BarcodeScanner qrHealthCheckAnalyzer;
    public final MutableState detectedValueState;
    public final Function1 onResult;
    public final MutableState onCleanupState;
    public final MutableState isActiveState;

    public QrScannerLifecycleCallback(boolean isScanning, BarcodeScanner qrHealthCheckAnalyzer, MutableState detectedValueState, Function1 onResult, MutableState onCleanupState, MutableState isActiveState) {
        this.isScanning = isScanning;
        this.qrHealthCheckAnalyzer = qrHealthCheckAnalyzer;
        this.detectedValueState = detectedValueState;
        this.onResult = onResult;
        this.onCleanupState = onCleanupState;
        this.isActiveState = isActiveState;
    }

    @Override
    public final void analyze(ImageProxy image) {
        QrScannerScreenKt.analyzeFrame(this.isScanning, this.qrHealthCheckAnalyzer, this.detectedValueState, this.onResult, this.onCleanupState, this.isActiveState, image);
    }
}
