package siena.xml.tests;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import siena.xml.XSchemaProcessor;

/**
 * Test class for the XSchemaProcessor methods.
 */
public class XSchemaProcessorTest extends TestCase {
	
	/**
	 * Constructor.
	 * @param s The name of the test case.
	 */
	public XSchemaProcessorTest(String s) {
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
	 * Returns the XSchemaProcessorTest suite containing all of the tests in this file.
	 * @return The test suite for the XSchemaProcessorTest class.
	 */
	public static Test suite() {
		return new TestSuite(XSchemaProcessorTest.class);
	}
	
	/**
	 * This method tests the XSchemaProcessor method getXMLRules. 
	 * This method returns the XMLRules created for the given XSchemaProcessor.
	 */
	public void testGetXMLRules() {		
		XSchemaProcessor xsProcess = new XSchemaProcessor();
		HashMap rules = null;
		
		System.out.println(" - Test: XSchemaProcessor - getXMLRules method");
		
		try {
			// test.xsd is looked up next to this class; a missing file gives a null URL, and the
			// resulting NullPointerException is caught and turned into a failure.
			xsProcess.setXSchema(this.getClass().getResource("test.xsd").getFile());
		} catch(Exception e) {
			
			StringWriter writer = new StringWriter();
			PrintWriter pWriter = new PrintWriter(writer);
			
			writer.write("Exception caught during test run: ");
			writer.write("\n\n*******BEGIN EXCEPTION********\n\n");
			e.printStackTrace(pWriter);
			writer.write("\n*******END EXCEPTION********\n");
			
			fail(writer.toString());
		}
		
		// Rules are read only after setXSchema has loaded the schema, and test.xsd must yield at
		// least one rule.
		rules = xsProcess.getXMLRules();
		
		assertNotNull("XML rules returned were null.", rules);
		assertTrue("No XML rules were returned.", !rules.isEmpty());		
	}
}
