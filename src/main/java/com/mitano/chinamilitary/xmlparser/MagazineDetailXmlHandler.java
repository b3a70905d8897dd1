/*
 * Turns one magazine-issue XML document into a single MagazineDetailBean through SAX callbacks.
 * startDocument creates the bean and a text buffer, startElement empties the buffer, and
 * characters appends to it. endElement then copies the collected text into the bean field whose
 * setter matches the closing element's local name. The bean is read through getMagazineDetailBean
 * after parsing and reflects only the last document this handler saw.
 */
package com.mitano.chinamilitary.xmlparser;

import com.mitano.chinamilitary.bean.MagazineDetailBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class MagazineDetailXmlHandler extends DefaultHandler {

	final MagazineDetailXmlParser parser;

	/**
	 * Holds only the text seen since the most recent start tag; it is null until startDocument
	 * runs.
	 */
	private StringBuffer textBuffer;

	/**
	 * Filled field by field in endElement, so a tag that appears twice keeps the text of its last
	 * occurrence.
	 */
	private MagazineDetailBean magazineDetailBean;
	
	MagazineDetailXmlHandler(MagazineDetailXmlParser magazineDetailXmlParser) {
		super();

		this.parser = magazineDetailXmlParser;
	}
	
	/**
	 * Returns null if no document has been parsed yet, because the bean is only created in
	 * startDocument.
	 */
	public MagazineDetailBean getMagazineDetailBean() {
		return magazineDetailBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		textBuffer = new StringBuffer();
		magazineDetailBean = new MagazineDetailBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Clearing here means a closing tag sees only the text written after the last opening tag.
		// For a leaf element such as <title>abc</title>, that is exactly "abc".
		textBuffer.setLength(0);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Numeric fields are parsed from the raw, untrimmed text; e.g. <issueId>15</issueId>
		// stores 15L, while " 15 " or an empty element throws NumberFormatException, which is not
		// caught here and ends the parse. Element names not listed below are ignored.
		if("issueId".equals(localName)) {
			magazineDetailBean.setIssueId(Long.parseLong(textBuffer.toString()));
		} else if("year".equals(localName)) {
			magazineDetailBean.setYear(Integer.parseInt(textBuffer.toString()));
		} else if("issueNumber".equals(localName)) {
			magazineDetailBean.setIssueNumber(Long.parseLong(textBuffer.toString()));
		}  else if("totalIssueNumber".equals(localName)) {
			magazineDetailBean.setTotalIssueNumber(Long.parseLong(textBuffer.toString()));
		}  else if("issueDate".equals(localName)) {
			magazineDetailBean.setIssueDate(textBuffer.toString());
		}  else if("title".equals(localName)) {
			magazineDetailBean.setTitle(textBuffer.toString());
		}  else if("cover".equals(localName)) {
			magazineDetailBean.setCover(textBuffer.toString());
		}  else if("coverThumbnail".equals(localName)) {
			magazineDetailBean.setCoverThumbnail(textBuffer.toString());
		}  else if("coverStory".equals(localName)) {
			magazineDetailBean.setCoverStory(textBuffer.toString());
		}  else if("portraitPreview".equals(localName)) {
			magazineDetailBean.setPortraitPreview(textBuffer.toString());
		}  else if("landscapePreview".equals(localName)) {
			magazineDetailBean.setLandscapePreview(textBuffer.toString());
		}  else if("productId".equals(localName)) {
			magazineDetailBean.setProductId(Long.parseLong(textBuffer.toString()));
		}  else if("productName".equals(localName)) {
			magazineDetailBean.setProductName(textBuffer.toString());
		}  else if("productPrice".equals(localName)) {
			magazineDetailBean.setProductPrice(textBuffer.toString());
		}  else if("productIdentifier".equals(localName)) {
			magazineDetailBean.setProductIdentifier(textBuffer.toString());
		}  else if("productUpdateTime".equals(localName)) {
			magazineDetailBean.setProductUpdateTime(textBuffer.toString());
		}  else if("magazineId".equals(localName)) {
			magazineDetailBean.setMagazineId(Integer.parseInt(textBuffer.toString()));
		}  else if("issuecode".equals(localName)) {
			magazineDetailBean.setIssuecode(textBuffer.toString());
		}  else if("dataFileSize".equals(localName)) {
			magazineDetailBean.setDataFileSize(textBuffer.toString());
		}  else if("magcode".equals(localName)) {
			magazineDetailBean.setMagcode(textBuffer.toString());
		}  else if("islandscape".equals(localName)) {
			magazineDetailBean.setIslandscape(Integer.parseInt(textBuffer.toString()));
		}  else if("active".equals(localName)) {
			magazineDetailBean.setActive(Integer.parseInt(textBuffer.toString()));
		}  else if("issueClass".equals(localName)) {
			magazineDetailBean.setIssueClass(Integer.parseInt(textBuffer.toString()));
		}  else if("issueClassLable".equals(localName)) {
			magazineDetailBean.setIssueClassLable(textBuffer.toString());
		}  else if("issueName".equals(localName)) {
			magazineDetailBean.setIssueName(textBuffer.toString());
		} else if("issueNameLable".equals(localName)) {
			magazineDetailBean.setIssueNameLable(textBuffer.toString());
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// A parser may split one text node over several characters calls, so chunks are appended
		// rather than assigned.
		textBuffer.append(ch, start, length);
	}
}
