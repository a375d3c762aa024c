package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import siena.xml.DOMTreeProcessing;

/**
 * Checks the static DOM helpers against elements built in a Xerces document.
 */
public class DOMTreeProcessingTest extends TestCase
{
	private CoreDocumentImpl document = null;

	/**
	 * The DOMTreeProcessingTest constructor sets the name of the test case.
	 * 
	 * @param argName - The name of the test case.
	 */
	public DOMTreeProcessingTest(String argName)
	{
		super(argName);
	}

	/**
	 * The main method allows the test case to run as a stand alone program.
	 * 
	 * @param args - The arguements that are passed to the program.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(suite());
	}

	/**
	 * The suite method identifies the name of the class being tested and
	 * the test methods in the test case.
	 * 
	 * @return Test - The test suite for the test case.
	 */
	public static Test suite()
	{
		return new TestSuite(DOMTreeProcessingTest.class);
	}
	
	/**
	 * The setUp method will prepare the values so that the tests can be
	 * run.
	 * 
	 * @exception Exception - It is possible for an exception to occur.
	 */
	@Override
	protected void setUp() throws Exception
	{
		super.setUp();
		// A fresh document for each test means nodes built in one test never share a parent with
		// nodes from another.
		document = new CoreDocumentImpl();
	}
	
	/**
	 * The testFindChildByName method tests the functionality of the findChildByName
	 * method from the DOMTreeProcessing class.
	 */
	public void testFindChildByName()
	{
		// Elements are created with an empty namespace URI and are looked up by their tag name.
		Node parent = document.createElementNS("", "Parent");
		
		System.out.println(" - Test: DOMTreeProcessing - findChildByName method");
		parent.appendChild(document.createElementNS("", "Child1"));
		parent.appendChild(document.createElementNS("", "Child2"));
		parent.appendChild(document.createElementNS("", "Child3"));
		parent.appendChild(document.createElementNS("", "Child4"));
		parent.appendChild(document.createElementNS("", "Child5"));
		
		assertNotNull("Could not find the first child node.", 
					  DOMTreeProcessing.findChildByName("Child1", parent));
		assertNotNull("Could not find the second child node.", 
					  DOMTreeProcessing.findChildByName("Child2", parent));
		assertNotNull("Could not find the third child node.", 
					  DOMTreeProcessing.findChildByName("Child3", parent));
		assertNotNull("Could not find the forth child node.", 
					  DOMTreeProcessing.findChildByName("Child4", parent));
		assertNotNull("Could not find the fifth child node.", 
					  DOMTreeProcessing.findChildByName("Child5", parent));
		// A name not among the children gives null, and so does a parent with no children at all;
		// neither case throws.
		assertNull("Found the wrong child.", 
				   DOMTreeProcessing.findChildByName("Child6", parent));
		assertNull("Found a child when there were no children.", 
				   DOMTreeProcessing.findChildByName("Child1", document.createElementNS("", "Parent")));
	}
	
	/**
	 * The testCountSameTagSiblings method tests the functionality of the 
	 * countSameTagSiblings method within the DOM tree processing class.
	 */
	public void testCountSameTagSiblings()
	{
		int count = 0;
		Node parent 	   = null;
		Element middleNode = document.createElementNS("", "middle");
		
		parent = document.createElementNS("", "Parent");
		
		System.out.println(" - Test: DOMTreeProcessing - countSameTagSiblings method");
		parent.appendChild(document.createElementNS("", "Child1"));
		parent.appendChild(document.createElementNS("", "Child2"));
		parent.appendChild(document.createElementNS("", "Child1"));
		parent.appendChild(middleNode);
		parent.appendChild(document.createElementNS("", "Child2"));
		parent.appendChild(document.createElementNS("", "Child2"));
		
		// The count leaves out the node itself and looks on both sides of it. The first Child1 has
		// one later Child1 sibling. The last Child2 has two earlier Child2 siblings.
		count = DOMTreeProcessing.countSameTagSiblings(parent.getFirstChild());
		assertEquals("Did not find the correct number of siblings, " +
					 "expecting 1" +
					 "got " + count, 1, count);
		
		Element newNode = document.createElementNS("", "test");
		
		// Inserting a node with a tag no other child has gives a count of 0. Siblings with other
		// tags, such as "middle", are never counted.
		parent.insertBefore(newNode, middleNode);
		count = DOMTreeProcessing.countSameTagSiblings(newNode);
		assertEquals("Did not find the correct number of siblings, " +
					 "expecting 0 " +
					  "got " + count, 0, count);
		count = DOMTreeProcessing.countSameTagSiblings(parent.getLastChild());
		assertEquals("Did not find the correct number of siblings, " +
				 	 "expecting 2 " +
				 	 "got " + count, 2, count);
	}
	
	/**
	 * The testGetNodeValue method tests the functionality of the getNodeValue
	 * method in the DOMTreeProcessing class.
	 */
	public void testGetNodeValue()
	{
		// An attribute node carries its value directly.
		Node parent = document.createAttribute("parent");
		
		System.out.println(" - Test: DOMTreeProcessing - getNodeValue method");
		parent.setNodeValue("passed");
		assertEquals("Did not get the correct value from the text node", 
					 "passed", DOMTreeProcessing.getNodeValue(parent));
		
		// An element's value comes from its text child.
		parent = document.createElementNS("", "parent");
		parent.appendChild(document.createTextNode("passed"));
		assertEquals("Did not get the correct value from the text node", 
					 "passed", DOMTreeProcessing.getNodeValue(parent));
		// An element with no text child gives null.
		parent = document.createElementNS("", "parent");
		assertNull("Value returned for the node was not null when it should have been.", 
				   DOMTreeProcessing.getNodeValue(parent));
	}
}
