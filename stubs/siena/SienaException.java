/*
 * Stand-in for the event notification service's siena.SienaException, which no package registry
 * serves: only the members this project calls.
 */
package siena;

/**
 * An error raised while handling notifications or subscriptions.
 */
public class SienaException extends Exception
{
	/**
	 * Makes an exception with a message.
	 *
	 * @param message - What went wrong.
	 */
	public SienaException(String message)
	{
		super(message);
	}
}
