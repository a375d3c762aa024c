package siena.xml.tests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import siena.Filter;
import siena.Notification;
import siena.SienaException;
import siena.xml.SubscriptionExample;
import siena.xml.XMLSubscriptionHandler;

/**
 * Checks that the handler delivers exactly the documents its XPaths match, that its filters
 * follow the XPath and the schema, that its errors reach the caller, and that the example runs.
 */
public class XMLSubscriptionMatchTest extends TestCase
{
	/** The document published in these tests. */
	private static final String DOCUMENT = "<testNotification><data>a/b</data><list>"
		+ "<item><name>apple</name><value>1.50</value></item>"
		+ "<item><name>banana</name><value>0.25</value></item>"
		+ "<item><name>cherry</name><value>3</value></item></list></testNotification>";

	/** The path of the items of the document. */
	private static final String ITEM = "/testNotification/list/item";

	/**
	 * The XMLSubscriptionMatchTest constructor sets the name of the test case.
	 *
	 * @param argName - The name of the test case.
	 */
	public XMLSubscriptionMatchTest(String argName)
	{
		super(argName);
	}

	/**
	 * The main method allows the test case to run as a stand alone program.
	 *
	 * @param args - The arguments that are passed to the program.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(new TestSuite(XMLSubscriptionMatchTest.class));
	}

	/**
	 * Returns the schema file of the tests.
	 *
	 * @return String - The path of test.xsd.
	 */
	private String schema()
	{
		return getClass().getResource("test.xsd").getFile();
	}

	/**
	 * Makes a notification carrying a document, as a publisher does.
	 *
	 * @param xml - The document.
	 * @return Notification - The notification.
	 * @exception Exception - The document could not be compressed.
	 */
	private Notification publish(String xml) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream stream = new ObjectOutputStream(new GZIPOutputStream(bytes));
		Notification notification = new Notification();

