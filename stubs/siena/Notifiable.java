/*
 * Stand-in for the event notification service's siena.Notifiable, which no package registry
 * serves: only the members this project calls.
 */
package siena;

/**
 * An object that the service hands the notifications it subscribed to.
 */
public interface Notifiable
{
	/**
	 * Receives one notification.
	 *
	 * @param n - The notification.
	 * @exception SienaException - The notification could not be handled.
	 */
	public void notify(Notification n) throws SienaException;
}
