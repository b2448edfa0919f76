// Stand-in for Oracle's oracle.xml.parser.v2.SAXParser: hands on to the JDK's namespace-aware SAX parser.
package oracle.xml.parser.v2;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Only three handlers can be set here, while the real oracle.xml.parser.v2.SAXParser also offers
 * validation modes and other settings.
 */
public class SAXParser {

  private ContentHandler _contentHandler;
  private ErrorHandler _errorHandler;
  private EntityResolver _entityResolver;

  public void setContentHandler(ContentHandler handler) {
    _contentHandler = handler;
  }

  public void setErrorHandler(ErrorHandler handler) {
    _errorHandler = handler;
  }

  public void setEntityResolver(EntityResolver resolver) {
    _entityResolver = resolver;
  }

  public void parse(InputSource input) throws SAXException, IOException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    XMLReader reader;
    try {
      reader = factory.newSAXParser().getXMLReader();
    } catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
    if (_contentHandler != null) {
      reader.setContentHandler(_contentHandler);
    }
    if (_errorHandler != null) {
      reader.setErrorHandler(_errorHandler);
    }
    if (_entityResolver != null) {
      reader.setEntityResolver(_entityResolver);
    }
    reader.parse(input);
  }
}
