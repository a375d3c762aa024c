package siena.xml;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import siena.Filter;
import siena.Notifiable;
import siena.Notification;
import siena.SienaException;
import siena.xml.rules.EqualityCondition;
import siena.xml.xpath.BinaryNode;
import siena.xml.xpath.ComparisonPredicate;
import siena.xml.xpath.CompoundPredicate;
import siena.xml.xpath.EqualityPredicate;
import siena.xml.xpath.FunctionPredicate;
import siena.xml.xpath.Step;
import siena.xml.xpath.XPath;

/**
 * Wraps a subscriber's Notifiable. It turns XPaths into the service's filters, and when the
 * service hands it a notification it reads the XML document carried under "_xml" (writeUTF
 * text, gzipped) and checks it exactly against those XPaths. A matching notification is kept,
 * the attached observers are informed, and it is handed on to the wrapped Notifiable.
 */
public class XMLSubscriptionHandler implements Notifiable
{
	/** The local names of the schema types whose values are integers. */
	private static final String INTEGER_TYPES =
		"(nonPositive|negative|nonNegative|positive)?[Ii]nteger|(unsigned)?([Ii]nt|[Ll]ong|[Ss]hort|[Bb]yte)";

	/** The local names of the schema types whose values are doubles. */
	private static final String DECIMAL_TYPES = "decimal|double|float";

	private Notifiable notifiable = null;
	private Notification notification = null;
	private Vector observers = new Vector();
	private Vector xpaths = new Vector();
	private HashMap rules = null;

	/**
	 * Makes a handler around a subscriber.
	 *
	 * @param notifiable - The subscriber that gets the matching notifications.
	 */
	public XMLSubscriptionHandler(Notifiable notifiable)
	{
		this.notifiable = notifiable;
	}

	/**
	 * Returns the wrapped subscriber.
	 *
	 * @return Notifiable - The subscriber.
	 */
	public Notifiable getNotifiable()
	{
		return notifiable;
	}

	/**
	 * Returns the last notification whose document matched.
	 *
	 * @return Notification - The notification, or null before the first match.
	 */
	public Notification getNotification()
	{
		return notification;
	}

	/**
	 * Attaches an observer.
	 *
	 * @param observer - The observer.
	 */
	public void attach(Observer observer)
	{
		observers.add(observer);
	}

	/**
	 * Detaches an observer.
	 *
	 * @param observer - The observer.
	 */
	public void detach(Observer observer)
	{
		observers.remove(observer);
	}

	/**
	 * Returns the attached observers.
	 *
	 * @return Enumeration - The observers.
	 */
	public Enumeration observers()
	{
		return observers.elements();
	}

	/**
	 * Calls update on each attached observer.
	 */
	public void inform()
	{
		for (Enumeration e = observers(); e.hasMoreElements();) {
			((Observer)e.nextElement()).update(this);
		}
	}

	/**
	 * Reads the XML Schema that declares the documents' elements and their types.
	 *
	 * @param file - The schema file.
	 * @exception SienaException - The file could not be read as a schema.
	 */
	public void setStylesheet(String file) throws SienaException
	{
		XSchemaProcessor processor = new XSchemaProcessor();

		try {
			processor.setXSchema(file);
		} catch (Exception e) {
			throw new SienaException("Cannot read the stylesheet " + file + ": " + e);
		}
		rules = processor.getXMLRules();
	}

	/**
	 * Turns an XPath into the filters to subscribe with, and keeps it to check the documents of
	 * the notifications received. Each step's element must exist; the predicates add the
	 * constraints a filter can express, with values typed by the schema. Each alternative of an
	 * "or" gives its own filter.
	 *
	 * @param xpath - The XPath.
	 * @return Filter[] - One filter for each alternative.
	 * @exception SienaException - No stylesheet is set, the XPath is malformed, or it names an
	 *                             element the schema does not declare.
	 */
	public Filter[] buildFilter(String xpath) throws SienaException
	{
		Vector alternatives = constraint(null, null, null);
		Filter[] filters = null;
		XPath path = null;

		if (rules == null) {
			throw new SienaException("No stylesheet is set.");
		}
		try {
			path = new XPath(xpath);
		} catch (RuntimeException e) {
			throw new SienaException("Malformed XPath " + xpath + ": " + e);
		}
		for (int i = 0; i < path.getNumberOfSteps(); i++) {
			alternatives = and(alternatives, constraint(path.getStepAt(i).getNodeTest(), "any", null));
			for (Enumeration e = path.getStepAt(i).predicates(); e.hasMoreElements();) {
				alternatives = and(alternatives, constraints(e.nextElement()));
			}
		}
		filters = new Filter[alternatives.size()];
		for (int i = 0; i < filters.length; i++) {
			filters[i] = new Filter();
			for (Enumeration e = ((Vector)alternatives.get(i)).elements(); e.hasMoreElements();) {
				Object[] constraint = (Object[])e.nextElement();

				filters[i].addConstraint((String)constraint[0], (String)constraint[1], constraint[2]);
			}
		}
		xpaths.add(path);
		return filters;
	}

