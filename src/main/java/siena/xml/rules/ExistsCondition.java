package siena.xml.rules;

/**
 * A condition on whether something is there at all.
 */
public class ExistsCondition
{
	private boolean exists = true;

	/**
	 * Makes an exists condition.
	 *
	 * @param exists - True to ask for presence, false to ask for absence.
	 */
	public ExistsCondition(boolean exists)
	{
		this.exists = exists;
	}

	/**
	 * Checks an argument against the condition.
	 *
	 * @param arg - The argument; null when absent.
	 * @return boolean - True when its presence is the one asked for.
	 */
	public boolean meetCondition(Object arg)
	{
		return (arg != null) == exists;
	}
}
