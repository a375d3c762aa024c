package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import siena.xml.xpath.XPath;

/**
 * Test class for the XPath class.
 */
public class XPathTest extends TestCase {
	
	/**
	 * Constructor.
	 * @param s The name of the test case.
	 */
	public XPathTest(String s) {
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
	 * Returns the XPathTest suite containing all of the tests in this file.
	 * @return The test suite for the XPathTest class.
	 */
	public static Test suite() {
		return new TestSuite(XPathTest.class);
	}
	
	/**
	 * This method tests the XPath method getStepAt. This method returns
	 * the n'th step in the XPath.
	 */
	public void testGetStepAt() {
		XPath xpath = null;
		
		System.out.println(" - Test: XPath - getStepAt method.");
		
		// Predicates are not steps: each node test is the step name alone, and steps are indexed
		// from zero.
		xpath = new XPath("step0/step1[substring(name, bob)]/step2[3]");
		
		assertEquals("The wrong step was returned for step 0.",
						"step0", xpath.getStepAt(0).getNodeTest());
		assertEquals("The wrong step was returned for step 1.", 
						"step1", xpath.getStepAt(1).getNodeTest());
		assertEquals("The wrong step was returned for step 2.", 
						"step2", xpath.getStepAt(2).getNodeTest());
	}
	
	/**
	 * This method tests the XPath method getNumberOfSteps. This method returns
	 * the number of steps in the XPath.
	 */
	public void testGetNumberOfSteps() {
		XPath xpath = null;
		
		System.out.println(" - Test: XPath - getNumberOfSteps method.");
		
		// A lone slash is the root and yields zero steps.
		xpath = new XPath("/");
		assertEquals("No steps given but the XPath thought there were some steps.",
						0, xpath.getNumberOfSteps());
		
		// The leading slash does not add a step of its own.
		xpath = new XPath("/step1");
		assertEquals("Wrong number of steps returned.", 
						1, xpath.getNumberOfSteps());
		
		// Numeric segments still count as steps, giving five.
		xpath = new XPath("/step1/step2/3/4/5");
		assertEquals("Wrong number of steps returned.",
						5, xpath.getNumberOfSteps());
	}
	
	/**
	 * This method tests the XPath method toString. This method returns
	 * the XPath as a String.
	 */
	public void testToString() {
		XPath xpath = null;
		
		System.out.println(" - Test: XPath - getStepAt method.");
				
		// toString must return the input unchanged, keeping the spaces around the bracket and the
		// operator.
		xpath = new XPath("/test1/test2/test2/passed [ failed = false ]");
		assertEquals(
				"The XPath given and the XPath recieved were different.",
				"/test1/test2/test2/passed [ failed = false ]", 
				xpath.toString());
	}
}