	/**
	 * Receives a notification: when its document matches one of the XPaths, keeps it, informs
	 * the observers and hands it on to the wrapped subscriber.
	 *
	 * @param n - The notification.
	 * @exception SienaException - The notification has no readable document, or the subscriber
	 *                             failed.
	 */
	public void notify(Notification n) throws SienaException
	{
		DOMParser parser = new DOMParser();

		try {
			ObjectInputStream stream = new ObjectInputStream(new GZIPInputStream(
					new ByteArrayInputStream((byte[])n.getAttribute("_xml"))));

			parser.parse(new InputSource(new StringReader(stream.readUTF())));
		} catch (Exception e) {
			throw new SienaException("The notification carries no readable _xml document: " + e);
		}
		for (Enumeration e = xpaths.elements(); e.hasMoreElements();) {
			if (matches((XPath)e.nextElement(), parser.getDocument())) {
				notification = n;
				inform();
				notifiable.notify(n);
				return;
			}
		}
	}

	/**
	 * Makes the alternatives of one constraint.
	 *
	 * @param name - The element constrained, or null for no constraint at all.
	 * @param op - The operator.
	 * @param value - The value, or null.
	 * @return Vector - One alternative holding the constraint.
	 * @exception SienaException - The schema does not declare the element.
	 */
	private Vector constraint(String name, String op, Object value) throws SienaException
	{
		Vector alternatives = new Vector();

		alternatives.add(new Vector());
		if (name != null && !rules.containsKey(name)) {
			throw new SienaException("The stylesheet declares no element " + name + ".");
		}
		if (name != null) {
			((Vector)alternatives.get(0)).add(new Object[] {name, op, value});
		}
		return alternatives;
	}

	/**
	 * Joins two sets of alternatives with "and": each of the one with each of the other.
	 *
	 * @param left - The first alternatives.
	 * @param right - The second alternatives.
	 * @return Vector - The joined alternatives.
	 */
	private Vector and(Vector left, Vector right)
	{
		Vector alternatives = new Vector();

		for (Enumeration l = left.elements(); l.hasMoreElements();) {
			Vector alternative = (Vector)l.nextElement();

			for (Enumeration r = right.elements(); r.hasMoreElements();) {
				Vector both = new Vector(alternative);

				both.addAll((Vector)r.nextElement());
				alternatives.add(both);
			}
		}
		return alternatives;
	}

	/**
	 * Makes the alternatives of the constraints a predicate gives.
	 *
	 * @param predicate - A predicate object or a node of a compound predicate's tree.
	 * @return Vector - The alternatives.
	 * @exception SienaException - The predicate names an undeclared element or a value the
	 *                             element's type does not allow.
	 */
	private Vector constraints(Object predicate) throws SienaException
	{
		if (predicate instanceof CompoundPredicate) {
			return constraints(((CompoundPredicate)predicate).getTree());
		}
		if (predicate instanceof BinaryNode) {
			BinaryNode tree = (BinaryNode)predicate;
			Vector left = null;

			if (tree.getLeftChild() == null) {
				return constraints(tree.getData());
			}
			left = constraints(tree.getLeftChild());
			if (tree.getData().equals("AND")) {
				return and(left, constraints(tree.getRightChild()));
			}
			left.addAll(constraints(tree.getRightChild()));
			return left;
		}
		if (predicate instanceof EqualityPredicate) {
			EqualityPredicate equality = (EqualityPredicate)predicate;

			if (equality.getTarget().indexOf('(') >= 0) {
				return argumentsExist(new FunctionPredicate(equality.getTarget()));
			}
			return constraint(equality.getTarget(), (predicate instanceof ComparisonPredicate)
							  ? ((ComparisonPredicate)predicate).getOp() : "=", typedValue(equality));
		}
		FunctionPredicate function = (FunctionPredicate)predicate;
		String name = function.getFunctionName();

		if (name.matches("contains|substring|substring-before|substring-after|starts-with")
			&& function.getNumberOfArgs() == 2 && !function.isArgAQuotedString(0)
			&& function.isArgAQuotedString(1)) {
			return constraint(function.getStringArgAt(0), name.equals("starts-with") ? name : "contains",
							  function.getStringArgAt(1));
		}
		return argumentsExist(function);
	}

