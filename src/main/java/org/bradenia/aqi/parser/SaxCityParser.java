/*
 * Reads an XML document with SAX into a list of City objects, each carrying nested arrays of Poll,
 * Point and Image objects, and writes a city list back out as indented UTF-8 XML text. parse
 * drives the one MyHandler kept in a field. parseSystem just returns the System header that this
 * handler captured, so it returns null before the first parse. The handler keeps nesting counters
 * so that a shared child tag such as Name or AQI reaches the current City, Pointer or Poll.
 * serialize writes eight scalar fields per city and none of the nested arrays.
 */
package org.bradenia.aqi.parser;

import android.text.TextUtils;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxCityParser implements CityParser {
	/**
	 * Created once and reused by every parse. startDocument replaces its city list and text buffer
	 * but leaves system as it was, so a document without a System element keeps the previous
	 * header.
	 */
	MyHandler handler;
	public SaxCityParser()
	{
		handler=new MyHandler();	
	}
	@Override
	public List<City> parse(InputStream is) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler compares localName, which only a namespace-aware parser fills.
		factory.setNamespaceAware(true);
		// Setting these features is best effort: if the factory rejects either name it throws, the
		// catch absorbs that, and parsing continues with the factory defaults.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// parser does not support these features
		}
		SAXParser parser = factory.newSAXParser();
		parser.parse(is, handler);
		// startDocument builds a fresh list for each parse, so a list returned earlier is not
		// changed by a later parse.
		return handler.getCitys();
	}
	@Override
	public AQISystem parseSystem() throws Exception {
		// Reads the state left by the last parse call on this instance and parses nothing itself.
		return handler.getSystem();
	}
	@Override
	public String serialize(List<City> citys) throws Exception {
		// The cast throws ClassCastException if the platform factory is not a
		// SAXTransformerFactory, which is needed to obtain a TransformerHandler.
		SAXTransformerFactory factory = (SAXTransformerFactory) TransformerFactory
				.newInstance();
		// This local handler is the writing side and hides the MyHandler field of the same name.
		TransformerHandler handler = factory.newTransformerHandler();
		Transformer transformer = handler.getTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT,"yes");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"no");
		StringWriter writer = new StringWriter();
		Result result = new StreamResult(writer);
		handler.setResult(result);
		String uri = "";
		String localName = "";
		char[] ch;
		
		handler.startDocument();
		handler.startElement(uri, localName, "Citys", null);
		for(City city:citys){
			handler.startElement(uri, localName, "City", null);
			
			
			handler.startElement(uri, localName, "Name", null);
			// String.valueOf turns numbers into decimal text, such as 57 into "57", and turns a
			// null reference into the text "null".
			ch = String.valueOf(city.getName()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "Name");
			
			
			handler.startElement(uri, localName, "AQI", null);
			ch = String.valueOf(city.getAqi()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "AQI");
			
			
			handler.startElement(uri, localName, "Level", null);
			ch = String.valueOf(city.getLevel()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "Level");
			
			
			handler.startElement(uri, localName, "LevelIndex", null);
			ch = String.valueOf(city.getLevelindex()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "LevelIndex");
			
			
			handler.startElement(uri, localName, "MaxPoll", null);
			ch = String.valueOf(city.getMaxPoll()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "MaxPoll");			
			
			handler.startElement(uri, localName, "Color", null);
			ch = String.valueOf(city.getColor()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "Color");			
			
			handler.startElement(uri, localName, "Intro", null);
			ch = String.valueOf(city.getIntro()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "Intro");			
			
			
			handler.startElement(uri, localName, "Tips", null);
			ch = String.valueOf(city.getTips()).toCharArray(); 
			handler.characters(ch, 0, ch.length);
			handler.endElement(uri, localName, "Tips");
			
			handler.endElement(uri, localName, "City");
			
		}
		handler.endElement(uri, localName, "Citys");
		handler.endDocument();
		return writer.toString();
	}
	/**
	 * SAX callbacks that build AQISystem and City objects as tags open and close. The current
	 * City, Poll, Point and Image, and the lists being filled, live in fields, so one instance can
	 * handle only one document at a time.
	 */
	private class MyHandler extends DefaultHandler {
		private AQISystem system;
		private List<City> citys;
		private City city;
		private List<Poll> polls;
		private Poll poll;

		private List<Point> points;
		private Point point;
		
		private List<Image> images;
		private Image image;
		
		// nesting depths that decide which object a child element belongs to
		private int pollcount = 0;
		private int pointercount = 0;
		/**
		 * Is 1 inside a top-level City and 0 outside it. A closing Polls element attaches its list
		 * only when this is 1.
		 */
		private int citycount = 0;
		private int imagecount=0;

		/**
		 * Holds the text seen since the most recent start tag, so at a leaf's end tag it holds
		 * exactly that leaf's text.
		 */
		private StringBuilder builder;
		public List<City> getCitys() {
			return citys;
		}

		public AQISystem getSystem() {
			return system;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			citys = new ArrayList<City>();
			builder=new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// A City tag met inside a Pointer is not treated as a new city.
			if (localName.equals("City") && pointercount == 0) {
				city = new City();
				citycount++;
			} else if (localName.equals("System")) {
				system = new AQISystem();
			} else if (localName.equals("Polls")) {
				polls = new ArrayList<Poll>();
			} else if (localName.equals("Poll")) {
				pollcount++;
				poll = new Poll();
			} else if (localName.equals("Pointer")) {
				pointercount++;
				point = new Point();
			} else if (localName.equals("Pointers")) {
				points = new ArrayList<Point>();
			} else if(localName.equals("Images")){
				images = new ArrayList<Image>();
			}else if(localName.equals("Image")){
				imagecount++;
				image = new Image();
			}
			// Resetting on every start tag keeps the text of one leaf from carrying into the next
			// element.
			builder.setLength(0);
		}

		

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// SAX may deliver one text node in several chunks, so each chunk is appended rather
			// than assigned.
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// These six tags fill the header. If one of them arrives while system is still null,
			// the setter call throws NullPointerException.
			if(localName.equals("Region")){
				system.setRegion(builder.toString());
			}else if(localName.equals("PublicOrg")){
				system.setPublicOrg(builder.toString());
			}else if(localName.equals("Updatetime")){
				system.setUpdateTime(builder.toString());
			}else if(localName.equals("CityTitle")){
				system.setCityTitle(builder.toString());
			}else if(localName.equals("PointerTitle")){
				system.setPointerTitle(builder.toString());
			}else if(localName.equals("MapsTitle")){
				system.setMapsTitle(builder.toString());
			}else if (localName.equals("Name") && pollcount == 0 && pointercount == 0 && imagecount==0) {
				city.setName(builder.toString());
			} else if (localName.equals("DataTime") && pollcount == 0 && pointercount == 0&&imagecount==0) {
				city.setUpdatetime(builder.toString());
			} else if (localName.equals("AQI") && pollcount == 0 && pointercount == 0) {
				// Integer.parseInt throws NumberFormatException on empty or non-numeric text, and
				// that ends the parse.
				city.setAqi(Integer.parseInt(builder.toString()));
			} else if (localName.equals("Level") && pollcount == 0 && pointercount == 0) {
				city.setLevel(builder.toString());
			} else if (localName.equals("LevelIndex") && pollcount == 0 && pointercount == 0) {
				city.setLevelindex(Integer.parseInt(builder.toString()));
			} else if (localName.equals("MaxPoll") && pollcount == 0 && pointercount == 0) {
				city.setMaxPoll(builder.toString());
			} else if (localName.equals("Color") && pollcount == 0 && pointercount == 0) {
				city.setColor(builder.toString());
			} else if (localName.equals("Intro") && pollcount == 0 && pointercount == 0) {
				city.setIntro(builder.toString());
			} else if (localName.equals("Tips") && pollcount == 0 && pointercount == 0) {
				city.setTips(builder.toString());
			}else if (localName.equals("Name") && pollcount == 1) {
				poll.setName(builder.toString());
			} else if (localName.equals("Value") && pollcount == 1) {
				poll.setValue(builder.toString());
			} else if (localName.equals("Count") && pollcount == 1) {
				poll.setCount(builder.toString());
			} else if (localName.equals("IAQI") && pollcount == 1) {
				poll.setIaqi(builder.toString());
			} else if (localName.equals("Name") && pollcount == 0 && pointercount == 1&&imagecount==0) {
				point.setName(builder.toString());
			} else if (localName.equals("DataTime") && pollcount == 0 && pointercount == 1&&imagecount==0) {
				point.setDataTime(builder.toString());
			} else if (localName.equals("AQI") && pollcount == 0 && pointercount == 1) {
				point.setAqi(builder.toString());
			} else if (localName.equals("Level") && pollcount == 0 && pointercount == 1) {
				point.setLevel(builder.toString());
			} else if (localName.equals("LevelIndex") && pollcount == 0 && pointercount == 1) {
				// An empty LevelIndex is skipped and the point keeps its current value, whereas
				// the city branch parses its LevelIndex unconditionally.
				if(!TextUtils.isEmpty(builder.toString())){
					point.setLevelIndex(Integer.parseInt(builder.toString()));
				}
			} else if (localName.equals("MaxPoll") && pollcount == 0 && pointercount == 1) {
				point.setMaxPoll(builder.toString());
			} else if (localName.equals("Color") && pollcount == 0 && pointercount == 1) {
				point.setColor(builder.toString());
			} else if (localName.equals("Intro") && pollcount == 0 && pointercount == 1) {
				point.setIntro(builder.toString());
			} else if (localName.equals("Tips") && pollcount == 0 && pointercount == 1) {
				point.setTips(builder.toString());
			} else if (localName.equals("Poll")) {
				pollcount--;
				polls.add(poll);
			} else if (localName.equals("Polls")) {
				Poll[] poll_array = new Poll[polls.size()];
				for (int i = 0; i < polls.size(); i++) {
					poll_array[i] = polls.get(i);
				}
				// The target follows depth: with pointercount 0 the polls go to the city, and with
				// 1 they go to the current point. With citycount other than 1, neither branch
				// matches and the list is dropped.
				if (citycount == 1 && pointercount == 0) {
					city.setPolls(poll_array);
				} else if (citycount == 1 && pointercount == 1) {
					point.setPolls(poll_array);
				}
			} else if(localName.equals("Pointer")){
				// The depth drops back to 0, so the next Name or AQI goes to the city again.
				pointercount--;
				points.add(point);
			}else if(localName.equals("Pointers")){
				Point[] point_array=new Point[points.size()];
				for (int i = 0; i < points.size(); i++) {
					point_array[i] = points.get(i);
				}
				city.setPointers(point_array);
			}else if(localName.equals("Image")){
				imagecount--;
				images.add(image);
			}else if(localName.equals("Images")){
				Image[] image_array=new Image[images.size()];
				for (int i = 0; i < images.size(); i++) {
					image_array[i] = images.get(i);
				}
				city.setImages(image_array);
			}else if(localName.equals("City") && pointercount==0){
				citys.add(city);
				citycount--;
			}
		}

		
	}

}
