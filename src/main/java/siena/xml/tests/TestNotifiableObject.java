package siena.xml.tests;

import siena.Notifiable;
import siena.Notification;

/**
 * A subscriber for the tests that keeps the last notification it was handed.
 */
public class TestNotifiableObject implements Notifiable
{
	private Notification notification = null;

	/**
	 * Keeps the notification.
	 *
	 * @param n - The notification.
	 */
	public void notify(Notification n)
	{
		notification = n;
	}

	/**
	 * Returns the last notification handed to this object.
	 *
	 * @return Notification - The notification, or null when there was none.
	 */
	public Notification getNotification()
	{
		return notification;
	}
}