	/**
	 * Makes an "exists" constraint on each unquoted argument of a function.
	 *
	 * @param function - The function.
	 * @return Vector - The alternative holding the constraints.
	 * @exception SienaException - An argument is an undeclared element.
	 */
	private Vector argumentsExist(FunctionPredicate function) throws SienaException
	{
		Vector alternatives = constraint(null, null, null);

		for (int i = 0; i < function.getNumberOfArgs(); i++) {
			if (!function.isArgAQuotedString(i)) {
				alternatives = and(alternatives, constraint(function.getStringArgAt(i), "any", null));
			}
		}
		return alternatives;
	}

	/**
	 * Types the value of a predicate by the schema type of its element: a Long for integer
	 * types, a Double for decimal ones, else a String; an untyped element takes the value's own
	 * kind.
	 *
	 * @param predicate - The predicate.
	 * @return Object - The typed value.
	 * @exception SienaException - The value is not of the element's type.
	 */
	private Object typedValue(EqualityPredicate predicate) throws SienaException
	{
		Object type = rules.get(predicate.getTarget());
		String typeName = (type == null) ? "" : (String)type;
		boolean integer = typeName.matches(INTEGER_TYPES)
						  || typeName.length() == 0 && predicate.isIntegerComparison();
		boolean decimal = typeName.matches(DECIMAL_TYPES)
						  || typeName.length() == 0 && predicate.isDoubleComparison();

		if (integer && !predicate.isIntegerComparison() || decimal && predicate.isStringComparison()) {
			throw new SienaException(predicate.getStringValue() + " is no value of the type " + typeName
									 + " of " + predicate.getTarget() + ".");
		}
		return integer ? Long.valueOf(predicate.getIntValue())
			   : decimal ? Double.valueOf(predicate.getDoubleValue()) : predicate.getStringValue();
	}

