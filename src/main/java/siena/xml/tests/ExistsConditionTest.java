package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import siena.xml.rules.ExistsCondition;

/**
 * Checks that ExistsCondition looks only at whether its argument is null. The flag selects
 * presence (true) or absence (false).
 */
public class ExistsConditionTest extends TestCase
{
	/**
	 * The ExistsConditionTest constructor sets the name of the test case.
	 * 
	 * @param argName - The name of the test case.
	 */
	public ExistsConditionTest(String argName)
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
		return new TestSuite(ExistsConditionTest.class);
	}

	/**
	 * The testMeetCondition method tests the functionality of the meetCondition
	 * method in the ExistsCondition class.
	 */
	public void testMeetCondition()
	{
		ExistsCondition existsCondition 	 = new ExistsCondition(true), 
		 				notexistsCondition   = new ExistsCondition(false);
		
		System.out.println(" - Test: ExistsCondition - meetCondition method");
		// A null argument fails the presence check and passes the absence check.
		assertTrue("The ExsisCondition(true) returned true when nothing was given to it.", 
				   !(existsCondition.meetCondition(null)));
		assertTrue("The ExsisCondition(False) returned false when nothing was given to it.", 
				   notexistsCondition.meetCondition(null));
		// A non-null argument counts as present even when it is an empty string.
		assertTrue("The ExsisCondition(true) returned false when something was given to it.", 
				   existsCondition.meetCondition(new String()));
		assertTrue("The ExsisCondition(False) returned true when something was given to it.", 
				   !(notexistsCondition.meetCondition(new String())));
	}
}
