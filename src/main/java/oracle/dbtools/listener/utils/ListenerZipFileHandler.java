/*
 * Handles an HTTP response that must carry a zip file: it checks the status and content type,
 * hands the body stream to the subclass's load method, and releases the stream and entity
 * afterwards.
 */
package oracle.dbtools.listener.utils;

import java.io.IOException;
import java.io.InputStream;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.raptor.cloud.connection.CConnectionException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Zip file response handler
 *
 */
public abstract class ListenerZipFileHandler<V> implements ResponseHandler<V> {

   /**
    * Final, so subclasses supply only load. Status, header, content type and entity are checked in
    * that order, and any failure throws IOException before load runs.
    */
   @Override
   public final V handleResponse( HttpResponse response ) throws IOException {
      StatusLine statusLine = response.getStatusLine();
      // Only status 200 passes, and the reason phrase is wrapped as the cause.
      if( statusLine.getStatusCode() != 200) {
         throw new IOException( new CConnectionException( statusLine.getReasonPhrase() ) );
      }
      Header contentTypeHeader = response.getFirstHeader( "Content-Type" );
      if( contentTypeHeader == null ) {
         throw new IOException( ListenerArb.getString( "MISSING_CONTENT_TYPE" ) );
      }
      String contentType = contentTypeHeader.getValue();
      // The comparison is exact string equality, so the header value must be exactly
      // application/zip.
      if( !"application/zip".equals( contentType ) ) {
         throw new IOException( "Unexpected Content-Type: " + contentType );
      }
      
      HttpEntity entity = null;
      InputStream is = null;
      try {
        entity = response.getEntity();
        if( entity == null ) {
          throw new IOException( "Error obtaining the zip file.  Entity is null" );
        }
        is = entity.getContent();
        return load( is );
      }
      catch( IOException ie ) {
        ie.printStackTrace();
        throw ie;
      }
      finally {
        // Runs whether load returned or threw: the stream is closed and the entity consumed so the
        // underlying connection is released.
        if( is != null ) {
          is.close();
        }
        if( entity != null ) {
          EntityUtils.consume( entity );
        }
      }
  }

  protected abstract V load( InputStream is ) throws IOException;
}
