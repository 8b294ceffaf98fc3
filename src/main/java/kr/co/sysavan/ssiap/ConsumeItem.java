/*
 * Wraps one history order for a consume request; the reference is fixed.
 */
package kr.co.sysavan.ssiap;

public final class ConsumeItem {
	public final ItemInfo item;

	public ConsumeItem(ItemInfo item) {
		this.item = item;
	}
}
