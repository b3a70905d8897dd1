/*
 * Exposes one shared MagazineDetailXmlParser that turns an input stream into a MagazineDetailBean.
 * Each parseMagazineDetail call builds its own SAX parser and MagazineDetailXmlHandler, so calls
 * share no parse state and the singleton holds none.
 */
package com.mitano.chinamilitary.xmlparser;

import com.mitano.chinamilitary.bean.MagazineDetailBean;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MagazineDetailXmlParser {

	public static MagazineDetailXmlParser instance;

	/**
	 * The method itself is static synchronized, so only one thread at a time runs the null check
	 * and creation; the inner block takes the same class monitor again.
	 */
	static synchronized public MagazineDetailXmlParser getInstance() {
		if (instance == null) {
			synchronized (MagazineDetailXmlParser.class) {
				if (instance == null) {
					instance = new MagazineDetailXmlParser();
				}
			}
		}

		return instance;
	}

	private MagazineDetailXmlParser() {
		
	}
	
	public MagazineDetailBean parseMagazineDetail(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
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
		
		MagazineDetailXmlHandler magazineDetailXmlHandler = new MagazineDetailXmlHandler(this);
		
		// Parsing is synchronous, so the handler has finished filling its bean when parse returns.
		// Any parse or number-format failure propagates to the caller instead of a partial bean
		// being returned.
		parser.parse(inputStream, magazineDetailXmlHandler);
		
		return magazineDetailXmlHandler.getMagazineDetailBean();
	}
}
