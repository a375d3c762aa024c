package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import siena.xml.xpath.EqualityPredicate;

/**
 * Checks that EqualityPredicate keeps its target name and classifies the value text as an integer,
 * a double or a string comparison.
 */
public class EqualityPredicateTest extends TestCase
{
	/**
	 * The EqualityPredicateTest constructor sets the name of the test case.
	 * 
	 * @param argName - The name of the test case.
	 */
	public EqualityPredicateTest(String argName)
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
		return new TestSuite(EqualityPredicateTest.class);
	}
	
	/**
	 * The testGetStringValue method tests the functionality of the getStringValue
	 * method in the equality preidcate class.
	 */
	public void testGetStringValue()
	{
		EqualityPredicate predicate = null;
		
		System.out.println(" - Test: EqualityPredicate - getStringValue method.");
		predicate 	   				= new EqualityPredicate("name", "bob");
		
		assertEquals("String value is incorrect.", "bob", predicate.getStringValue());
	}
	
	/**
	 * The testGetIntValue method tests the functionality of the getIntValue
	 * method in the equality preidcate class.
	 */
	public void testGetIntValue()
	{
		EqualityPredicate predicate = null;
		
		System.out.println(" - Test: EqualityPredicate - getIntValue method.");
		predicate 	   				= new EqualityPredicate("name", "1");
		
		// getIntValue is compared as a long, hence the 1L.
		assertEquals("Integer value is incorrect.", 1L, predicate.getIntValue());	
	}
	
	/**
	 * The testGetDoubleValue method tests the functionality of the getDoubleValue
	 * method in the equality preidcate class.
	 */
	public void testGetDoubleValue()
	{
		EqualityPredicate predicate = null;
		
		System.out.println(" - Test: EqualityPredicate - getDoubleValue method.");
		predicate 	  				= new EqualityPredicate("name", "0.01"); 
		
		// A fixed small tolerance, so that a wrong parse such as 0 fails.
		assertEquals("Double value is incorrect.", .01, 
					 predicate.getDoubleValue(),
					 1e-9);
	}
	
	/**
	 * The testIsIntegerComparison method tests the functionality of the 
	 * isIntegerComparison method in the equality preidcate class.
	 */
	public void testIsIntegerComparison()
	{
		EqualityPredicate predicate = null;
		
		System.out.println(" - Test: EqualityPredicate - isIntegerComparison method.");
		predicate 	   			    = new EqualityPredicate("name", "bob");
		 
		// "bob" is not an integer comparison, but "1" is.
		assertTrue("A string comparison was thought to be an integer comparison.", 
				   !(predicate.isIntegerComparison()));
		predicate 						= new EqualityPredicate("name", "1"); 
		assertTrue("An integer comparison was not found when there was one.", 
				   predicate.isIntegerComparison());	   	   
	}
	
	/**
	 * The testIsDoubleComparison method tests the functionality of the 
	 * isDoubleComparison method in the equality preidcate class.
	 */
	public void testIsDoubleComparison()
	{
		EqualityPredicate predicate = null;
		
		System.out.println(" - Test: EqualityPredicate - isDoubleComparison method.");
		predicate 	   		  	    = new EqualityPredicate("name", "bob");
		 
		assertTrue("A string comparison was thought to be a double comparison.", 
				   !(predicate.isDoubleComparison()));
		// ".01" has no leading digit and must still be read as a double comparison.
		predicate 					= new EqualityPredicate("name", ".01"); 
		assertTrue("A double comparison was not found when there was one.", 
		   		   predicate.isDoubleComparison());	   	   
	}
	
	/**
	 * The testIsStringComparison method tests the functionality of the 
	 * isStringComparison method in the equality preidcate class.
	 */
	public void testIsStringComparison()
	{
		EqualityPredicate predicate = null;
		
		System.out.println(" - Test: EqualityPredicate - isStringComparison method.");
		// "1" is classed as an integer and therefore not as a string comparison; "bob" is a string
		// comparison.
		predicate 	   			    = new EqualityPredicate("name", "1");
		 
		assertTrue("An integer comparison was thought to be a string comparison.", 
				   !(predicate.isStringComparison()));
		predicate 					= new EqualityPredicate("name", "bob"); 
		assertTrue("A string comparison was not found when there was one.", 
				   predicate.isStringComparison());	   	   
	}
	
	/**
	 * The testGetTarget method tests the functionality of the getTarget method in
	 * the equality predicate class.
	 */
	public void testGetTarget()
	{
		EqualityPredicate predicate = null;
		
		System.out.println(" - Test: EqualityPredicate - getTarget method.");
		predicate 	  				= new EqualityPredicate("test", "passed"); 
		
		assertEquals("Target was not correctly set in the predicate.", "test", 
					 predicate.getTarget());
	}
}
