/*
 * Builds an HtmlRootTag tree from an XHTML page given as a file path or as a byte buffer. Both
 * entry points take the XML declaration and the DOCTYPE out of the text and store them on the
 * root. They then hand the inherited XmlConfigReader parse a buffer led by the declaration, with
 * the DOCTYPE left out. doCreate turns the parsed document into the tree: createTagTree walks the
 * DOM recursively and gives each node an HtmlTag whose kind is text, comment, tag, cdata, simple,
 * or a w_kind override. The list passed in must be an HtmlRootTag, or a ClassCastException is
 * thrown.
 */
package org.zenvero.stylist.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.zenvero.commons.document.XmlConfigReader;
import org.zenvero.commons.util.FileUtil;
import org.zenvero.stylist.tag.HtmlAttribute;
import org.zenvero.stylist.tag.HtmlRootTag;
import org.zenvero.stylist.tag.HtmlTag;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HtmlConfigReader extends XmlConfigReader {
	/**
	 * Platform line separator appended after each line read from a file.
	 */
	public static final String LINE = System.getProperty("line.separator");
	private String defaultEncode;	

	/**
	 * Splits a page held in memory. With no "<?xml" it returns without touching the root.
	 * Otherwise the declaration, meaning everything up to and including the first "?>", is stored
	 * and leads the parse buffer, followed by the text after the DOCTYPE. Example: "<?xml
	 * version=\"1.0\"?><!DOCTYPE html ... .dtd\"><p/>" is parsed as the declaration plus "<p/>".
	 */
	public void create(String uri,byte[] buf, LinkedList nodeList) throws IOException {
		// The bytes are decoded here, and re-encoded for the parse, with the platform default
		// charset.
		String bufStr = new String(buf);
		int xmlStartPos = bufStr.indexOf("<?xml");
		int xmlEndPos = bufStr.indexOf("?>");
		int dtdStartPos = bufStr.indexOf("<!DOCTYPE");
		int dtdEndPos = bufStr.indexOf("dtd\">");
		String xml = null;
		String dtd = null;
		String xhtml = null;

		if (xmlStartPos < 0) {
			return;
		}
		xml = bufStr.substring(0, xmlEndPos + 2);

		// A DOCTYPE is recognised only by the literal ending dtd"> . Without it, the DOCTYPE text
		// stays in the parse buffer and the stored dtd is null.
		if (dtdEndPos > 0) {
			dtd = bufStr.substring(dtdStartPos, dtdEndPos + 5);
			xhtml = bufStr.substring(dtdEndPos + 5, bufStr.length());
		} else if (xmlStartPos >= 0){
			xhtml = bufStr.substring(xmlEndPos + 2, bufStr.length());
		}
		
		String cnvStr = null;
		if (xml != null) {
			cnvStr = new StringBuffer().append(xml)
	                         .append(xhtml).toString();
		} else if (dtdEndPos > 0){
			cnvStr = xhtml;
		} else {
			cnvStr = bufStr;
		}
		// The list type is checked only after splitting, so the earlier return for a page without
		// a declaration skips it.
		if (nodeList instanceof HtmlRootTag) {
			HtmlRootTag top = (HtmlRootTag)nodeList;
			top.setXml(xml);
			top.setDtd(dtd);
			
			super.create(uri,cnvStr.getBytes(), nodeList);
			return;
		} else {
			throw new ClassCastException("filed cast HtmlRootTag => " + nodeList.getClass().getName());
		}
	}

	/**
	 * Reads the file line by line in the root's encoding. The XML declaration is stored on the
	 * root and also begins the parse buffer; the DOCTYPE is stored on the root only. When the
	 * first line has no declaration, a default one with that encoding is used instead. Multi-line
	 * declarations and DOCTYPEs are joined until the line that closes them.
	 */
	public void create(String path, LinkedList nodeList) throws IOException {

		// Any list other than HtmlRootTag fails before the file is opened.
		if (nodeList instanceof HtmlRootTag) {
			HtmlRootTag top = (HtmlRootTag)nodeList;
			long lastModified = FileUtil.getLastModified(path);
			top.setLastModified(lastModified);
			String encode = top.getEncode();
			
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			
			// The root's encoding must be set before this call, since it names the charset used to
			// decode the file. The reader is closed in the finally block even if a read fails.
			InputStreamReader isr = new InputStreamReader(new FileInputStream(path),encode);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			boolean xmlSec = false;
			try {
				while ((line = br.readLine()) != null) {
					// read xml start
					if (line.indexOf("<?xml") >= 0 && !xmlSec) {
						// A declaration that does not close on its line is collected, joined with
						// LINE, up to the line holding "?>". If the file ends first, the collected
						// text is kept as is.
						if (line.trim().lastIndexOf("?>") == -1) {
							StringBuffer xml = new StringBuffer(line);
							while ((line = br.readLine()) != null) {
								xml.append(LINE).append(line);
								// it is the xml end 
								if (line.trim().lastIndexOf("?>") != -1) {
									break;
								}
							}
							top.setXml(xml.toString());
							// the whole declaration, not its closing fragment, begins the parse buffer
							line = xml.toString();

						} else {
							top.setXml(line);
						}
						xmlSec = true;
					// if xml is null add default xml
					} 
					// Runs only on the first line, and only when it held no declaration, so the
					// default declaration goes ahead of that line. After that xmlSec stays true,
					// so a later "<?xml" line is written as ordinary body text.
					if (!xmlSec) {
						String defaultXml = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"")
																.append(encode)
																.append("\" ?>")
																.toString();
						top.setXml(defaultXml);
						bout.write(defaultXml.getBytes());
						bout.write(LINE.getBytes());
						xmlSec = true;
					}
					// read dtd
					if (line != null && line.trim().indexOf("<!DOCTYPE") == 0) {
						if (line.trim().lastIndexOf(">") != -1) {
							top.setDtd(line);
						} else {
							StringBuffer dtd = new StringBuffer(line);
							while ((line = br.readLine()) != null) {
								dtd.append(line);
								// it is the dtd end 
								if (line.trim().lastIndexOf(">") != -1) {
									break;
								}
							}
							top.setDtd(dtd.toString());						
						}
					// read body html
					} else if (line != null) {
						// Each kept line is re-encoded in the root's encoding and followed by
						// LINE.
						bout.write(line.getBytes(encode));
						bout.write(LINE.getBytes());
					}
				}
			} finally {
				br.close();
			}
			// the label is given as a URI, which the byte overload decodes
			super.create(new File(path).toURI().toString(), bout.toByteArray(), nodeList);
			top = (HtmlRootTag)nodeList;
		} else {
			throw new ClassCastException("filed cast HtmlRootTag => " + nodeList.getClass().getName());
		}
	}
	
	/**
	 * Returns the whole file decoded in the given encoding, with every line ending, including one
	 * after the last line, replaced by LINE. An empty file gives "". No tag tree is involved.
	 */
	public String create(String path,String encode) throws IOException {
		InputStreamReader isr = new InputStreamReader(new FileInputStream(path),encode);
		BufferedReader br = new BufferedReader(isr);
		StringBuffer sb = new StringBuffer();
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				sb.append(line).append(LINE);
			}
		} finally {
			br.close();
		}
		return sb.toString();		
	}

	/**
	 * The document element becomes the root tag itself, with kind "tag" and the element's name and
	 * attributes, and its children are built beneath it. A w_kind attribute on the root overrides
	 * "tag", because attributes are added after the kind is set.
	 */
	protected void doCreate(LinkedList dataList) throws IOException {
		Element root = document.getDocumentElement();
		if (root == null) {
			String err = new StringBuffer().append("Can not root element at weber-message.xml(")
					.append(this.getClass().getName())
					.append(")")
					.toString();
			throw new IOException(err);
		}
		HtmlRootTag tag = (HtmlRootTag)dataList;
		tag.setTagKind("tag");
		tag.setTagName(root.getTagName());
		NamedNodeMap attrs = root.getAttributes();
		addAttribute(tag,attrs);

		NodeList nodeList = root.getChildNodes();
		createTagTree(nodeList,tag);
	
	}

	/**
	 * The order of the checks decides the kind. Whitespace-only text is dropped. Text and comments
	 * keep their trimmed value as the tag name. Any element with children, or any textarea,
	 * becomes "tag"; a CDATA section, which has no children, becomes "cdata"; any other childless
	 * element becomes "simple". Example: <br/> gives simple, while an empty <textarea></textarea>
	 * gives tag, so it keeps its open and close pair.
	 */
	protected void createTagTree(NodeList nodeList, HtmlTag parent) throws IOException {
	
		for (int i = 0; i < nodeList.getLength(); i++) {	
			Node node = nodeList.item(i);
			NamedNodeMap attrs = node.getAttributes();
			NodeList childList = node.getChildNodes();
			
			int childSize = childList.getLength();
			String nodeValue = "";
			if (node.getNodeValue() != null && node.getNodeValue().length() > 0) {
				nodeValue = node.getNodeValue().trim();
			}

			String nodeName = node.getNodeName();
			if (nodeName.equals("#text") && nodeValue.length() == 0) {continue;}

			HtmlTag childTag = null;
			if (nodeName.equals("#text")) {
				childTag = createHtmlTag("text",nodeValue,attrs);
			} else if (nodeName.equals("#comment")) {
				childTag = createHtmlTag("comment",nodeValue,attrs);
			} else if (childSize > 0 || nodeName.equals("textarea")) {
				childTag = createHtmlTag("tag",nodeName,attrs);
			} else if (nodeName.equals("#cdata-section")) {
				childTag = createHtmlTag("cdata",nodeValue,attrs);
			} else {
				childTag = createHtmlTag("simple",nodeName,attrs);
			}
			// The parent link is set before recursing, so converters can look at the enclosing
			// tag, as the comment converter does for script.
			childTag.setParent(parent);
			
			parent.add(childTag);
			createTagTree(childList,childTag);
		}
	}
	
	/**
	 * The kind is set before the attributes are added, so a w_kind attribute, or a w_kind inside a
	 * title, replaces it.
	 */
	protected HtmlTag createHtmlTag(String tagKind,String tagName,NamedNodeMap attrs) {
		HtmlTag tag = new HtmlTag();
		tag.setTagName(tagName);
		tag.setTagKind(tagKind);
		addAttribute(tag,attrs);
		return tag;
	}
	
	/**
	 * Every attribute is copied in DOM order. A title is also parsed as a control string, so the
	 * pairs parsed from it are added before the title itself. Text, comment and CDATA nodes have a
	 * null map and get no attributes.
	 */
	protected void addAttribute(HtmlTag node, NamedNodeMap attrs) {
		if (attrs == null) {
			return;
		}
		int size = attrs.getLength();
		for (int i = 0; i < size; i++) {
			Node attrNode = attrs.item(i);		
			String attrName = attrNode.getNodeName();
			String attrValue = attrNode.getNodeValue();
			if (attrName.equals("title")) {
				parseControlAttribute(node,attrNode);
				HtmlAttribute attr = new HtmlAttribute();
				attr.setName(attrName);
				attr.setValue(attrValue);
				node.addAttribute(attr);
			} else {
				HtmlAttribute attr = new HtmlAttribute();
				attr.setName(attrName);
				attr.setValue(attrValue);
				node.addAttribute(attr);
			}
			if (attrName != null && attrName.equals("w_kind")) {
				node.setTagKind(attrValue);
			}

		}
	}
	
		/**
		 * A title containing "w_kind" anywhere is read as colon-separated name=value pairs, and
		 * each pair is added as an attribute. Names are trimmed, values are not, and a pair with
		 * no "=" gets a null value. Example: "w_kind=write: w_name=user" adds w_kind=write and
		 * w_name=user and sets the kind to write.
		 */
		public void parseControlAttribute(HtmlTag node, Node attrNode) {
			String properties = attrNode.getNodeValue();
			if (properties == null || 
				  properties.indexOf("w_kind") < 0) {
				return;
			}
			if (properties == null || 
					 properties.length() == 0) {
				return;
			}
			StringTokenizer dataSt = new StringTokenizer(properties,":");
			while (dataSt.hasMoreTokens()) {
				String data = dataSt.nextToken().trim();
				StringTokenizer propertySt = new StringTokenizer(data,"=");
				String name = propertySt.nextToken();
				if (name == null) {
					throw new RuntimeException("name is null query=" + properties);
				}
				name = name.trim();
				String property = null;
				if (propertySt.hasMoreTokens()) {
					property = propertySt.nextToken();
				}
				HtmlAttribute attr = new HtmlAttribute();
				attr.setName(name);
				attr.setValue(property);
				node.addAttribute(attr);
				if (name != null && property != null &&
					name.equals("w_kind")) {
					node.setTagKind(property);
				}
				
			}
	}

	public String getDefaultEncode() {
		return defaultEncode;
	}

	public void setDefaultEncode(String defaultEncode) {
		this.defaultEncode = defaultEncode;
	}
}
