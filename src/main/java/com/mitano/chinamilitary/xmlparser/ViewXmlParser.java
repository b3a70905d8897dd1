/*
 * Provides one shared ViewXmlParser. Its parseView method builds a fresh SAX parser and
 * ViewXmlHandler on each call and returns the handler's ViewBean.
 */
package com.mitano.chinamilitary.xmlparser;

import com.mitano.chinamilitary.bean.View.ViewBean;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ViewXmlParser {

	public static ViewXmlParser instance;

	static synchronized public ViewXmlParser getInstance() {
		if (instance == null) {
			synchronized (ViewXmlParser.class) {
				if (instance == null) {
					instance = new ViewXmlParser();
				}
			}
		}

		return instance;
	}

	private ViewXmlParser() {
		
	}
	
	public ViewBean parseView(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		// Namespace awareness is left at the factory default. This suits ViewXmlHandler, which
		// matches elements by qName rather than localName.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		
		// Do not resolve external entities; ignored where the parser does not support these features
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		
		SAXParser parser = factory.newSAXParser();
		
		ViewXmlHandler viewXmlHandler = new ViewXmlHandler(this);
		
		// Because a new handler is built above, each call returns a distinct ViewBean.
		parser.parse(inputStream, viewXmlHandler);
		
		return viewXmlHandler.getViewBean();
	}
}
