package kr.co.sysavan.sspatcher;

/**
 * Picks how progress is shown while patching.
 */
public enum DialogStyle {

	/**
	 * set progress style of progressbar
	 */
	ProgressBarType,

	/**
	 * set progress style of spinning dialog
	 */
	SpinType;

}
