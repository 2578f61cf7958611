// Stand-in for ML Kit's BarcodeScanning and BarcodeScanner (barcode-scanning), which need Google
// Play services: the scanner decodes the QR codes in an image with ZXing (com.google.zxing:core),
// on its own thread; process's task completes with the codes found (none: an empty list).
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.Closeable
import java.util.concurrent.Executors

interface BarcodeScanner : Closeable {
    fun process(image: InputImage): Task<List<Barcode>>
}

object BarcodeScanning {
    @JvmStatic fun getClient(options: BarcodeScannerOptions): BarcodeScanner = QrScanner(options.formats)
}

private class QrScanner(private val formats: Int) : BarcodeScanner {
    private val worker = Executors.newSingleThreadExecutor()

    override fun process(image: InputImage): Task<List<Barcode>> = Tasks.call(worker) {
        val bitmap = image.bitmapInternal
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val bits = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        try {
            if (formats != 0 && formats and Barcode.FORMAT_QR_CODE == 0) emptyList()
            else listOf(Barcode(QRCodeReader().decode(bits, mapOf(DecodeHintType.TRY_HARDER to true)).text, Barcode.FORMAT_QR_CODE))
        } catch (e: ReaderException) {
            emptyList()
        }
    }

    override fun close() = worker.shutdown()
}
