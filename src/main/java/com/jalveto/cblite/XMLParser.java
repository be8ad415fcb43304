/*
 * Parses XML whose ROWDATA element holds ROW elements and turns the rows into NodeLists or model
 * lists. Both public NodeList entry points build a DOM parser with external entity loading
 * switched off, then hand the Document to the private getNodeList, which collects the ROW elements
 * under the first ROWDATA. The parse methods call getNodeListFromString, empty or create the
 * caller's list, and map each ROW's attributes to a Category, Feed or comment object. Errors are
 * swallowed: string parsing yields null, and the list methods return whatever was added before the
 * failure.
 */
package com.jalveto.cblite;

import com.jalveto.cblite.builders.CommentBuilder;
import com.jalveto.cblite.builders.FeedBuilder;
import com.jalveto.cblite.models.Category;
import com.jalveto.cblite.models.comments.CommentCommon;
import com.jalveto.cblite.models.comments.CommentQuestion;
import com.jalveto.cblite.models.feeds.Feed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLParser {
	private static final String TAG = XMLParser.class.getSimpleName();

	/**
	 * returns the NodeList after parsing the given XML file form given path
	 * @param path : path of xml file
	 * @return NodeList
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public static NodeList getNodeList(String path) throws ParserConfigurationException, SAXException, IOException {
		File file = new File(path);
		// The stream is opened outside the try, so a missing file throws before the finally block,
		// and once opened it is closed even when parsing throws.
		FileInputStream input = new FileInputStream(file);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Features must be set before newDocumentBuilder, because the builder takes its
			// configuration from the factory when it is created.
			disableExternalEntities(factory);
			DocumentBuilder db = factory.newDocumentBuilder();
			
			Document doc = db.parse(new InputSource(input));
			// Returns null when the document has no ROWDATA element.
			return getNodeList(doc);
		} finally {
			input.close();
		}
	}
	
	/**
	 * returns NodeList from passed string
	 * @param xml XML String to parse
	 * @return NodeList or <code>null</code> on exception
	 */
	public static NodeList getNodeListFromString(String xml) {
		// Stays null if any of the caught exceptions occurs, so callers must check for null.
		NodeList listItems = null;
		try {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			disableExternalEntities(docBuilderFactory);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

			// The string is parsed as characters, so no byte encoding is guessed.
			Document doc =  docBuilder.parse (new InputSource(new StringReader(xml)));			
			
			listItems = getNodeList(doc);
		} catch(SAXException e) {
		} catch(IOException e) {
		} catch(ParserConfigurationException e) {
		} catch(NullPointerException ne) {
		}
		return listItems;
	}

	/**
	 * Turns off external entity and DTD loading where the parser supports it;
	 * unsupported features are skipped.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		// Each feature is set on its own, so a parser that rejects one still gets the others
		// turned off.
		String[] features = {"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd"};
		for(String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch(ParserConfigurationException e) {
				// feature not supported by this parser
			}
		}
	}
	
	private static NodeList getNodeList(Document doc) {
		NodeList listItems = null;
		try {
			// Merges adjacent text nodes, so getElementValue's first text child holds the whole
			// text.
			doc.getDocumentElement().normalize();
			// Only the first ROWDATA is used. If there is none, item(0) is null and the next line
			// throws a NullPointerException, which is caught and yields null.
			Element root = (Element) doc.getElementsByTagName("ROWDATA").item(0);
			// Matches ROW elements at any depth below root, not only direct children.
			listItems = root.getElementsByTagName("ROW");
		} catch(Exception e) {
		} 
		return listItems;
	}

	/**
	 * Returns the first direct TEXT_NODE child's value, or "" for a null element or one without
	 * such a child. CDATA sections have a different node type and are skipped.
	 */
	public final static String getElementValue(Node element) {
	String value = "";
	if ((element != null) && (element.hasChildNodes())) {
        Node child = element.getFirstChild();
        while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                	value = child.getNodeValue();
                    break;
                }
                child = child.getNextSibling();
        }
	}
	return value;
	}

	public static ArrayList<Category> parseCategoryXML(String result, ArrayList<Category> categoryList) {
		// The parsing code reads these by index: 0 id, 1 name, 2 description, 3 image URL.
		String[] categoryAttrs = {"QUIZ_CATEGORIES_KEY", "QUIZ_CATEGORIES_NAME", "QUIZ_CATEGORIES_DESC", "QUIZ_CATEGORIES_IMGIDX"};
		if(categoryList == null) {
			categoryList = new ArrayList<Category>();
		}
		// A passed-in list is emptied first, so its earlier contents are lost even if parsing then
		// fails.
		categoryList.clear();
		NodeList listItems;
		try {
			listItems = XMLParser.getNodeListFromString(result);
			if(listItems != null && listItems.getLength() > 0 ) {
				for(int i = 0; i < listItems.getLength(); i++) {
					Element el = (Element) listItems.item(i);
					Category category = new Category();
					// Check if the attribute is valid integer or not
					try {
						// getAttribute returns "" for a missing attribute, so "12" gives id 12,
						// while "" or "abc" gives id -1.
						category.setId(Integer.parseInt(el.getAttribute(categoryAttrs[0])));
					} catch(NumberFormatException e) {
						category.setId(-1);
					}
					category.setName(el.getAttribute(categoryAttrs[1]));
					category.setDescription(el.getAttribute(categoryAttrs[2]));
					category.setImageURL(el.getAttribute(categoryAttrs[3]));
					categoryList.add(category);
				}
			}
		} catch(Exception e) {
		}

		// Empty when the string could not be parsed or held no rows.
		return categoryList;
	}
	
	public static ArrayList<Feed> parseFeedsXML(String feedsXML, ArrayList<Feed> feedList) {

		if(feedList == null) {
			feedList = new ArrayList<>();
		} else {
			feedList.clear();
		}

		Feed feed;
		NodeList listItems;
		try {
			listItems = XMLParser.getNodeListFromString(feedsXML);
			if(listItems != null && listItems.getLength() > 0 ) {
				for(int i = 0; i < listItems.getLength(); i++) {
					Element element = (Element) listItems.item(i);
                    // A missing or non-numeric type attribute throws here. The outer catch then
                    // ends the loop, keeping the feeds added so far.
                    int feedType = Integer.parseInt(element.getAttribute(FeedBuilder.attrs[8]));
					switch(feedType) {
						case Feed.TYPE_QUESTION:
							feed = FeedBuilder.createFeedQuestionFromElement(null, element);
							break;
						case Feed.TYPE_INFORMATION:
							feed = FeedBuilder.createFeedInformationFromElement(null, element);
							break;
						case Feed.TYPE_OPINION:
							feed = FeedBuilder.createFeedOpinionFromElement(null, element);
							break;
                        default:
                            // An unknown type still adds a null entry, so callers may find nulls
                            // in the list.
                            feed = null;
                            break;
					}

					feedList.add(feed);
				}
			}
		} catch(Exception e) {
            // Logs and returns the partial list instead of passing the error on.
            CustomLog.d(TAG, "Exception while parsing feeds: " + e.getMessage());
			e.printStackTrace();
		}
		return feedList;
	}

	public static ArrayList<CommentCommon> parseCommentCommonXML(String commentXML,
								ArrayList<CommentCommon> commentList) {
		if(commentList == null) {
			commentList = new ArrayList<>();
		} else {
			commentList.clear();
		}

        CommentCommon comment;
		NodeList listItems;
		try {
			listItems = XMLParser.getNodeListFromString(commentXML);
			if(listItems != null && listItems.getLength() > 0 ) {
				for(int i = 0; i < listItems.getLength(); i++) {
					Element element = (Element) listItems.item(i);
					// Passes null to the builder, and the result is added without a check.
					comment = CommentBuilder.buildCommentCommon(null, element);
					commentList.add(comment);
				}
			}
		} catch(Exception e) {
            // Same recovery as the feeds parser: the partial list is returned.
            CustomLog.d(TAG, "Exception while parsing feeds: " + e.getMessage());
			e.printStackTrace();
		}
		return commentList;
	}

    public static ArrayList<CommentQuestion> parseCommentQuestionXML(String commentXML,
                                                                   ArrayList<CommentQuestion> commentList) {
        if(commentList == null) {
            commentList = new ArrayList<>();
        } else {
            commentList.clear();
        }

        CommentQuestion comment;
        NodeList listItems;
        try {
            listItems = XMLParser.getNodeListFromString(commentXML);
            if(listItems != null && listItems.getLength() > 0 ) {
                for(int i = 0; i < listItems.getLength(); i++) {
                    Element element = (Element) listItems.item(i);
                    // Each ROW becomes a CommentQuestion through the builder, in document order.
                    comment = CommentBuilder.buildCommentQuestion(null, element);
                    commentList.add(comment);
                }
            }
        } catch(Exception e) {
            // Errors end the loop early, and the partial list is still returned.
            CustomLog.d(TAG, "Exception while parsing feeds: " + e.getMessage());
            e.printStackTrace();
        }
        return commentList;
    }

}
