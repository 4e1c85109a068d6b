package es.melvono.busmadrid.apk.helper;

import es.melvono.busmadrid.apk.model.RssFeed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * @class public class RssReader
 * @brief Lectura del feed de alertas y notificaciones de RSS
 * @details Realiza la lectura y análisis (SAX) del feed de alertas y notificaciones de RSS.
 */
public class RssReader {
    /**
     * @fn static public RssFeed read(URL url) throws SAXException, IOException
     * @brief Implementación del análisis y lectura del feed RSS de alertas y notificaciones
     * @details Método que lee la información de la URL proporcionada
     * @param url URL Dirección desde donde leer la información
     * @return RssFeed Feed de datos RSS, para poder recorrerlo
     * @throws SAXException Excepción de tipo SAX, no se ha podido realizar el análisis
     * @throws IOException Error de lectura del recurso solicitado
     */
    static public RssFeed read(URL url) throws SAXException, IOException {
        // Opens a network or file stream for the URL, parses it in full and closes it before returning.
        try (InputStream in = url.openStream()) {
            return read(in);
        }
    }

    /**
     * @fn static public RssFeed read(InputStream fileInput) throws SAXException, IOException
     * @brief Método que efectivamente analiza la información
     * @details Analiza con SAX el flujo de entrada dado
     * @param fileInput InputStream Información a leer (XML)
     * @return RssFeed Feed de datos RSS, para poder recorrerlo
     * @throws SAXException Excepción de tipo SAX, no se ha podido realizar el análisis
     * @throws IOException Error de lectura del recurso solicitado
     */
    static public RssFeed read(InputStream fileInput) throws SAXException, IOException {
        try {
            // A new factory and parser are created on each call, so concurrent calls share no
            // parser state.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // No resolver entidades externas del documento
            try {
                // Disabling external entities stops the parser from fetching or reading resources
                // named inside the feed.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXNotRecognizedException | SAXNotSupportedException ignored) {
            }
            RssHandler rssHandler = new RssHandler();
            InputSource source = new InputSource(fileInput);
            xmlReader.setContentHandler(rssHandler);
            xmlReader.parse(source);
            // The feed is whatever the handler built during parse(). A document with no items
            // yields the handler's initial feed.
            return rssHandler.rssFeed;
        } catch (ParserConfigurationException e) {
            // A parser configuration failure is rethrown as a plain SAXException without the
            // original cause, so callers handle a single exception type.
            throw new SAXException();
        }
    }

    /**
     * @fn static public RssFeed read(String doc) throws SAXException, IOException
     * @brief Método intermedio para convertir el String en InputStream
     * @details Método que llama a <b>read(InputStream fileInput)</b>
     * @param doc String Información a leer (XML)
     * @return RssFeed Feed de datos RSS, para poder recorrerlo
     * @throws SAXException Excepción de tipo SAX, no se ha podido realizar el análisis
     * @throws IOException Error de lectura del recurso solicitado
     */
    static public RssFeed read(String doc) throws SAXException, IOException {
        // getBytes() uses the platform default charset. The parser then decodes those bytes using
        // the XML declaration, or UTF-8 if there is none.
        InputStream fileInput = new ByteArrayInputStream(doc.getBytes());
        return read(fileInput);
    }
}
