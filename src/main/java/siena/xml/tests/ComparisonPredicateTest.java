package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import siena.xml.xpath.ComparisonPredicate;

/**
 * Checks that a comparison predicate string of the form "name op value" splits into its string
 * argument, its operator and its numeric argument.
 */
public class ComparisonPredicateTest extends TestCase
{
	/**
	 * The ComparisonPredicateTest constructor sets the name of the test case.
	 * 
	 * @param argName - The name of the test case.
	 */
	public ComparisonPredicateTest(String argName)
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
		return new TestSuite(ComparisonPredicateTest.class);
	}

	/**
	 * The testGetStringArg method tests the functionality of the getStringArg
	 * method in the ComparisonPredicate class.
	 */
	public void testGetStringArg()
	{
		// The text before the operator becomes the string argument, so "test > 1" gives "test".
		ComparisonPredicate comparisonPredicate	= 
					new ComparisonPredicate("test > 1");
		System.out.println(" - Test: ComparisonPredicate - getStringArg method.");		
		assertEquals("ComparisonPredicate did not create the correct string arguement.",
					 "test", comparisonPredicate.getStringArg());
	}
	
	/**
	 * The testGetIntegerArg method tests the functionality of the getIntegerArg
	 * method in the ComparisonPredicate class.
	 */
	public void testGetIntegerArg()
	{
		// The text after the operator is read as the integer argument, so "test > 1" gives 1.
		ComparisonPredicate comparisonPredicate	= new ComparisonPredicate("test > 1");
		System.out.println(" - Test: ComparisionPredicate - getIntegerArg method.");
		assertEquals("ComparisonPredicate did not create the correct string arguement.",
					 1, comparisonPredicate.getIntegerArg());
	}
	
	/**
	 * The testGetDoubleArg method tests the functionality of the getDoubleArg
	 * method in the ComparisonPredicate class.
	 */
	public void testGetDoubleArg()
	{
		ComparisonPredicate comparisonPredicate = new ComparisonPredicate("test > 0.1");
		System.out.println(" - Test: ComparisionPredicate - getDoubleArg method.");
		// A fixed small tolerance, so that a wrong parse such as 0.5 fails.
		assertEquals("ComparisonPredicate did not create the correct string arguement.",
					 .1, comparisonPredicate.getDoubleArg(), 
					 1e-9);
	}
	
	/**
	 * The testGetOp method tests the functionality of the getOp method in the
	 * comparison predicate class.
	 */
	public void testGetOp()
	{
		ComparisonPredicate comparisonPredicate = new ComparisonPredicate("test > 1");
		System.out.println(" - Test: ComparisonPredicate - getOp method.");
		assertEquals("ComparisonPredicate did not create the correct string arguement.",
					 ">", comparisonPredicate.getOp());	
	}

	/**
	 * The testIsThereAnIntegerArg method tests the functionality of the
	 * isThereAnIntegerArg method in the ComparisonPredicate class.
	 */
	public void testIsThereAnIntegerArg()
	{
		ComparisonPredicate comparisonPredicate = new ComparisonPredicate("test > 1");
		System.out.println(" - Test: ComparisonPredicate - isThereAnIntegerArg method");
		assertTrue("ComparisonPredicate did not create the correct string arguement.",									
				   comparisonPredicate.isThereAnIntegerArg());
		// ".01" has no leading digit but must still count as not an integer, because the decimal
		// point alone rules out the integer form.
		ComparisonPredicate doubleComparisonPredicate = 
									new ComparisonPredicate("test > .01");
		assertTrue("ComparisonPredicate did not create the correct string arguement.",
				   !(doubleComparisonPredicate.isThereAnIntegerArg()));	   
	}
}
