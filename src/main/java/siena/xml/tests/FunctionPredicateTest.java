package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import siena.xml.xpath.FunctionPredicate;

/**
 * Checks parsing of XPath-style function calls: the function name, the arguments, whether each
 * argument was quoted, and recognition of string functions.
 */
public class FunctionPredicateTest extends TestCase
{
	/**
	 * The FunctionPredicateTest constructor sets the name of the test case.
	 * 
	 * @param argName - The name of the test case.
	 */
	public FunctionPredicateTest(String argName)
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
		return new TestSuite(FunctionPredicateTest.class);
	}

	/**
	 * The testIsPredicateStringFunction method tests the functionality of the
	 * isPredicateStringFunction method in the FunctionPredicate class.
	 */
	public void testIsPredicateStringFunction()
	{
		System.out.println(" - Test: FunctionPredicate - isPredicateStringFunction method");
		// Arguments vary between quoted and unquoted, with and without a space after the comma.
		// Each of these seven names must be recognized as a string function regardless of argument
		// form or count.
		String substring 		  = "substring(rob,name)", 
			   substringAfter 	  = "substring-after(name, rob)", 
			   substringBefore	  = "substring-before(name, \"rob\")", 
			   concat		 	  = "concat(name, rob, newString)", 
			   contains  		  = "contains(name, \"rob\")",
			   startWith 		  = "starts-with(name, rob)", 
			   stringLength 	  = "string-length(name)";
			   
		FunctionPredicate functionPredicate = null;
		
		functionPredicate = new FunctionPredicate(substring);
		assertTrue("FunctionPredicate failed to recognize substring function.",
				   functionPredicate.isPredicateStringFunction());
		functionPredicate = new FunctionPredicate(substringAfter);
		assertTrue("FunctionPredicate failed to recognize substring-after function.",
				   functionPredicate.isPredicateStringFunction());
		functionPredicate = new FunctionPredicate(substringBefore);
		assertTrue("FunctionPredicate failed to recognize substring-before function.",
				   functionPredicate.isPredicateStringFunction());
		functionPredicate = new FunctionPredicate(concat);
		assertTrue("FunctionPredicate failed to recognize concat function.",
				   functionPredicate.isPredicateStringFunction());
		functionPredicate = new FunctionPredicate(contains);
		assertTrue("FunctionPredicate failed to recognize contains function",
				   functionPredicate.isPredicateStringFunction());
		functionPredicate = new FunctionPredicate(startWith);
		assertTrue("FunctionPredicate failed to recognize starts-with function.",
				   functionPredicate.isPredicateStringFunction());
		functionPredicate = new FunctionPredicate(stringLength);
		assertTrue("FunctionPredicate failed to recognize string-length function.",
				   functionPredicate.isPredicateStringFunction());	   					
	}
	
	/**
	 * The testGetStringArgAt method tests the functionality of the
	 * getStringArgAt method in the FunctionPredicate class.
	 */
	public void testGetStringArgAt()
	{
		System.out.println(" - Test: FunctionPredicate - getStringArgAt");
		// Arguments are indexed from 0 in written order. Surrounding quotes are removed and spaces
		// after commas are dropped, so "\"rob\"" reads as rob and " value" as value.
		FunctionPredicate functionPredicate = 
				new FunctionPredicate("concat(\"rob\",name, value, \"passed\", failed)");
		assertEquals("FunctionPredicate failed to set the first string arguement.",
					 "rob", functionPredicate.getStringArgAt(0));
		assertEquals("FunctionPredicate failed to set the first string arguement.",
					 "name", functionPredicate.getStringArgAt(1));
		assertEquals("FunctionPredicate failed to set the first string arguement.",
					 "value", functionPredicate.getStringArgAt(2));
		assertEquals("FunctionPredicate failed to set the first string arguement.",
					 "passed", functionPredicate.getStringArgAt(3));
		assertEquals("FunctionPredicate failed to set the first string arguement.",
					 "failed", functionPredicate.getStringArgAt(4));
	}

	/**
	 * The testIsArgAQuotedString method tests the functionality of the
	 * isArgAQuotedString method in the FunctionPredicate class.
	 */
	public void testIsArgAQuotedString()
	{
		System.out.println(" - Test: FunctionPredicate isArgAQuotedString");
		// Quoting is recorded for each argument even though the returned text has the quotes
		// removed. Index 0 is quoted in the first call and unquoted in the second.
		FunctionPredicate functionPredicate = new FunctionPredicate("substring(\"rob\",name)");
		assertTrue("FunctionPredicate failed to recognize the quoted String for arguement 1.",
				   functionPredicate.isArgAQuotedString(0));
		functionPredicate = new FunctionPredicate("substring(name, \"rob\")");
		assertTrue("FunctionPredicate recognized a quoted String for arguement 1 when it should not of.",
				   !(functionPredicate.isArgAQuotedString(0)));				   
	}

	/**
	 * The testGetFunctionName method tests the functionality of the 
	 * getFunctionName method in the FunctionPredicate class.
	 */
	public void testGetFunctionName()
	{
		System.out.println(" - Test: FunctionPredicate getFunctionName");
		// A call with empty parentheses still yields its name.
		FunctionPredicate functionPredicate = 
							new FunctionPredicate("passed()");
		assertEquals("FunctionPredicate did not correctly identify the name of the function.",
					 "passed", functionPredicate.getFunctionName());
	}
	
	/**
	 * The testGetNumberOfArgs method tests the functionality of the
	 * getNumberOfArgs method from the FunctionPredicate class.
	 */
	public void testGetNumberOfArgs()
	{
		System.out.println(" - Test: FunctionPredicate - getNumberOfArgs method");
		// Arguments are counted by commas, whether quoted or not: one, two and three for these
		// three calls.
		FunctionPredicate functionPredicate = new FunctionPredicate("string-length(passed)");
		assertEquals("FunctionPredicate miscounted the number of arguements.",
					 1, functionPredicate.getNumberOfArgs());	
		functionPredicate = new FunctionPredicate("starts-with(fail,\"passed\")");
		assertEquals("FunctionPredicate miscounted the number of arguements.",
					 2, functionPredicate.getNumberOfArgs());
		functionPredicate = new FunctionPredicate("concat(name,value,\"passed\")");
		assertEquals("FunctionPredicate miscounted the number of arguements.",
					 3, functionPredicate.getNumberOfArgs());		
	}
}