		stream.writeUTF(xml);
		stream.close();
		notification.putAttribute("_xml", bytes.toByteArray());
		return notification;
	}

	/**
	 * Subscribes a new handler with one XPath and publishes DOCUMENT to it.
	 *
	 * @param xpath - The XPath.
	 * @return boolean - True when the document reached the subscriber.
	 * @exception Exception - The subscription failed.
	 */
	private boolean delivered(String xpath) throws Exception
	{
		TestNotifiableObject subscriber = new TestNotifiableObject();
		XMLSubscriptionHandler handler = new XMLSubscriptionHandler(subscriber);

		handler.setStylesheet(schema());
		handler.buildFilter(xpath);
		handler.notify(publish(DOCUMENT));
		return subscriber.getNotification() != null;
	}

	/**
	 * Checks that a document that does not match is neither kept nor delivered, and that one
	 * that matches is both.
	 *
	 * @exception Exception - The subscription failed.
	 */
	public void testDeliversOnlyMatchingDocuments() throws Exception
	{
		TestNotifiableObject subscriber = new TestNotifiableObject();
		XMLSubscriptionHandler handler = new XMLSubscriptionHandler(subscriber);
		Notification match = publish(DOCUMENT.replaceAll("0.25", "2.00"));

		handler.setStylesheet(schema());
		handler.buildFilter(ITEM + "[name = \"banana\" and value > 1]");
		handler.notify(publish(DOCUMENT));
		assertNull("A document that does not match was delivered.", subscriber.getNotification());
		assertNull("A document that does not match was kept.", handler.getNotification());
		handler.notify(match);
		assertSame("A matching document was not delivered.", match, subscriber.getNotification());
		assertSame("A matching document was not kept.", match, handler.getNotification());
	}

	/**
	 * Checks positions, last(), comparisons and the precedence of and over or.
	 *
	 * @exception Exception - The subscription failed.
	 */
	public void testPositionsComparisonsAndOr() throws Exception
	{
		assertTrue(delivered(ITEM + "[2][name = 'banana']"));
		assertFalse(delivered(ITEM + "[position() = 1][name = 'banana']"));
		assertTrue(delivered(ITEM + "[last()][name = 'cherry']"));
		assertFalse(delivered(ITEM + "[last()][name = 'apple']"));
		assertTrue(delivered(ITEM + "[value = 1.5]"));
		assertTrue(delivered(ITEM + "[value >= 3 and value <= 3]"));
		assertFalse(delivered(ITEM + "[value < 0.25]"));
		assertFalse(delivered("/testNotification[data != 'a/b']"));
		assertTrue(delivered(ITEM + "[name = 'apple' or name = 'banana' and value > 2]"));
		assertFalse(delivered(ITEM + "[(name = 'apple' or name = 'banana') and value > 2]"));
	}

	/**
	 * Checks the string functions on the children's values.
	 *
	 * @exception Exception - The subscription failed.
	 */
	public void testStringFunctions() throws Exception
	{
		assertTrue(delivered(ITEM + "[starts-with(name, 'ban')]"));
		assertFalse(delivered(ITEM + "[starts-with(name, 'ana')]"));
		assertTrue(delivered(ITEM + "[substring(name, \"err\")]"));
		assertFalse(delivered(ITEM + "[contains(name, \"kiwi\")]"));
		assertTrue(delivered(ITEM + "[substring-before(name, 'ana') = 'b']"));
		assertTrue(delivered(ITEM + "[substring-after(name, 'ch') = 'erry']"));
		assertTrue(delivered(ITEM + "[string-length(name) > 5]"));
		assertFalse(delivered(ITEM + "[string-length(name) > 6]"));
		assertTrue(delivered(ITEM + "[concat(name, '-', value) = 'cherry-3']"));
	}

	/**
	 * Checks that "or" gives one filter for each alternative and that values are typed by the
	 * schema.
	 *
	 * @exception Exception - The subscription failed.
	 */
	public void testFilters() throws Exception
	{
		XMLSubscriptionHandler handler = new XMLSubscriptionHandler(new TestNotifiableObject());
		Filter[] filters = null;

		handler.setStylesheet(schema());
		filters = handler.buildFilter(ITEM + "[name = '2' or value < 1]");
		assertEquals("Each alternative of or must give a filter.", 2, filters.length);
		assertEquals("name = \"2\"", "= \"2\"", filters[0].constraintsIterator("name").next());
		assertFalse("The first alternative has no value constraint.",
					filters[0].constraintsIterator("value").hasNext());
		assertEquals("value < 1 on a decimal", "< 1.0", filters[1].constraintsIterator("value").next());
		assertEquals("An element exists for each step.", "any",
					 filters[1].constraintsIterator("list").next());
	}

	/**
	 * Checks that a missing or unreadable stylesheet, a malformed XPath, an undeclared element,
	 * a value of the wrong type and a notification without a document are SienaExceptions.
	 *
	 * @exception Exception - The stylesheet could not be set.
	 */
	public void testErrors() throws Exception
	{
		XMLSubscriptionHandler handler = new XMLSubscriptionHandler(new TestNotifiableObject());
		String[] refused = {ITEM + "[name = 'x'", ITEM + "[]", "/testNotification/nothing",
							ITEM + "[value = 'abc']"};

		assertRefused(handler, "/testNotification");
		try {
			handler.setStylesheet("missing.xsd");
			fail("A missing stylesheet was read.");
		} catch (SienaException e) {
			// The missing file is refused.
		}
		handler.setStylesheet(schema());
		for (int i = 0; i < refused.length; i++) {
			assertRefused(handler, refused[i]);
		}
		try {
			handler.notify(new Notification());
			fail("A notification without a document was read.");
		} catch (SienaException e) {
			// The missing document is refused.
		}
	}

	/**
	 * Checks that buildFilter refuses an XPath.
	 *
	 * @param handler - The handler.
	 * @param xpath - The XPath.
	 */
	private void assertRefused(XMLSubscriptionHandler handler, String xpath)
	{
		try {
			handler.buildFilter(xpath);
			fail("The XPath " + xpath + " was accepted.");
		} catch (SienaException e) {
			// The XPath is refused.
		}
	}

	/**
	 * Checks that the example prints the filter and delivers a matching file.
	 *
	 * @exception Exception - The example failed.
	 */
	public void testExample() throws Exception
	{
		File file = File.createTempFile("document", ".xml");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;

		Files.write(file.toPath(), DOCUMENT.getBytes("UTF-8"));
		System.setOut(new PrintStream(out, true));
		try {
			SubscriptionExample.main(new String[] {schema(), ITEM + "[name = 'cherry']", file.getPath()});
		} finally {
			System.setOut(console);
			file.delete();
		}
		assertTrue(out.toString(), out.toString().indexOf("name = \"cherry\"") >= 0);
		assertTrue(out.toString(), out.toString().indexOf(file.getPath() + ": delivered") >= 0);
	}
}
