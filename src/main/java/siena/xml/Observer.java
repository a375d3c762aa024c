package siena.xml;

/**
 * An object told by an XMLSubscriptionHandler when a matching notification arrives.
 */
public interface Observer
{
	/**
	 * Called when the handler has received a notification whose document matches.
	 *
	 * @param subHandler - The handler; getNotification gives the notification.
	 */
	public void update(XMLSubscriptionHandler subHandler);
}
