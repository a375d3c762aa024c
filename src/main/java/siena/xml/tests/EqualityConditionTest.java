/*
 * Exercises EqualityCondition.meetCondition against DOM nodes built with the DOMTreeProcessing
 * helpers, then against plain numeric strings. One small tree is built once and changed step by
 * step: values are set, children appended and attributes added. Each assertion therefore depends
 * on the state left by the earlier steps, so reordering them changes the expected results. Most
 * conditions come as an equals (true) and not-equals (false) pair, and each pair is checked to
 * give opposite answers for the same node.
 */
package siena.xml.tests;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.w3c.dom.Element;

import siena.xml.DOMTreeProcessing;
import siena.xml.rules.EqualityCondition;

public class EqualityConditionTest extends TestCase
{
	/**
	 * The EqualityConditionTest constructor sets the name of the test case.
	 * 
	 * @param argName - The name of the test case.
	 */
	public EqualityConditionTest(String argName)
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
		return new TestSuite(EqualityConditionTest.class);
	}
	
	/**
	 * The testMeetCondition method tests the functionality of the meetCondition
	 * method in the Equality condition class.
	 */
	public void testMeetCondition()
	{
		// The parent, test2 and test3 nodes start with a null value, while test1 and the node
		// tagged "passed" start with "true". That tag name is what the sibling conditions below
		// look for.
		Element parentNode = (Element)DOMTreeProcessing.createNode("parent", null), 
				child1 	   = (Element)DOMTreeProcessing.createNode("test1", "true"), 
				child2 	   = (Element)DOMTreeProcessing.createNode("test2", null), 
				child3 	   = (Element)DOMTreeProcessing.createNode("test3", null),
				child4 	   = (Element)DOMTreeProcessing.createNode("passed", "true");
		
		System.out.println(" - Test: EqualityCondition - meetCondition method");
		EqualityCondition equalCondition = new EqualityCondition("passed", true), 
						  notEqualCondition = new EqualityCondition("passed", false);
		
		// A null argument must give false even for the equals form, rather than throwing.
		assertTrue("Condition was true even though the arguement was null.", 
				   !(equalCondition.meetCondition(null)));
		// The parent was created with a null value, so it fails here and only matches once
		// setValue stores "passed" on the next step.
		assertTrue("Condition was met even though the parent node's value was null.",
				   !(equalCondition.meetCondition(parentNode)));
		DOMTreeProcessing.setValue(parentNode, "passed");
		assertTrue("Condition was not met even though the parent node's value was correct.",
				   equalCondition.meetCondition(parentNode));
		assertTrue("Condition was met when the condition was for not equals and the " +
				   "parent's node value was equal to the condition",
				   !(notEqualCondition.meetCondition(parentNode)));
		// The attribute node itself is passed in, so its value "passed" is compared directly.
		child1.setAttribute("name", "passed");
		assertTrue("Condition was not met even though the " + 
				   "child1 attribute node passed in was correct.", 
		   		   equalCondition.meetCondition(child1.getAttributes().getNamedItem("name")));
		assertTrue("Condition was met even though the " +
					"child1 attribute node passed in was equal to the " +
					"condition when the condition was not equals.", 
					!(notEqualCondition.meetCondition(child1.getAttributes().getNamedItem("name"))));
					
		EqualityCondition siblingPassed = new EqualityCondition("sibling passed", true);
		
		EqualityCondition siblingNotPassed = new EqualityCondition("sibling passed", false);
		
		// The children are attached before any sibling check, because sibling lookups need a
		// shared parent.
		parentNode.appendChild(child1);
		parentNode.appendChild(child2);
		parentNode.appendChild(child3);
		// parentNode has no parent of its own, so it has no siblings and the sibling form is
		// false.
		assertTrue("Condition was met even though the parent node did not have any siblings.",
				   !(siblingPassed.meetCondition(parentNode)));
		// At this point child1's siblings are only test2 and test3, so none carries the "passed"
		// tag.
		assertTrue("Condition was met even though the siblings of the child1 node " + 
					"did not have the specified tag.", !(siblingPassed.meetCondition(child1)));
		// Appending the "passed" node turns the same check on child1 from false to true.
		parentNode.appendChild(child4);
		assertTrue("Condition was not met even though there were siblings of the " +
				   "node that have the specified tag.",
				   siblingPassed.meetCondition(child1));	   
		assertTrue("Condition was met even when child4 was equal to the condition " +
				   	"specified in the not euqals condition.", 
				   !(siblingNotPassed.meetCondition(child1)));
				   
				   
		EqualityCondition siblingAttributePassed = new EqualityCondition("sibling passed@name", true);
		
		EqualityCondition siblingAttributeNotPassed = new EqualityCondition("sibling passed@name", false);
		
		// The "passed" sibling exists but has no name attribute yet, so this is false until the
		// next step sets name to "passed".
		assertTrue("The condition was true even though the child1 node did not have the correct name.",
				   !(siblingAttributePassed.meetCondition(child1)));
		child4.setAttribute("name", "passed");
		assertTrue("The condition was not met even though child4 meets the criteria.", 
				   siblingAttributePassed.meetCondition(child1));
		assertTrue("The condition was met even though child4 is equal to the condition specified" +
				   " in the not equals condition.", 
				   !(siblingAttributeNotPassed.meetCondition(child1)));
				   
				   
		EqualityCondition parentAttributePassed = new EqualityCondition("parent any@name", true);
				   
		EqualityCondition parentAttributeNotPassed = new EqualityCondition("parent any@name", false);		   
				   
		// parentNode still lacks a name attribute, so the equals form is false. The not-equals
		// form is expected true, meaning a missing attribute counts as unequal. Setting the
		// attribute on the following lines flips both results.
		assertTrue("The condition was met even though parent does not meet the criteria.", 
				   !(parentAttributePassed.meetCondition(child4)));
		assertTrue("The condition was not met even though parent meets the criteria by not " +
					"being equal to the condiiton.", 
					parentAttributeNotPassed.meetCondition(child4));
		parentNode.setAttribute("name", "passed");
		assertTrue("The condition was not met even though parent meets the criteria.",
				   parentAttributePassed.meetCondition(child4));
		assertTrue("The condition was met even though parent does not meet the criteria by not " +
					"being equal to the condiiton.",
					!(parentAttributeNotPassed.meetCondition(child4)));
					
					
		// The parent's tag is "parent", so a target naming "not" is expected to fail.
		EqualityCondition parentDoesNotExsist = new EqualityCondition("parent not", true);
		
		assertTrue("The condition was met even though parent does not meet the criteria.",
				   !(parentDoesNotExsist.meetCondition(child4)));
				   
		EqualityCondition parentExsists = new EqualityCondition("parent parent", true);
		
		assertTrue("The condition was not met even though parent does meet the criteria.",
				   !(parentExsists.meetCondition(child4)));
				   
		// Numeric conditions take strings here: "1" must match int 1 and "0" must not.
		EqualityCondition integerEqualCondition = new EqualityCondition(1, true);
		
		assertTrue("Given a value of 1, the condition failed when comparing equality to 1.",
				   integerEqualCondition.meetCondition("1"));
		assertTrue("Given a value of 0, the condition worked when comparing equality to 1.",
				   !(integerEqualCondition.meetCondition("0")));
				   
		// The double form is given "1.0" and "0.0", the same way the int form is given "1" and
		// "0".
		EqualityCondition doubleEqualCondition = new EqualityCondition(1.0, true);
		
		assertTrue("Given a value of 1.0, the condition failed when comparing equality to 1.0.",
				   doubleEqualCondition.meetCondition("1.0"));
		assertTrue("Given a value of 0.0, the condition worked when comparing equality to 1.0.",
				   !(doubleEqualCondition.meetCondition("0.0")));
		
		// The false flag inverts each result, so "1" is now rejected and "0" accepted.
		EqualityCondition integerNotEqualCondition = new EqualityCondition(1, false);
				   
		assertTrue("Given a value of 1, the condition worked when comparing inequality to 1.",
				   !(integerNotEqualCondition.meetCondition("1")));
		assertTrue("Given a value of 0, the condition falied when comparing inequality to 1.",
				   integerNotEqualCondition.meetCondition("0"));
				   
		// Same inversion for the double form: "1.0" fails and "0.0" passes.
		EqualityCondition doubleNotEqualCondition = new EqualityCondition(1.0, false);
		
		assertTrue("Given a value of 1.0, the condition worked when comparing inequality to 1.0.",
				   !(doubleNotEqualCondition.meetCondition("1.0")));
		assertTrue("Given a value of 0.0, the condition failed when comparing inequality to 1.0.",
				   doubleNotEqualCondition.meetCondition("0.0"));
	}
}
