package siena.xml.rules;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import siena.xml.DOMTreeProcessing;

/**
 * A condition that a value, or a relation of a node, equals a target; or, with the flag false,
 * that it does not. A String target is a plain value, or a relation: "sibling NAME" (a sibling
 * element has the tag NAME), "sibling NAME@ATTR" (such a sibling carries ATTR) and
 * "parent NAME@ATTR" (the parent, whose tag is NAME or NAME is any, carries ATTR).
 */
public class EqualityCondition
{
	private Object target = null;
	private boolean equal = true;

	/**
	 * Makes a condition on a string value or a relation.
	 *
	 * @param target - The value or relation.
	 * @param equal - True for equals, false for not equals.
	 */
	public EqualityCondition(String target, boolean equal)
	{
		this.target = target;
		this.equal = equal;
	}

	/**
	 * Makes a condition on an integer value.
	 *
	 * @param target - The value.
	 * @param equal - True for equals, false for not equals.
	 */
	public EqualityCondition(long target, boolean equal)
	{
		this.target = Long.valueOf(target);
		this.equal = equal;
	}

	/**
	 * Makes a condition on a double value.
	 *
	 * @param target - The value.
	 * @param equal - True for equals, false for not equals.
	 */
	public EqualityCondition(double target, boolean equal)
	{
		this.target = Double.valueOf(target);
		this.equal = equal;
	}

	/**
	 * Checks an argument against the condition.
	 *
	 * @param arg - A String value, or a Node whose value or relations are checked.
	 * @return boolean - True when the argument's equality to the target is the one asked for.
	 */
	public boolean meetCondition(Object arg)
	{
		return found(arg) == equal;
	}

	/**
	 * Tells whether the argument equals the target.
	 *
	 * @param arg - A String value, or a Node.
	 * @return boolean - True when it does.
	 */
	private boolean found(Object arg)
	{
		String text = target.toString();
		String value = null;

		if (target instanceof String && (text.startsWith("sibling ") || text.startsWith("parent "))) {
			String name = text.substring(text.indexOf(' ') + 1);
			String attribute = (name.indexOf('@') < 0) ? null : name.substring(name.indexOf('@') + 1);
			Node node = (Node)arg;
			Node parent = (node == null) ? null : node.getParentNode();

			name = (attribute == null) ? name : name.substring(0, name.indexOf('@'));
			if (text.startsWith("parent ")) {
				return parent instanceof Element && attribute != null
					   && (name.equals("any") || name.equals(parent.getNodeName()))
					   && ((Element)parent).hasAttribute(attribute);
			}
			for (Node sibling = (parent == null) ? null : parent.getFirstChild(); sibling != null;
				 sibling = sibling.getNextSibling()) {
				if (sibling != node && sibling instanceof Element && name.equals(sibling.getNodeName())
					&& (attribute == null || ((Element)sibling).hasAttribute(attribute))) {
					return true;
				}
			}
			return false;
		}
		value = (arg instanceof Node) ? DOMTreeProcessing.getNodeValue((Node)arg) : (String)arg;
		try {
			return (target instanceof Long) ? Long.parseLong(value.trim()) == ((Long)target).longValue()
				   : (target instanceof Double) ? Double.parseDouble(value.trim()) == ((Double)target).doubleValue()
				   : text.equals(value);
		} catch (RuntimeException e) {
			// A value that is absent or no number of the target's type.
			return false;
		}
	}
}
