package siena.xml.xpath;

/**
 * A predicate of the form "left op right" with op one of "<=", ">=", "!=", "<" and ">", such
 * as [value > 10]. The left side is the target and the right side the value.
 */
public class ComparisonPredicate extends EqualityPredicate
{
	private static final String[] OPERATORS = {"<=", ">=", "!=", "<", ">"};

	private String op = null;

	/**
	 * Splits a comparison at its operator.
	 *
	 * @param text - The comparison's text.
	 */
	public ComparisonPredicate(String text)
	{
		this(text, operator(text));
	}

	/**
	 * Splits a comparison at an operator found in it.
	 *
	 * @param text - The comparison's text.
	 * @param op - The operator.
	 */
	private ComparisonPredicate(String text, String op)
	{
		super(text.substring(0, Step.find(text, op, 0)).trim(),
			  text.substring(Step.find(text, op, 0) + op.length()));
		this.op = op;
	}

	/**
	 * Finds the operator of a comparison.
	 *
	 * @param text - The comparison's text.
	 * @return String - The first operator found outside quotes and parentheses, or null.
	 */
	static String operator(String text)
	{
		for (int i = 0; i < OPERATORS.length; i++) {
			if (Step.find(text, OPERATORS[i], 0) >= 0) {
				return OPERATORS[i];
			}
		}
		return null;
	}

	/**
	 * Returns the left side.
	 *
	 * @return String - The element name or function call compared.
	 */
	public String getStringArg()
	{
		return getTarget();
	}

	/**
	 * Returns the operator.
	 *
	 * @return String - The operator.
	 */
	public String getOp()
	{
		return op;
	}

	/**
	 * Returns the right side as an integer.
	 *
	 * @return long - The right side; 0 when it is no integer.
	 */
	public long getIntegerArg()
	{
		return getIntValue();
	}

	/**
	 * Returns the right side as a double.
	 *
	 * @return double - The right side; NaN when it is no number.
	 */
	public double getDoubleArg()
	{
		return getDoubleValue();
	}

	/**
	 * Tells whether the right side is an integer.
	 *
	 * @return boolean - True for an integer.
	 */
	public boolean isThereAnIntegerArg()
	{
		return isIntegerComparison();
	}
}
