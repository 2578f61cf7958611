// Stand-in for ML Kit's Barcode (barcode-scanning): one code found in an image, with its text.
package com.google.mlkit.vision.barcode.common

class Barcode(val rawValue: String?, val format: Int) {
    companion object {
        const val FORMAT_QR_CODE = 256
    }
}
