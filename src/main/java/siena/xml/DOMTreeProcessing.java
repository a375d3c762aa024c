package siena.xml;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers that find, count, read and build DOM nodes.
 */
public class DOMTreeProcessing
{
	/** The document that owns the nodes made by createNode, so they can be joined. */
	private static final Document DOCUMENT = new CoreDocumentImpl();

	/**
	 * Finds the first child element with a tag.
	 *
	 * @param name - The tag.
	 * @param parent - The node whose children are searched.
	 * @return Node - The child, or null when there is none.
	 */
	public static Node findChildByName(String name, Node parent)
	{
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && name.equals(child.getNodeName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Counts the other element siblings with the node's tag, on both sides of it.
	 *
	 * @param node - The node.
	 * @return int - The number of such siblings.
	 */
	public static int countSameTagSiblings(Node node)
	{
		int count = 0;

		for (Node sibling = (node.getParentNode() == null) ? null : node.getParentNode().getFirstChild();
			 sibling != null; sibling = sibling.getNextSibling()) {
			if (sibling != node && sibling instanceof Element
				&& sibling.getNodeName().equals(node.getNodeName())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns the value of a node: an element's text child, or any other node's own value.
	 *
	 * @param node - The node.
	 * @return String - The value, or null for an element with no text child.
	 */
	public static String getNodeValue(Node node)
	{
		Node text = (node instanceof Element) ? textChild(node) : node;

		return (text == null) ? null : text.getNodeValue();
	}

	/**
	 * Makes an element of the shared document.
	 *
	 * @param tag - The element's tag.
	 * @param value - The text it holds, or null for none.
	 * @return Node - The element.
	 */
	public static Node createNode(String tag, String value)
	{
		Element element = DOCUMENT.createElement(tag);

		if (value != null) {
			element.appendChild(DOCUMENT.createTextNode(value));
		}
		return element;
	}

	/**
	 * Sets the text of an element, adding a text child when it has none.
	 *
	 * @param node - The element.
	 * @param value - The text.
	 */
	public static void setValue(Node node, String value)
	{
		Node text = textChild(node);

		if (text == null) {
			node.appendChild(node.getOwnerDocument().createTextNode(value));
		} else {
			text.setNodeValue(value);
		}
	}

	/**
	 * Finds the first text child of a node.
	 *
	 * @param node - The node.
	 * @return Node - The text child, or null.
	 */
	private static Node textChild(Node node)
	{
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				return child;
			}
		}
		return null;
	}
}
