/*
 * ImageDecoder header callback that hands the decoder, image info and source to the student photo
 * resize routine before decoding proceeds.
 */
package com.elnolin.unified.ui.parent;

import android.graphics.ImageDecoder;

public final class StudentPhotoDecodeListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        ParentScreenKt$StudentPhotoCard$pickImageLauncher$1$1$1.resizeDecoder(imageDecoder, imageInfo, source);
    }
}
