/*
 * Purchase outcomes sent as ordinals, so Restored is 2 and Failed 3.
 */
package kr.co.sysavan;

enum PurchaseType 
{
	PurchaseTypeNone,
	PurchaseTypePurchased,
	PurchaseTypeRestored,
	PurchaseTypeFailed,
	PurchaseTypeFailedByHack;
}
