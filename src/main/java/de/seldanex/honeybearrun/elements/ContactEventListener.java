/*
 * Callback through which collision data reaches its listeners, such as Bear.
 */
package de.seldanex.honeybearrun.elements;

public interface ContactEventListener {
	public void onContactEvent(BodyCollision data);
}
