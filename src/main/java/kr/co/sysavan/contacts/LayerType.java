/*
 * Names a view's layer type as AppUtils.getLayerType reports it.
 */
package kr.co.sysavan.contacts;

public enum LayerType
{
	Hardware, Sofeware, Unknown;

	private LayerType()
	{
	}
}
