/*
 * Parses an update-info XML document with SAX into Upnewinfo objects. Each root element starts a
 * new object. The text of its downaddress, version, ismust, updatetime and updatecontent children
 * fills the matching fields, and the object goes into the caller's list when root closes.
 */
package com.example.fuwubo.common;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpnewHandler  extends DefaultHandler{
	private Upnewinfo lg = null;
	private List<Upnewinfo> lgs = null;
	private String TagName = "";
	private StringBuilder text = new StringBuilder();
	/**
	 * Private, so a handler can only be built with the list that receives the results.
	 */
	private UpnewHandler(){};
	public  UpnewHandler(List<Upnewinfo> lgs)
	{
		this.lgs = lgs;

	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// text holds everything appended since the last startElement, so each call passes the
		// whole text so far; e.g. pieces "1." and "2" give setVersion("1.") then
		// setVersion("1.2").
		String tmp  = text.append(ch,  start, length).toString();
        // The element's text so far (the parser may deliver it in several pieces) goes to the
        // field named after the last opened element. TagName is cleared in endElement, so text
        // between elements is ignored.
        if (TagName.equals("downaddress")) {
            lg.setAddress(tmp);
        } else if (TagName.equals("version")) {
        	lg.setVersion(tmp);
        }else if (TagName.equals("ismust")) {
        	lg.setIsmust(tmp);
        }else if (TagName.equals("updatetime")) {
        	lg.setUpdatetime(tmp);
        }else if (TagName.equals("updatecontent")) {
        	lg.setContent(tmp);
        } 
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	  
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		TagName =qName;
		if (TagName.equals("root")) {
			lgs.add(lg);
		} 
        TagName = "";  
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		 TagName =qName;
		 // Clearing here keeps one element's text from running into the next.
		 text.setLength(0);
		 if (TagName.equals("root")) {
			 lg = new Upnewinfo();
		 } 
	}
	public Upnewinfo getLg() {
		return lg;
	}
	public void setLg(Upnewinfo lg) {
		this.lg = lg;
	}
	public List<Upnewinfo> getLgs() {
		return lgs;
	}
	public void setLgs(List<Upnewinfo> lgs) {
		this.lgs = lgs;
	}
	public String getTagName() {
		return TagName;
	}
	public void setTagName(String tagName) {
		TagName = tagName;
	}
}