	/**
	 * Tells whether a document matches an XPath: each step keeps the child elements of the
	 * nodes kept so far that have its tag and pass its predicates.
	 *
	 * @param path - The XPath.
	 * @param document - The document.
	 * @return boolean - True when a node is left after the last step.
	 */
	private boolean matches(XPath path, Node document)
	{
		Vector nodes = new Vector();

		nodes.add(document);
		for (int i = 0; i < path.getNumberOfSteps(); i++) {
			Step step = path.getStepAt(i);
			Vector selected = new Vector();

			for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
				for (Node child = ((Node)e.nextElement()).getFirstChild(); child != null;
					 child = child.getNextSibling()) {
					boolean passes = child instanceof Element && child.getNodeName().equals(step.getNodeTest());

					for (Enumeration p = step.predicates(); passes && p.hasMoreElements();) {
						passes = evaluate(p.nextElement(), child);
					}
					if (passes) {
						selected.add(child);
					}
				}
			}
			nodes = selected;
		}
		return !nodes.isEmpty();
	}

	/**
	 * Evaluates a predicate on a node.
	 *
	 * @param predicate - A predicate object or a node of a compound predicate's tree.
	 * @param node - The node.
	 * @return boolean - True when the node passes.
	 */
	private boolean evaluate(Object predicate, Node node)
	{
		if (predicate instanceof CompoundPredicate) {
			return evaluate(((CompoundPredicate)predicate).getTree(), node);
		}
		if (predicate instanceof BinaryNode) {
			BinaryNode tree = (BinaryNode)predicate;

			if (tree.getLeftChild() == null) {
				return evaluate(tree.getData(), node);
			}
			return tree.getData().equals("AND")
				   ? evaluate(tree.getLeftChild(), node) && evaluate(tree.getRightChild(), node)
				   : evaluate(tree.getLeftChild(), node) || evaluate(tree.getRightChild(), node);
		}
		if (predicate instanceof EqualityPredicate) {
			return compare((EqualityPredicate)predicate, node);
		}
		FunctionPredicate function = (FunctionPredicate)predicate;
		String value = functionValue(function, node);

		if (function.getFunctionName().matches("last|position|string-length")) {
			return value.equals(String.valueOf(position(node)));
		}
		return value != null && value.length() > 0 && !value.equals("false");
	}

	/**
	 * Evaluates an equality or comparison on a node: equality through an EqualityCondition,
	 * the other operators on numbers.
	 *
	 * @param predicate - The predicate.
	 * @param node - The node.
	 * @return boolean - True when the node passes.
	 */
	private boolean compare(EqualityPredicate predicate, Node node)
	{
		String op = (predicate instanceof ComparisonPredicate) ? ((ComparisonPredicate)predicate).getOp() : "=";
		double number = predicate.getDoubleValue();

		if (op.matches("!?=")) {
			return (predicate.isStringComparison()
					? new EqualityCondition(predicate.getStringValue(), op.equals("="))
					: new EqualityCondition(number, op.equals("="))).meetCondition(operand(predicate.getTarget(), node));
		}
		try {
			double value = Double.parseDouble(valueOf(predicate.getTarget(), node).trim());

			return op.equals("<") ? value < number : op.equals(">") ? value > number
				   : op.equals("<=") ? value <= number : value >= number;
		} catch (RuntimeException e) {
			// No value, or no number.
			return false;
		}
	}

	/**
	 * Finds what an expression of a predicate stands for on a node.
	 *
	 * @param expression - A child's name or a function call.
	 * @param node - The node.
	 * @return Object - The child (a Node, or null when it has none) or the function's value.
	 */
	private Object operand(String expression, Node node)
	{
		return (expression.indexOf('(') >= 0) ? functionValue(new FunctionPredicate(expression), node)
			   : DOMTreeProcessing.findChildByName(expression, node);
	}

	/**
	 * Returns the value of an expression of a predicate on a node.
	 *
	 * @param expression - A child's name or a function call.
	 * @param node - The node.
	 * @return String - The child's value or the function's value; null when there is none.
	 */
	private String valueOf(String expression, Node node)
	{
		Object operand = operand(expression, node);

		return (operand instanceof Node) ? DOMTreeProcessing.getNodeValue((Node)operand) : (String)operand;
	}

	/**
	 * Computes a function on a node. Unquoted arguments are the values of children; in this
	 * dialect substring(a, s) means a contains s.
	 *
	 * @param function - The function.
	 * @param node - The node.
	 * @return String - The value; "true" or "false" for a test; null for an unknown function.
	 */
	private String functionValue(FunctionPredicate function, Node node)
	{
		String name = function.getFunctionName();
		String[] args = new String[Math.max(2, function.getNumberOfArgs())];
		StringBuffer concat = new StringBuffer();
		int index = 0;

		if (name.equals("position") || name.equals("last")) {
			return String.valueOf(name.equals("last") ? DOMTreeProcessing.countSameTagSiblings(node) + 1
								  : position(node));
		}
		for (int i = 0; i < args.length; i++) {
			args[i] = (i >= function.getNumberOfArgs()) ? ""
					  : function.isArgAQuotedString(i) ? function.getStringArgAt(i)
					  : valueOf(function.getStringArgAt(i), node);
			args[i] = (args[i] == null) ? "" : args[i];
			concat.append(args[i]);
		}
		index = args[0].indexOf(args[1]);
		if (name.equals("concat") || name.equals("string-length")) {
			return name.equals("concat") ? concat.toString() : String.valueOf(args[0].length());
		}
		if (name.matches("contains|substring|starts-with")) {
			return String.valueOf(name.equals("starts-with") ? index == 0 : index >= 0);
		}
		if (name.matches("substring-before|substring-after")) {
			return (index < 0) ? "" : name.equals("substring-before") ? args[0].substring(0, index)
				   : args[0].substring(index + args[1].length());
		}
		return null;
	}

	/**
	 * Returns the position of an element among the siblings with its tag.
	 *
	 * @param node - The element.
	 * @return int - The position, from 1.
	 */
	private int position(Node node)
	{
		int position = 1;

		for (Node sibling = node.getPreviousSibling(); sibling != null; sibling = sibling.getPreviousSibling()) {
			if (sibling.getNodeName().equals(node.getNodeName())) {
				position++;
			}
		}
		return position;
	}
}
