/*
 * Stand-in for the event notification service's siena.Notification, which no package registry
 * serves: only the members this project calls.
 */
package siena;

import java.util.HashMap;

/**
 * An event: a set of named attributes.
 */
public class Notification
{
	private HashMap attributes = new HashMap();

	/**
	 * Sets an attribute to a byte array value.
	 *
	 * @param name - The attribute's name.
	 * @param value - Its value.
	 */
	public void putAttribute(String name, byte[] value)
	{
		attributes.put(name, value);
	}

	/**
	 * Returns the value of an attribute.
	 *
	 * @param name - The attribute's name.
	 * @return Object - Its value, or null when the notification has none.
	 */
	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}
}
