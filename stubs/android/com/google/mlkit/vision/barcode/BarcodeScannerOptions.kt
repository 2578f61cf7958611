// Stand-in for ML Kit's BarcodeScannerOptions (barcode-scanning): the formats a scanner looks for.
package com.google.mlkit.vision.barcode

class BarcodeScannerOptions private constructor(val formats: Int) {
    class Builder {
        private var formats = 0

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = apply { formats = moreFormats.fold(format) { a, b -> a or b } }

        fun build() = BarcodeScannerOptions(formats)
    }
}
