package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import siena.xml.xpath.BinaryNode;
import siena.xml.xpath.CompoundPredicate;
import siena.xml.xpath.FunctionPredicate;

/**
 * Checks that a bracketed predicate joined by and/or becomes a binary tree. Inner nodes hold the
 * operator and leaves hold predicate objects.
 */
public class CompoundPredicateTest extends TestCase
{
	/**
	 * The CompoundPredicateTest constructor sets the name of the test case.
	 * 
	 * @param argName - The name of the test case.
	 */
	public CompoundPredicateTest(String argName)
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
		return new TestSuite(CompoundPredicateTest.class);
	}
	
	/**
	 * The testGetTree method tests the functionality of the getTree method
	 * of the compound predicate class.
	 */
	public void testGetTree()
	{								
		System.out.println(" - Test: CompoundPredicate - getTree method");
		CompoundPredicate compoundPredicate	= 
							new CompoundPredicate("[substring(t,\"t\") and substring(2,\"2\")]");
		BinaryNode tree = compoundPredicate.getTree();
		// The root holds the operator in upper case, "AND", even though the input writes "and".
		assertEquals("Root data was not set correctly.", "AND", tree.getData());
		assertNotNull("Left child of predicate was null when it should have been another node.", 
				   	  tree.getLeftChild());
		assertNotNull("Right child of predicate was null when it should have been another node.", 
				   	  tree.getRightChild());
		assertTrue("Left child is not a function predicate.", 
				   tree.getLeftChild().getData() instanceof FunctionPredicate);
		assertTrue("Right child is not a function predicate.", 
				   tree.getRightChild().getData() instanceof FunctionPredicate);
				   
		// Parentheses group the terms. The root is the "or" joining "x < 1" to the rest, and its
		// right child is the "or" joining "(y(y) and z<=2)" to "c!=4". Operators written without
		// spaces, such as "<=" and "!=", must still split. Only the presence of child nodes is
		// checked here, not their data.
		compoundPredicate = new CompoundPredicate("[x < 1 or ((y(y) and z<=2) or c!=4)]");
		tree = compoundPredicate.getTree();
		assertNotNull("Root left child of predicate was null when it should have been another node.", 
				   	  tree.getLeftChild());
		assertNotNull("Root right child of predicate was null when it should have been another node.", 
					  tree.getRightChild());
		assertNotNull("Root right, left child of predicate was null when it should have been another node.", 
					  tree.getRightChild().getLeftChild());
		assertNotNull("Root right right child of predicate was null when it should have been another node.", 
					  tree.getRightChild().getRightChild());
		assertNotNull("Root right, left, left child of predicate was null when it should have been another node.", 
					  tree.getRightChild().getLeftChild().getLeftChild());
		assertNotNull("Root right, left, right child of predicate was null when it should have been another node.", 
					  tree.getRightChild().getLeftChild().getRightChild());				  		   				   
	}
}
