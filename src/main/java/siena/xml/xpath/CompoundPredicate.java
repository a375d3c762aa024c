package siena.xml.xpath;

/**
 * A predicate of terms joined by "and" and "or", kept as a tree: inner nodes hold "AND" or "OR",
 * leaves hold the predicate objects of the terms.
 */
public class CompoundPredicate
{
	private BinaryNode tree = null;

	/**
	 * Parses a compound predicate; "and" binds tighter than "or" and parentheses group.
	 *
	 * @param text - The predicate's text, with or without its brackets.
	 */
	public CompoundPredicate(String text)
	{
		text = text.trim();
		if (text.startsWith("[") && text.endsWith("]")) {
			text = text.substring(1, text.length() - 1);
		}
		tree = parse(text);
	}

	/**
	 * Returns the tree of the predicate.
	 *
	 * @return BinaryNode - The root of the tree.
	 */
	public BinaryNode getTree()
	{
		return tree;
	}

	/**
	 * Builds the tree of one term.
	 *
	 * @param text - The term's text.
	 * @return BinaryNode - The term's tree.
	 */
	private BinaryNode parse(String text)
	{
		text = text.trim();
		while (text.startsWith("(") && Step.find(text, ")", 0) == text.length() - 1) {
			text = text.substring(1, text.length() - 1).trim();
		}
		String[] operators = {" or ", " and "};

		for (int i = 0; i < operators.length; i++) {
			int index = Step.find(text, operators[i], 0);

			if (index >= 0) {
				return new BinaryNode(operators[i].trim().toUpperCase(),
									  parse(text.substring(0, index)),
									  parse(text.substring(index + operators[i].length())));
			}
		}
		return new BinaryNode(Step.createPredicate(text), null, null);
	}
}
