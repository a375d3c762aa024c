/*
 * Stand-in for the event notification service's siena.Filter, which no package registry serves:
 * only the members this project calls. Each constraint is kept as its operator and value.
 */
package siena;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * A subscription: constraints on the attributes of the notifications wanted.
 */
public class Filter
{
	private Vector names = new Vector();
	private HashMap constraints = new HashMap();

	/**
	 * Adds a constraint on an attribute.
	 *
	 * @param name - The attribute's name.
	 * @param op - The operator: "any" (the attribute exists), "=", "!=", "<", ">", "<=", ">=",
	 *             "contains" or "starts-with".
	 * @param value - The value compared with, a Long, Double or String; null for "any".
	 */
	public void addConstraint(String name, String op, Object value)
	{
		if (!constraints.containsKey(name)) {
			names.add(name);
			constraints.put(name, new Vector());
		}
		((Vector)constraints.get(name)).add(value == null ? op
				: op + " " + (value instanceof String ? "\"" + value + "\"" : value));
	}

	/**
	 * Returns the names of the constrained attributes.
	 *
	 * @return Iterator - The names, in the order they were first constrained.
	 */
	public Iterator constraintNamesIterator()
	{
		return names.iterator();
	}

	/**
	 * Returns the constraints on one attribute.
	 *
	 * @param name - The attribute's name.
	 * @return Iterator - Its constraints, each as "op value"; none when it has none.
	 */
	public Iterator constraintsIterator(String name)
	{
		return constraints.containsKey(name) ? ((Vector)constraints.get(name)).iterator()
				: new Vector().iterator();
	}

	/**
	 * Returns the filter as text.
	 *
	 * @return String - Each constraint as "name op value", joined by " and ".
	 */
	public String toString()
	{
		StringBuffer text = new StringBuffer();
		for (Iterator i = names.iterator(); i.hasNext();) {
			String name = (String)i.next();
			for (Iterator j = constraintsIterator(name); j.hasNext();)
				text.append(text.length() == 0 ? "" : " and ").append(name + " " + j.next());
		}
		return text.toString();
	}
}
