/*
 * Three camera stages, from live preview through taking a photo to done.
 */
package kr.co.sysavan.anicommon;

enum CameraState {
	Previewing, TakingPicture, DoneTakingPicture
}
