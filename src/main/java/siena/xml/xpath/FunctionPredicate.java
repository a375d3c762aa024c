package siena.xml.xpath;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A predicate that calls a function, such as [contains(name, "bob")]. Quotes are removed from
 * the arguments, and which ones were quoted is remembered.
 */
public class FunctionPredicate
{
	private static final String STRING_FUNCTIONS =
		"substring|substring-after|substring-before|concat|contains|starts-with|string-length";

	private String functionName = null;
	private Vector args = new Vector();
	private Vector quoted = new Vector();

	/**
	 * Splits a function call into its name and arguments.
	 *
	 * @param text - The call's text.
	 */
	public FunctionPredicate(String text)
	{
		int open = text.indexOf('(');
		String argText = text.substring(open + 1, text.lastIndexOf(')'));
		Enumeration e = Step.split(argText, ",").elements();

		functionName = text.substring(0, open).trim();
		while (argText.trim().length() > 0 && e.hasMoreElements()) {
			String arg = ((String)e.nextElement()).trim();

			args.add(Step.unquote(arg));
			quoted.add(Boolean.valueOf(Step.isQuoted(arg)));
		}
	}

	/**
	 * Returns the function's name.
	 *
	 * @return String - The name.
	 */
	public String getFunctionName()
	{
		return functionName;
	}

	/**
	 * Returns the number of arguments.
	 *
	 * @return int - The number of arguments.
	 */
	public int getNumberOfArgs()
	{
		return args.size();
	}

	/**
	 * Returns one argument, without quotes.
	 *
	 * @param index - The argument's index, from 0.
	 * @return String - The argument.
	 */
	public String getStringArgAt(int index)
	{
		return (String)args.get(index);
	}

	/**
	 * Tells whether an argument was written in quotes, as a literal.
	 *
	 * @param index - The argument's index, from 0.
	 * @return boolean - True for a quoted argument.
	 */
	public boolean isArgAQuotedString(int index)
	{
		return ((Boolean)quoted.get(index)).booleanValue();
	}

	/**
	 * Tells whether the function is one of the string functions.
	 *
	 * @return boolean - True for substring, substring-after, substring-before, concat,
	 *                   contains, starts-with and string-length.
	 */
	public boolean isPredicateStringFunction()
	{
		return functionName.matches(STRING_FUNCTIONS);
	}
}
