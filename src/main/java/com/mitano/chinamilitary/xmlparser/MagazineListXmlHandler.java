/*
 * Collects one MagazineBean per userIssue element into a list, in document order. A userIssue
 * start tag creates the current bean, and the closing tags of its child elements set its fields
 * from the buffered text. The userIssue end tag then appends the bean to the list returned by
 * getMagazines.
 */
package com.mitano.chinamilitary.xmlparser;

import com.mitano.chinamilitary.bean.MagazineBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MagazineListXmlHandler extends DefaultHandler {

	final MagazineListXmlParser parser;
	
	/**
	 * The bean being filled. It stays null until the first userIssue starts, so a field element
	 * before that causes a NullPointerException in endElement.
	 */
	private MagazineBean magazine;
	private List<MagazineBean> magazines;
	private StringBuilder textBuffer;
	
	MagazineListXmlHandler(MagazineListXmlParser magazineListXmlParser) {
		super();
		
		this.parser = magazineListXmlParser;
	}
	
	public List<MagazineBean> getMagazines() {
		return magazines;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		// A fresh list per document, so a document with no userIssue elements yields an empty list
		// rather than null.
		magazines = new ArrayList<MagazineBean>();
		
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if ("userIssue".equals(localName)) {
			magazine = new MagazineBean();
		}
		
		textBuffer.setLength(0);
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		textBuffer.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Integer and long fields use the raw buffered text; e.g.
		// <dataFileSize>2048</dataFileSize> gives 2048L, while empty or padded text throws
		// NumberFormatException and stops the parse.
		if (localName.equals("magazineId")) {
			magazine.setMagazineId(Integer.parseInt(textBuffer.toString()));
		} else if (localName.equals("totalIssueNumber")) {
			magazine.setTotalIssueNumber(Integer.parseInt(textBuffer.toString()));
		} else if (localName.equals("issueId")) {
			magazine.setIssueId(Long.parseLong(textBuffer.toString()));
		} else if (localName.equals("isPortraitMain")) {
			magazine.setIsPortraitMain(Integer.parseInt(textBuffer.toString()));
		} else if (localName.equals("isLandscapeMain")) {
			magazine.setIsLandscapeMain(Integer.parseInt(textBuffer.toString()));
		} else if (localName.equals("dataFileSecretKey")) {
			magazine.setDataFileSecretKey(textBuffer.toString());
		} else if (localName.equals("dataFileSize")) {
			magazine.setDataFileSize(Long.parseLong(textBuffer.toString()));
		} else if (localName.equals("purchaseDate")) {
			magazine.setPurchaseDate(textBuffer.toString());
		} else if (localName.equals("userIssue")) {
			magazines.add(magazine);
		}
	}
}
