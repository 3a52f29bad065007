// Stand-in for the unavailable query builder library.
package com.adbs.querybuilder;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MetadataContainer {
    final Set<String> tables = new HashSet<>();

    public void loadFromXML(String xml) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("table");
        for (int i = 0; i < nodes.getLength(); i++) {
            tables.add(((Element) nodes.item(i)).getAttribute("name"));
        }
    }
}
