/*
 * Builds a ViewBean describing a screen layout from the attributes of known XML elements, matched
 * by qualified name; element text is ignored. startElement turns each recognised element into a
 * bean. Text, image, switch and button elements are collected into lists created in startDocument,
 * while scroll, background, base and video elements are set straight on the ViewBean. endDocument
 * then attaches only the non-empty lists and sets the matching flags. The ViewBean is created once
 * in the constructor, so every document parsed with the same handler instance writes into the same
 * ViewBean.
 */
package com.mitano.chinamilitary.xmlparser;

import com.mitano.chinamilitary.bean.View.HorizontalSwitchBean;
import com.mitano.chinamilitary.bean.View.ViewBaseBean;
import com.mitano.chinamilitary.bean.View.ViewBean;
import com.mitano.chinamilitary.bean.View.ViewButtonBean;
import com.mitano.chinamilitary.bean.View.ViewImageBean;
import com.mitano.chinamilitary.bean.View.ViewScrollBean;
import com.mitano.chinamilitary.bean.View.ViewTextBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ViewXmlHandler extends DefaultHandler {

	final ViewXmlParser parser;

	private ViewBean viewBean;
	/**
	 * Each list is created in startDocument and handed to viewBean in endDocument only if it has
	 * at least one entry, so an element type that never appears leaves the bean's list unset.
	 */
	private List<ViewTextBean> textBeans;
	private List<ViewImageBean> imageBeans;
	private List<HorizontalSwitchBean> switchBeans;
	private List<ViewButtonBean> buttonBeans;
	
	public ViewXmlHandler(ViewXmlParser viewXmlParser) {
		super();
		
		this.parser = viewXmlParser;
		
		viewBean = new ViewBean();
	}
	
	public ViewBean getViewBean() {
		return viewBean;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		textBeans = new ArrayList<ViewTextBean>();
		imageBeans = new ArrayList<ViewImageBean>();	
		switchBeans = new ArrayList<HorizontalSwitchBean>();
		buttonBeans = new ArrayList<ViewButtonBean>();
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		if (textBeans != null && textBeans.size() > 0) {
			viewBean.setTextList(textBeans);
		}
		
		if (imageBeans != null && imageBeans.size() > 0) {
			viewBean.setImageList(imageBeans);
		}
	
		if (switchBeans != null && switchBeans.size() > 0) {
			viewBean.setSwitchType(true);
			viewBean.setHorizontalSwitchList(switchBeans);
		}
		
		if (buttonBeans != null && buttonBeans.size() > 0) {
			viewBean.setHasButton(true);
			viewBean.setViewButtonBeanList(buttonBeans);
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,	Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Every branch sits inside this try, so a missing or non-numeric attribute (getValue
		// returns null and parseInt throws) is printed and swallowed, and the parse goes on with
		// the next element. The element is dropped because its add or set call comes last in each
		// branch. The ViewScrollBean branch is the exception: it has already marked the view as
		// scrolling before any attribute is parsed.
		try {
		if ("横向文字".equals(qName)) {
			ViewTextBean viewTextBean = new ViewTextBean();
			
			viewTextBean.setId(Integer.parseInt(attributes.getValue("标志")));
			viewTextBean.setX(Integer.parseInt(attributes.getValue("x")));
			viewTextBean.setY(Integer.parseInt(attributes.getValue("y")));
			viewTextBean.setWidth(Integer.parseInt(attributes.getValue("宽度")));
			viewTextBean.setHeight(Integer.parseInt(attributes.getValue("高度")));
			viewTextBean.setContent(attributes.getValue("文字内容"));
			
			textBeans.add(viewTextBean);
		} else if ("横向图片".equals(qName)) {
			ViewImageBean viewImageBean = new ViewImageBean();
	
			viewImageBean.setId(Integer.parseInt(attributes.getValue("标志")));
			
			// Ratio attributes are read only when a ViewScrollBean element appeared earlier in the
			// document, so element order matters: an image placed before it gets no ratios set.
			if(viewBean.isScroll() == true) {
				viewImageBean.setRatioX(Float.parseFloat(attributes.getValue("x系数")));
				viewImageBean.setRatioY(Float.parseFloat(attributes.getValue("y系数")));
			}
			
			viewImageBean.setX(Integer.parseInt(attributes.getValue("x坐标")));
		
			viewImageBean.setY(Integer.parseInt(attributes.getValue("y坐标")));
	
			viewImageBean.setWidth(Integer.parseInt(attributes.getValue("宽度")));
				
			viewImageBean.setHeight(Integer.parseInt(attributes.getValue("高度")));
				
			viewImageBean.setFileLocation(attributes.getValue("文件名"));
				
			viewImageBean.setContent(attributes.getValue("弹出内容"));
			
			viewImageBean.setType(attributes.getValue("类型"));
			
			imageBeans.add(viewImageBean);
		} else if ("横向滚动".equals(qName)) {
			ViewScrollBean viewScrollBean = new ViewScrollBean();
			// Set before any attribute is parsed, so it holds even if parsing this element's
			// attributes fails below.
			viewBean.setScroll(true);
			
			viewScrollBean.setX(Integer.parseInt(attributes.getValue("x坐标")));
					
			viewScrollBean.setY(Integer.parseInt(attributes.getValue("y坐标")));
					
			viewScrollBean.setWidth(Integer.parseInt(attributes.getValue("宽度")));
					
			viewScrollBean.setHeight(Integer.parseInt(attributes.getValue("高度")));
			
			viewScrollBean.setContentWidth(Integer.parseInt(attributes.getValue("内容宽度")));
			
			viewScrollBean.setContentHeight(Integer.parseInt(attributes.getValue("内容高度")));			
			
			// Only the exact value yes enables paging; an absent attribute gives null, so setPage
			// is never called.
			if("yes".equals(attributes.getValue("分页"))) {
				viewScrollBean.setPage(true);
			}
						
			viewBean.setViewScrollBean(viewScrollBean);
			
		} else if ("横向背景".equals(qName)) {
			viewBean.setBackground(attributes.getValue("图片名称"));
			
		} else if ("横向热点".equals(qName)) {
			HorizontalSwitchBean horizontalSwitchBean = new HorizontalSwitchBean();
		
			horizontalSwitchBean.setX(Integer.parseInt(attributes.getValue("x坐标")));

			horizontalSwitchBean.setY(Integer.parseInt(attributes.getValue("y坐标")));

			horizontalSwitchBean.setWidth(Integer.parseInt(attributes.getValue("宽度")));
	
			horizontalSwitchBean.setHeight(Integer.parseInt(attributes.getValue("高度")));

			horizontalSwitchBean.setFileName(attributes.getValue("切换图片"));
			
			switchBeans.add(horizontalSwitchBean);
			
		} else if ("按钮".equals(qName)) {
			ViewButtonBean viewButtonBean = new ViewButtonBean();
	
			viewButtonBean.setX(Integer.parseInt(attributes.getValue("x")));

			viewButtonBean.setY(Integer.parseInt(attributes.getValue("y")));

			viewButtonBean.setWidth(Integer.parseInt(attributes.getValue("宽")));
		
			viewButtonBean.setHeight(Integer.parseInt(attributes.getValue("高")));

			viewButtonBean.setUnClickImage(attributes.getValue("前景图"));
	
			viewButtonBean.setClickImage(attributes.getValue("遮罩图"));
	
			viewButtonBean.setFileName(attributes.getValue("文件名"));
			
			buttonBeans.add(viewButtonBean);
		} else if ("滚动".equals(qName)) {
			ViewBaseBean viewScrollBaseBean = new ViewBaseBean();
	
			viewScrollBaseBean.setX(Integer.parseInt(attributes.getValue("x")));

			viewScrollBaseBean.setY(Integer.parseInt(attributes.getValue("y")));

			viewScrollBaseBean.setWidth(Integer.parseInt(attributes.getValue("宽")));
		
			viewScrollBaseBean.setHeight(Integer.parseInt(attributes.getValue("高")));

			// This branch and the video branch both call setViewBaseBean, so whichever of the two
			// elements appears last in the document wins.
			viewBean.setViewBaseBean(viewScrollBaseBean);
		}  else if ("横向视频".equals(qName)) {
			ViewBaseBean viewBaseBean = new ViewBaseBean();
			
			viewBaseBean.setX(Integer.parseInt(attributes.getValue("x坐标")));
			
			viewBaseBean.setY(Integer.parseInt(attributes.getValue("y坐标")));
			
			viewBaseBean.setWidth(Integer.parseInt(attributes.getValue("宽度")));
			
			viewBaseBean.setHeight(Integer.parseInt(attributes.getValue("高度")));
			
			viewBaseBean.setFileName(attributes.getValue("视频名"));
			
			viewBean.setViewBaseBean(viewBaseBean);
			
			// Reached only after all four coordinates parsed, so a video element with a bad
			// attribute leaves the flag unset.
			viewBean.setHasVideo(true);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * All data comes from attributes in startElement, so these overrides only delegate to the
	 * default handler.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
	}
}
