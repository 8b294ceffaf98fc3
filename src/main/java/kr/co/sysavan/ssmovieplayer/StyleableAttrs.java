/*
 * Holds three styleable attribute arrays, each followed by the index constants used to read a
 * TypedArray obtained with that array. Each index is an attribute's position within its array, so
 * an array and its constants must change together.
 */
package kr.co.sysavan.ssmovieplayer;

/**
 * Resource ids and indices of the styleable attributes.
 */
public final class StyleableAttrs {
    /**
     * Entry order must match the SSImageView_ constants below, 0 through 7.
     */
    public static final int[] SSImageView = { 0x01010119, 0x0101011d, 0x0101011e, 0x0101011f, 0x01010120, 0x01010121, 0x01010122, 0x01010123 };
    public static final int SSImageView_android_src = 0;
    public static final int SSImageView_android_scaleType = 1;
    public static final int SSImageView_android_adjustViewBounds = 2;
    public static final int SSImageView_android_maxWidth = 3;
    public static final int SSImageView_android_maxHeight = 4;
    public static final int SSImageView_android_tint = 5;
    public static final int SSImageView_android_baselineAlignBottom = 6;
    public static final int SSImageView_android_cropToPadding = 7;
    /**
     * The first two entries go with the android_ indices, and the other six go with the
     * progressDrawable_ indices, in order.
     */
    public static final int[] SSImgProgressBar = { 0x01010136, 0x01010137, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f };
    public static final int SSImgProgressBar_android_max = 0;
    public static final int SSImgProgressBar_android_progress = 1;
    public static final int SSImgProgressBar_progressDrawable_el = 2;
    public static final int SSImgProgressBar_progressDrawable_em = 3;
    public static final int SSImgProgressBar_progressDrawable_er = 4;
    public static final int SSImgProgressBar_progressDrawable_fl = 5;
    public static final int SSImgProgressBar_progressDrawable_fm = 6;
    public static final int SSImgProgressBar_progressDrawable_fr = 7;
    /**
     * Four entries, read by the indices 0 to 3 below.
     */
    public static final int[] SSTintState = { 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
    public static final int SSTintState_tintNormal = 0;
    public static final int SSTintState_tintTouch = 1;
    public static final int SSTintState_tintDisabled = 2;
    public static final int SSTintState_tintSelected = 3;
};
