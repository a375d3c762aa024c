package siena.xml.tests;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import siena.Filter;
import siena.Notifiable;
import siena.Notification;
import siena.SienaException;
import siena.xml.Observer;
import siena.xml.XMLSubscriptionHandler;

/**
 * Test class for the XMLSubscriptionHandler methods.
 */
public class XMLSubscriptionHandlerTest extends TestCase implements Observer {
	
	/** The XML String used to build the test notifications with. */
	private static final String XMLNOTIFICATION = 
		"<testNotification><data>NOTIFICATION</data></testNotification>";
	
	/** An instance of the targeted class. */
	private XMLSubscriptionHandler handler = null;
	
	/** 
	 * This boolean is set to true when the update method is called. This test 
	 * case class is a test observer for the XMLSubscriptionHandler. The default
	 * value is set to false.
	 */
	private boolean updateIsASuccess = false;
	
	/** A test notifiable object. */
	private TestNotifiableObject testObj = null;
	
	/** A Notification used for the test case. */
	private Notification event = null;
	
	/**
	 * Constructor.
	 * @param s The name of the test case.
	 */
	public XMLSubscriptionHandlerTest(String s) {
		super(s);
	}
	
	/**
	 * The main method used to execute the test case.
	 * @param args The command line arguments.
	 */
	public static void main(String[] args) {
		junit.textui.TestRunner.run(suite());
	}
	
	/**
	 * Returns the XMLSubscriptionHandlerTest suite containing all of the tests in this file.
	 * @return The test suite for the XMLSubscriptionHandlerTest class.
	 */
	public static Test suite() {
		return new TestSuite(XMLSubscriptionHandlerTest.class);
	}
	
	/**
	 * This method is used to set up some resources for the test case.
	 * @throws Exception An exception occurred during runtime.
	 */
	protected void setUp() throws Exception {
		super.setUp();
		
		OutputStream ostream = null;
		ObjectOutputStream stream = null;
		
		// The handler is built around testObj so testGetNotifiable can compare the returned
		// notifiable with this same instance.
		testObj = new TestNotifiableObject();		
		handler = new XMLSubscriptionHandler(testObj);
		event = new Notification();
		
		// The XML text is written with writeUTF into an object stream, gzip-compressed into
		// memory, and the bytes are what the handler receives under the _xml attribute.
		ostream = new ByteArrayOutputStream();
		try {
			stream = new ObjectOutputStream(
						new GZIPOutputStream(ostream));
			stream.writeUTF(XMLNOTIFICATION);
			// Closing the object stream flushes it and writes the gzip trailer; reading ostream
			// before this would give truncated bytes that cannot be decompressed.
			stream.close();
		} catch(Exception e) {			
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			
			writer.write("Exception caught during test run: ");
			writer.write("\n\n*******BEGIN EXCEPTION********\n\n");
			e.printStackTrace(pWriter);
			writer.write("\n*******END EXCEPTION********\n");
			
			fail(writer.toString());
		}
		// The cast holds because ostream was created as a ByteArrayOutputStream above; if writing
		// failed, fail has already ended the test.
		event.putAttribute("_xml", ((ByteArrayOutputStream)ostream).toByteArray());
	}

