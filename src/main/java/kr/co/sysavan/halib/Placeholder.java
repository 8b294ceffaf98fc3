/*
 * An empty class with no fields and no behaviour.
 */
package kr.co.sysavan.halib;

public final class Placeholder {

	public Placeholder() {

	}
}
