package siena.xml;

import java.util.HashMap;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an XML Schema into rules: the declared type of each declared element.
 */
public class XSchemaProcessor
{
	private static final String XS = "http://www.w3.org/2001/XMLSchema";

	private HashMap xmlRules = new HashMap();

	/**
	 * Parses a schema and records the declared type of each element it declares.
	 *
	 * @param file - The schema file.
	 * @exception Exception - The file could not be read or parsed.
	 */
	public void setXSchema(String file) throws Exception
	{
		DOMParser parser = new DOMParser();
		NodeList elements = null;

		parser.parse(file);
		elements = parser.getDocument().getElementsByTagNameNS(XS, "element");
		xmlRules = new HashMap();
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element)elements.item(i);
			String type = element.getAttribute("type");

			if (element.hasAttribute("name")) {
				xmlRules.put(element.getAttribute("name"), type.substring(type.indexOf(':') + 1));
			}
		}
	}

	/**
	 * Returns the rules read from the schema.
	 *
	 * @return HashMap - The local name of each element's declared type ("" when it has none),
	 *                   by the element's name.
	 */
	public HashMap getXMLRules()
	{
		return xmlRules;
	}
}
