package com.mitano.chinamilitary.xmlparser;

import com.mitano.chinamilitary.bean.MagazineBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Unlike the other parsers this is not a singleton, but each call still uses its own factory,
 * parser and handler.
 */
public class MagazineListXmlParser {

	/**
	 * Returns the entries in document order. A document with no "userIssue" element gives an empty
	 * list, not null.
	 */
	public List<MagazineBean> parseMagazineList(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler matches localName, which only a namespace-aware parser fills in (Android's default)
		factory.setNamespaceAware(true);
		
		// Do not resolve external entities; ignored where the parser does not support these features
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		
		SAXParser parser = factory.newSAXParser();
		
		MagazineListXmlHandler magazineListXmlHandler = new MagazineListXmlHandler(this);
		
		parser.parse(inputStream, magazineListXmlHandler);
		
		return magazineListXmlHandler.getMagazines();
	}
}
