/*
 * Attribute id arrays paired with index constants. Each constant named Array_attr gives the
 * position of that attribute's id within the array of the same prefix.
 */
package kr.co.sysavan.halib;

public final class Styleable
{
    /**
     * Positions 0 to 7 correspond, in order, to the SSImageView_android_* constants below.
     */
    public static final int[] SSImageView = {
                                     0x01010119, 0x0101011d, 0x0101011e, 0x0101011f,
                                     0x01010120, 0x01010121, 0x01010122, 0x01010123};
    /**
     * Positions 0 and 1 match the android_max and android_progress constants, and positions 2 to 7
     * the six progressDrawable constants.
     */
    public static final int[] SSImgProgressBar = {
                             0x01010136, 0x01010137, 0x7f01002a, 0x7f01002b,
                             0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f};
    /**
     * The SSTintState constants below are not listed in position order: tintNormal 0, tintTouch 1,
     * tintDisabled 2, tintSelected 3.
     */
    public static final int[] SSTintState = new int[] {
                                               0x7f010026, 0x7f010027,
                                               0x7f010028, 0x7f010029};
    /**
     * These values are positions within SSImageView, not attribute ids themselves.
     */
    public static final int SSImageView_android_src = 0;
    public static final int SSImageView_android_scaleType = 1;
    public static final int SSImageView_android_adjustViewBounds = 2;
    public static final int SSImageView_android_maxWidth = 3;
    public static final int SSImageView_android_maxHeight = 4;
    public static final int SSImageView_android_tint = 5;
    public static final int SSImageView_android_baselineAlignBottom = 6;
    public static final int SSImageView_android_cropToPadding = 7;
    /**
     * These index SSImgProgressBar, whose ids fill positions 0 through 7.
     */
    public static final int SSImgProgressBar_android_max = 0;
    public static final int SSImgProgressBar_android_progress = 1;
    public static final int SSImgProgressBar_progressDrawable_el = 2;
    public static final int SSImgProgressBar_progressDrawable_em = 3;
    public static final int SSImgProgressBar_progressDrawable_er = 4;
    public static final int SSImgProgressBar_progressDrawable_fl = 5;
    public static final int SSImgProgressBar_progressDrawable_fm = 6;
    public static final int SSImgProgressBar_progressDrawable_fr = 7;
    /**
     * These index SSTintState, whose ids fill positions 0 through 3.
     */
    public static final int SSTintState_tintDisabled = 2;
    public static final int SSTintState_tintNormal = 0;
    public static final int SSTintState_tintSelected = 3;
    public static final int SSTintState_tintTouch = 1;
}
