package siena.xml.xpath;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An XPath: its text and the steps it is made of.
 */
public class XPath
{
	private String xpath = null;
	private Vector steps = new Vector();

	/**
	 * Splits an XPath into steps at each "/" outside brackets, parentheses and quotes.
	 *
	 * @param xpath - The XPath's text.
	 * @exception IllegalArgumentException - A predicate of the XPath is malformed.
	 */
	public XPath(String xpath)
	{
		this.xpath = xpath;
		for (Enumeration e = Step.split(xpath, "/").elements(); e.hasMoreElements();) {
			String step = (String)e.nextElement();

			if (step.trim().length() > 0) {
				steps.add(new Step(step));
			}
		}
	}

	/**
	 * Returns the number of steps.
	 *
	 * @return int - The number of steps; 0 for "/".
	 */
	public int getNumberOfSteps()
	{
		return steps.size();
	}

	/**
	 * Returns one step.
	 *
	 * @param index - The step's index, from 0.
	 * @return Step - The step.
	 */
	public Step getStepAt(int index)
	{
		return (Step)steps.get(index);
	}

	/**
	 * Returns the XPath as it was given.
	 *
	 * @return String - The XPath's text.
	 */
	public String toString()
	{
		return xpath;
	}
}
