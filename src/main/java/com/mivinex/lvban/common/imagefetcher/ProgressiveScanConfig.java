/*
 * Drives Fresco's progressive JPEG decoding: every scan is decoded in turn, scans from the second
 * on are reported as good enough, and none is marked full quality.
 */
package com.mivinex.lvban.common.imagefetcher;

import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

final class ProgressiveScanConfig implements ProgressiveJpegConfig {

    @Override
    public int getNextScanNumberToDecode(int i) {
        return i + 1;
    }

    @Override
    public QualityInfo getQualityInfo(int scanNumber) {
        boolean goodEnough = (scanNumber >= 2);
        return ImmutableQualityInfo.of(scanNumber, goodEnough, false);
    }
}
