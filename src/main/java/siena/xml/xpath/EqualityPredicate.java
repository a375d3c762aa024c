package siena.xml.xpath;

/**
 * A predicate that compares a target with a value, such as [name = "bob"]. The value is read as
 * an integer, else as a double, else as a string.
 */
public class EqualityPredicate
{
	private String target = null;
	private String stringValue = null;
	private long intValue = 0;
	private double doubleValue = Double.NaN;
	private boolean integerComparison = false;
	private boolean doubleComparison = false;

	/**
	 * Makes an equality predicate.
	 *
	 * @param target - What is compared: an element name or a function call.
	 * @param value - The value, with or without quotes.
	 */
	public EqualityPredicate(String target, String value)
	{
		this.target = target;
		stringValue = Step.unquote(value.trim());
		try {
			doubleValue = Double.parseDouble(stringValue);
			doubleComparison = true;
			intValue = Long.parseLong(stringValue);
			integerComparison = true;
			doubleComparison = false;
		} catch (NumberFormatException e) {
			// The value is as far as it parsed.
		}
	}

	/**
	 * Returns the target.
	 *
	 * @return String - The target.
	 */
	public String getTarget()
	{
		return target;
	}

	/**
	 * Returns the value as written, without quotes.
	 *
	 * @return String - The value.
	 */
	public String getStringValue()
	{
		return stringValue;
	}

	/**
	 * Returns the value as an integer.
	 *
	 * @return long - The value; 0 when it is no integer.
	 */
	public long getIntValue()
	{
		return intValue;
	}

	/**
	 * Returns the value as a double.
	 *
	 * @return double - The value; NaN when it is no number.
	 */
	public double getDoubleValue()
	{
		return doubleValue;
	}

	/**
	 * Tells whether the value is an integer.
	 *
	 * @return boolean - True for an integer value.
	 */
	public boolean isIntegerComparison()
	{
		return integerComparison;
	}

	/**
	 * Tells whether the value is a number but no integer.
	 *
	 * @return boolean - True for a double value.
	 */
	public boolean isDoubleComparison()
	{
		return doubleComparison;
	}

	/**
	 * Tells whether the value is no number.
	 *
	 * @return boolean - True for a string value.
	 */
	public boolean isStringComparison()
	{
		return !integerComparison && !doubleComparison;
	}
}
