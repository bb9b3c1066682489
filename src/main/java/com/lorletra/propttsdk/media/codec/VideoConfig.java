/*
 * Holds mutable video settings, with defaults of 160x120 pixels, quality 25, 5 fps, key frame rate
 * 1 and 262144 bps (256 * 1024). The getters and setters store values without range checks. A
 * second set of methods exposes the same fields under other names, so setBitrate and setBps, or
 * setFrameRate and setFps, change one shared value.
 */
package com.lorletra.propttsdk.media.codec;

public class VideoConfig {
    private int width = 160;
    private int height = 120;
    private int quality = 25;
    private int degree = 0;
    private int keyFrameRate = 1;
    private int fps = 5;

    /**
     * Stays 0 unless setPreviewFormat is called.
     */
    private int previewFormat;


    private int bps = 256 * 1024;
    private int colorFormat = 0x2;
    private boolean flipped = false;

    public int getBps() {
        return bps;
    }

    public int getColorFormat() {
        return colorFormat;
    }

    public int getDegree() {
        return degree;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public int getKeyFrameRate() {
        return keyFrameRate;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    public int getQuality() {
        return quality;
    }

    public int getWidth() {
        return width;
    }

    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public String toString() {
        // Builds a space-separated key=value summary of every field except flipped and
        // useByteBitrate.
        StringBuffer buffer = new StringBuffer("");
        buffer.append("width=" + width).append(" height=" + height).append(" qaulity=" + quality).append(" bps=" + bps)
                .append(" keyFrameRate=" + keyFrameRate).append(" fps=" + fps).append(" degree=" + degree)
                .append(" colorFomat=" + colorFormat).append(" previewFormat=" + previewFormat);
        return buffer.toString();
    }

    public void setBps(int object) {
        this.bps = object;
    }

    public void setColorFormat(int object) {
        this.colorFormat = object;
    }

    public void setDegree(int object) {
        this.degree = object;
    }

    public void setFps(int object) {
        this.fps = object;
    }

    public void setHeight(int object) {
        this.height = object;
    }

    public void setKeyFrameRate(int object) {
        this.keyFrameRate = object;
    }

    public void setPreviewFormat(int object) {
        this.previewFormat = object;
    }

    public void setQuality(int object) {
        this.quality = object;
    }

    public void setWidth(int object) {
        this.width = object;
    }

    public void setFlipped(boolean object) {
        this.flipped = object;
    }

    // The names the media and app code call these values by.
    private boolean useByteBitrate;

    /**
     * The aliases below read and write the same fields as the primary accessors: bitrate is bps,
     * frame rate is fps, I-frame interval is keyFrameRate, and orientation is degree.
     */
    public int getBitrate() { return getBps(); }

    public void setBitrate(int bitrate) { setBps(bitrate); }

    public int getFrameRate() { return getFps(); }

    public void setFrameRate(int fps) { setFps(fps); }

    /**
     * There is no setter alias for the interval, so it is set through setKeyFrameRate.
     */
    public int getIFrameInterval() { return getKeyFrameRate(); }

    public int getQaulity() { return getQuality(); }

    public void setColorFomat(int format) { setColorFormat(format); }

    public void setOrientation(int degree) { setDegree(degree); }

    /**
     * Reads a flag that is separate from bps; it starts false and only setUseByteBitrate changes
     * it.
     */
    public boolean isDirectBitrate() { return useByteBitrate; }

    public void setUseByteBitrate(boolean useByteBitrate) { this.useByteBitrate = useByteBitrate; }
}