	/**
	 * This method is part of the siena.xml.Observer interface. It is called when the XMLSubcriptionHandler
	 * is notified. This test case sets the updateIsASuccess to true. This is used to determine if the 
	 * notify method works.
	 * @param subHandler The XMLSubscriptionHandler passed in.
	 */
	public void update(XMLSubscriptionHandler subHandler) {
		// JUnit builds a new test instance for each test method, so this flag starts false in
		// every test and is never reset here.
		updateIsASuccess = true;
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method notify. This method notifies the
	 * observers attached to the XMLSubscriptionHandler.
	 */
	public void testNotify() {
		System.out.println(" - Test: XMLSubscriptionHandler - notify method");

		System.out.println("Calling the test to set the style sheet...");
		// The stylesheet is set before buildFilter is called; a failure in the stylesheet test
		// ends this test as well.
		testSetStylesheet();
		
		handler.attach(this);
		
		try {
			// The returned filters are not used here; the call only has to succeed before notify.
			handler.buildFilter("testNotification[data=\"NOTIFICATION\"]");
			handler.notify(event);
		} catch(SienaException e) {			
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			
			writer.write("Exception caught during test run: ");
			writer.write("\n\n*******BEGIN EXCEPTION********\n\n");
			e.printStackTrace(pWriter);
			writer.write("\n*******END EXCEPTION********\n");
			
			fail(writer.toString());
		}
		
		/* Check to see if test class was notified. */
		assertTrue(
			"Test object was not notified.", updateIsASuccess);
		// If the assertion fails, detaching is skipped, which does no harm because setUp builds a
		// fresh handler before each test.
		handler.detach(this);
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method attach. This method will attach 
	 * a siena.xml.Observer object.
	 */
	public void testAttach() {		
		System.out.println(" - Test: XMLSubscriptionHandler - attach method");
		
		handler.attach(this);
		
		// Observers are compared by identity, so an equal but distinct object would not count as
		// attached.
		Enumeration e = handler.observers();
		
		while(e.hasMoreElements()) {
			if (e.nextElement() == this) {
				handler.detach(this);
				return;
			}
		}
		fail("The test case failed: No observer was added.");
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method detach. This will remove an
	 * attached siena.xml.Observer from the internal observers list.
	 */
	public void testDetach() {
		System.out.println(" - Test: XMLSubscriptionHandler - detach method");
		
		System.out.println("Calling the test for the attach method to " +
				"make sure it is working....");
		// Running the attach and observers tests first makes this test fail at their assertions if
		// those methods are broken.
		testAttach();
		System.out.println("Calling the test for the observers method to " +
							"make sure the test object is an observer...");
		testObservers();
		
		handler.detach(this);
		
		Enumeration e = handler.observers();
		
		while(e.hasMoreElements()) {
			if (e.nextElement() == this) {
				fail("The test case failed: Test observer was not removed.");
			}
		}
		
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method inform. This method 
	 * is used to update all attached siena.xml.Observer 
	 */
	public void testInform() {
		System.out.println(" - Test: XMLSubscriptionHandler - inform method");
		
		handler.attach(this);
		handler.inform();
		assertTrue("Test Observer was not informed.", updateIsASuccess);
		handler.detach(this);
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method observers. This method is used
	 * to return all of the attached observers in an Enumeration.
	 */
	public void testObservers() {
		System.out.println(" - Test: XMLSubscriptionHandler - observer method");
		
		handler.attach(this);
		// Both checks assume this observer is the only one attached; any other observer would make
		// the second check fail.
		assertTrue("No observers after an attach operation has been performed.", 
				handler.observers().hasMoreElements());
		handler.detach(this);
		assertTrue("Observers after an detach operation has been performed.", 
				!handler.observers().hasMoreElements());
		
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method getNotification. This method will
	 * return the last notification passed to this XMLSubscriptionHandler.
	 */
	public void testGetNotification() {	
		System.out.println(" - Test: XMLSubscriptionHandler - getNotification method");
		
		System.out.println("Calling the test for the notify method...");
		// testNotify sets the stylesheet, attaches, builds a filter and passes the event, so a
		// notification is expected to be stored afterwards.
		testNotify();
		
		assertNotNull("Notification was not set properly.", handler.getNotification());
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method getNotifiable. This method
	 * will return the siena.Notifiable object associated with the XMLSubscriptionHandler.
	 */
	public void testGetNotifiable() {
		Notifiable notifiable = handler.getNotifiable();
		
		System.out.println(" - Test: XMLSubscriptionHandler - getNotifiable method");
		
		assertEquals("The notifable returned is not the same one that was set.", 
				testObj, notifiable);
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method buildFilter. 
	 */
	public void testBuildFilter() {
		// The array size must equal the number of xpaths below, since an unset slot would throw a
		// NullPointerException in the check loop.
		Filter[] filter = new Filter[9];
		Iterator iter = null;
		String xpath = null;
		
		System.out.println(" - Test: XMLSubscriptionHandler - buildFilter method");
		
		try {
			// getResource looks for test.xsd next to this class and returns null when it is
			// missing, which the catch turns into a failure. getFile takes the path straight from
			// the URL, so the file must sit in a plain directory, not inside a jar.
			handler.setStylesheet(this.getClass().getResource("test.xsd").getFile());			
		} catch(Exception e) {
			fail("Unable to set the stylesheet for this test: " + e.getMessage());
		}
		
		try {
			xpath = "/testNotification[data = \"NOTIFICATION\"]";
			filter[0] = handler.buildFilter(xpath)[0];			
			
			//test list last index
			xpath = "/testNotification/list/item[last()]";
			filter[1] = handler.buildFilter(xpath)[0];
			
			//test item in position 1
			xpath = "/testNotification/list/item[position() = 1]";
			filter[2] = handler.buildFilter(xpath)[0];
			
			// Same position as the previous xpath, written as a bare index with a space before the
			// bracket.
			xpath = "/testNotification/list/item [1]";
			filter[3] = handler.buildFilter(xpath)[0];
			
			//test substring - contains
			xpath = "/testNotification/list[substring(item,\"test\")]";
			filter[4] = handler.buildFilter(xpath)[0];
			
			//test substring - Notification nodeset list item name constraints
			xpath = "/testNotification/list/item[substring(name,\"test\") and value=\"1.00\"]";
			filter[5] = handler.buildFilter(xpath)[0];
			
			//test string-length()
			xpath = "/testNotification/list/item[string-length(name) > \"1\"]";
			filter[6] = handler.buildFilter(xpath)[0];
			
			//test concat() 
			xpath = "/testNotification/list[concat(item,\"test\",\"here\")]";
			filter[7] = handler.buildFilter(xpath)[0];
			
			//test >
			xpath = "/testNotification/list/item[value > 10.00]";
			filter[8] = handler.buildFilter(xpath)[0];
		} catch(SienaException e) {
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			
			writer.write("Exception caught during test run: ");
			writer.write("\n\n*******BEGIN EXCEPTION********\n\n");
			e.printStackTrace(pWriter);
			writer.write("\n*******END EXCEPTION********\n");
			
			fail(writer.toString());
		}
		
		for (int i = 0; i < filter.length; i++){
			iter = filter[i].constraintNamesIterator();
			assertTrue("No constraints added for xpath: " + xpath, 
					iter.hasNext());
		}
		
		// filter[0] comes from the data equality predicate, so it must hold a constraint named
		// data.
		iter = filter[0].constraintsIterator("data");
		assertTrue("No data constraint for xpath: " + xpath, iter.hasNext());
	}
	
	/**
	 * This method tests the XMLSubscriptionHandler method setStylesheet. 
	 */
	public void testSetStylesheet() {
		System.out.println(" - Test: XMLSubscriptionHandler - setStyleSheet method");
		
		try {
			handler.setStylesheet(this.getClass().getResource("test.xsd").getFile());
		} catch(Exception e) {
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			
			writer.write("Exception caught during test run: ");
			writer.write("\n\n*******BEGIN EXCEPTION********\n\n");
			e.printStackTrace(pWriter);
			writer.write("\n*******END EXCEPTION********\n");
			
			fail(writer.toString());
		}	
	}
}
