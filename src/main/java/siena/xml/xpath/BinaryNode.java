package siena.xml.xpath;

/**
 * A node of a binary tree: some data and two children.
 */
public class BinaryNode
{
	private Object data = null;
	private BinaryNode leftChild = null;
	private BinaryNode rightChild = null;

	/**
	 * Makes a node.
	 *
	 * @param data - The node's data.
	 * @param leftChild - The left child, or null.
	 * @param rightChild - The right child, or null.
	 */
	public BinaryNode(Object data, BinaryNode leftChild, BinaryNode rightChild)
	{
		this.data = data;
		this.leftChild = leftChild;
		this.rightChild = rightChild;
	}

	/**
	 * Returns the node's data.
	 *
	 * @return Object - The data.
	 */
	public Object getData()
	{
		return data;
	}

	/**
	 * Returns the left child.
	 *
	 * @return BinaryNode - The left child, or null.
	 */
	public BinaryNode getLeftChild()
	{
		return leftChild;
	}

	/**
	 * Returns the right child.
	 *
	 * @return BinaryNode - The right child, or null.
	 */
	public BinaryNode getRightChild()
	{
		return rightChild;
	}
}
