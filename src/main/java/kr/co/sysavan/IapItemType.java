/*
 * Three in-app item kinds: none, consumable and non-consumable.
 */
package kr.co.sysavan;

enum IapItemType 
{
	SSGameIAPItemTypeNone,
	SSGameIAPItemTypeConsumable,
	SSGameIAPItemTypeNonConsumable;
}
