package siena.xml.xpath;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One step of an XPath: a node test (an element name) and the predicates written after it in
 * brackets. It also holds the parsing helpers the predicate classes share.
 */
public class Step
{
	private String nodeTest = null;
	private Vector predicates = new Vector();

	/**
	 * Splits a step such as "item [name = 'a'][2]" into its node test and predicates.
	 *
	 * @param text - The text of the step.
	 */
	public Step(String text)
	{
		int start = find(text, "[", 0);

		nodeTest = (start < 0 ? text : text.substring(0, start)).trim();
		while (start >= 0) {
			int end = find(text, "]", start);

			predicates.add(createPredicate(text.substring(start + 1, end)));
			start = find(text, "[", end + 1);
		}
	}

	/**
	 * Returns the node test of the step.
	 *
	 * @return String - The element name the step selects.
	 */
	public String getNodeTest()
	{
		return nodeTest;
	}

	/**
	 * Returns the predicates of the step.
	 *
	 * @return Enumeration - The predicate objects, in written order.
	 */
	public Enumeration predicates()
	{
		return predicates.elements();
	}

	/**
	 * Makes the predicate object for the text inside one pair of brackets.
	 *
	 * @param text - The predicate's text.
	 * @return Object - A CompoundPredicate, ComparisonPredicate, EqualityPredicate or
	 *                  FunctionPredicate.
	 * @exception IllegalArgumentException - The text is no predicate.
	 */
	static Object createPredicate(String text)
	{
		text = text.trim();
		if (find(text, " and ", 0) >= 0 || find(text, " or ", 0) >= 0) {
			return new CompoundPredicate(text);
		}
		if (ComparisonPredicate.operator(text) != null) {
			return new ComparisonPredicate(text);
		}
		int equals = find(text, "=", 0);

		if (equals >= 0) {
			return new EqualityPredicate(text.substring(0, equals).trim(),
										 text.substring(equals + 1).trim());
		}
		if (text.matches("\\d+")) {
			return new EqualityPredicate("position()", text);
		}
		if (text.matches("[\\w.-]+\\s*\\(.*\\)")) {
			return new FunctionPredicate(text);
		}
		throw new IllegalArgumentException("Not a predicate: [" + text + "]");
	}

	/**
	 * Finds a token outside quotes, brackets and parentheses. A closing bracket or parenthesis
	 * is found where it closes the one open at the start.
	 *
	 * @param text - The text searched.
	 * @param token - The token looked for.
	 * @param from - The index the search starts at.
	 * @return int - The index of the token, or -1.
	 */
	static int find(String text, String token, int from)
	{
		int depth = 0;
		char quote = 0;

		for (int i = from; i < text.length(); i++) {
			char c = text.charAt(i);

			if (quote != 0) {
				quote = (c == quote) ? 0 : quote;
				continue;
			}
			if (c == ']' || c == ')') {
				depth--;
			}
			if (depth == 0 && text.startsWith(token, i)) {
				return i;
			}
			if (c == '[' || c == '(') {
				depth++;
			} else if (c == '"' || c == '\'') {
				quote = c;
			}
		}
		return -1;
	}

	/**
	 * Splits a text at each separator outside quotes, brackets and parentheses.
	 *
	 * @param text - The text.
	 * @param separator - The separator.
	 * @return Vector - The pieces, empty ones included.
	 */
	static Vector split(String text, String separator)
	{
		Vector pieces = new Vector();
		int start = 0;

		for (int end = find(text, separator, 0); end >= 0; end = find(text, separator, start)) {
			pieces.add(text.substring(start, end));
			start = end + separator.length();
		}
		pieces.add(text.substring(start));
		return pieces;
	}

	/**
	 * Tells whether a text is wrapped in quotes.
	 *
	 * @param text - The text.
	 * @return boolean - True when it starts and ends with the same quote.
	 */
	static boolean isQuoted(String text)
	{
		return text.length() > 1 && (text.charAt(0) == '"' || text.charAt(0) == '\'')
			   && text.charAt(text.length() - 1) == text.charAt(0);
	}

	/**
	 * Removes the quotes around a text.
	 *
	 * @param text - The text.
	 * @return String - The text without its surrounding quotes, if it had any.
	 */
	static String unquote(String text)
	{
		return isQuoted(text) ? text.substring(1, text.length() - 1) : text;
	}
}
