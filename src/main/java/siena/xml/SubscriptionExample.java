package siena.xml;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

import siena.Filter;
import siena.Notifiable;
import siena.Notification;

/**
 * The example program: subscribes with one XPath, prints the filters it gives, then publishes
 * each XML file given as a publisher does and tells whether it was delivered.
 * Usage: SCHEMA XPATH FILE...
 */
public class SubscriptionExample implements Notifiable
{
	private boolean delivered = false;

	/**
	 * Receives a delivered notification.
	 *
	 * @param n - The notification.
	 */
	public void notify(Notification n)
	{
		delivered = true;
	}

	/**
	 * Runs the example.
	 *
	 * @param args - The schema file, the XPath and the XML files.
	 * @exception Exception - A file could not be read, or the subscription failed.
	 */
	public static void main(String[] args) throws Exception
	{
		SubscriptionExample subscriber = new SubscriptionExample();
		XMLSubscriptionHandler handler = new XMLSubscriptionHandler(subscriber);
		Filter[] filters = null;

		if (args.length < 2) {
			System.err.println("Usage: SCHEMA XPATH FILE...");
			return;
		}
		handler.setStylesheet(args[0]);
		filters = handler.buildFilter(args[1]);
		for (int i = 0; i < filters.length; i++) {
			System.out.println("filter " + (i + 1) + ": " + filters[i]);
		}
		for (int i = 2; i < args.length; i++) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream stream = new ObjectOutputStream(new GZIPOutputStream(bytes));
			Notification notification = new Notification();

			stream.writeUTF(new String(Files.readAllBytes(Paths.get(args[i])), "UTF-8"));
			stream.close();
			notification.putAttribute("_xml", bytes.toByteArray());
			subscriber.delivered = false;
			handler.notify(notification);
			System.out.println(args[i] + ": " + (subscriber.delivered ? "delivered" : "not delivered"));
		}
	}
}
