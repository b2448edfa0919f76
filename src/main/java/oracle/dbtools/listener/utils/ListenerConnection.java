package oracle.dbtools.listener.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import oracle.dbtools.listener.ListenerArb;
import oracle.dbtools.listener.xml.ListenerImportAdmin;
import oracle.dbtools.raptor.cloud.connection.CConnection;
import oracle.dbtools.raptor.cloud.connection.CConnectionException;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.cloud.connection.listener.ListenerConnectionType;
import oracle.dbtools.raptor.cloud.controls.CloudConnectionSelector;
import oracle.ide.ExtensionRegistry;
import oracle.ide.net.URLFileSystem;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;

/**
 * Class to manage the Listener Connection and data transfers between the
 * SQLDeveloper client and the Listener server.
 */
public class ListenerConnection {

   /**
    * Created lazily by getInstance. Only that creation is synchronized; the other methods are not.
    */
   private static ListenerConnection _instance;
   private CConnections _connectionManager = null;
   private CConnection _connection = null;
   /**
    * The last chosen connection name, offered as the default the next time the selector is shown.
    */
   private String _connectionName;
   /**
    * Null means no error. It is reset at the start of connectToListener, retrieveSettings and
    * uploadSettings, so it reflects only the latest call.
    */
   private String _errMsg;

   /**
    * Returns the singleton instance of the ListenerConnections class.
    * 
    * @return ListenerConnections instance
    */
   public static synchronized ListenerConnection getInstance(){
      if(_instance == null)
         _instance = new ListenerConnection();
      return _instance;
   }

   /**
    * Performs the necessary connection setup to display the available existing
    * connections to the Listener and to connect to one if so chosen.
    * 
    * @return true if connection to the Listener was successful.
    */
   public boolean connectToListener(){
      // reset the error message
      setErrorMessage(null);

      // Set up the connection to the Listener service.

      // Create a connection manager that lists connections of the
      // ListenerConnectionType type.
      if(_connectionManager == null)
         _connectionManager = CConnections.getInstance(ListenerConnectionType.getInstance());

      // Retrieve the Listener connection details. Will save the connection name
      // for the remainder of this session.
      _connectionName = CloudConnectionSelector.getConnection(ListenerArb.getString("LISTENER_CONNECTION_TITLE"),
         ListenerArb.getString("SELECT_CONNECTION"), _connectionName, ListenerConnectionType.getInstance());

      // Do nothing if no valid connection name
      if(_connectionName == null || _connectionName.isEmpty())
         return false;

      // Open the connection to the Listener service
      try {
         _connection = _connectionManager.getConnection(_connectionName, true);
         // A null or closed connection returns false without setting an error message, so
         // getErrorMessage gives "".
         if((_connection == null) || (!_connection.isOpen()))
            return false;

      }catch(Exception e){
         setErrorMessage(e.getLocalizedMessage());
         e.printStackTrace();
         Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
         return false;
      }
      return true;
   }
   
   /**
    * Closes only an open connection. The _connection reference is kept, and isConnectionOpen
    * relies on the connection's own isOpen.
    */
   public void disconnectFromListener(){
      if(isConnectionOpen()){
         if(_connectionName != null)
            _connectionManager.closeConnection(_connectionName);
         else
            System.out.println("Connection name is null");
      }      
   }
   

   /**
    * Retrieves the Administration settings from the Listener Configuration
    * endpoint, then imports them into SQL Devloper.
    * 
    * @return true if the settings were retrieved and imported
    */
   public boolean retrieveSettings(){
      // reset the error message
      setErrorMessage(null);

      // Returns false without an error message when not connected.
      if(isConnectionOpen() == false)
         return false;
      try {
         final ListenerImportAdmin imp = ListenerImportAdmin.getInstance();
         // The handler receives the /_/conf response body as a zip stream. Its Boolean result
         // becomes the method result.
         Boolean bRet = (Boolean)_connection.executeQuery("/_/conf", new ListenerZipFileHandler<Boolean>(){
            @Override
            protected Boolean load(InputStream stream) throws IOException{
               Boolean result = new Boolean(false);
               ZipInputStream zin = null;
               ListenerZipFileWriter zipWriter = null;
               URL zipURL = null;
               try {
                  zin = new ZipInputStream(stream);
                  if(zin.available() <= 0) {
                     throw new IOException("Error zip file does not contain any content.");
                  }
                  
                  ExtensionRegistry er = ExtensionRegistry.getExtensionRegistry();
                  // The temporary copy goes under the listener extension's system directory and is
                  // deleted in the finally block.
                  zipURL = URLFileSystem.createTempFile("retrieve", ".zip",
                     er.getSystemDirectory("oracle.sqldeveloper.listener"));
                  zipWriter = new ListenerZipFileWriter();
                  zipWriter.writeFile(zipURL.getPath(), zin);
                  // Closed before the import so the importer reads a complete file. The finally
                  // block calls closeFile again, so closeFile must tolerate a second call.
                  zipWriter.closeFile();

                  // Import settings into SQLDeveloper
                  result = imp.importAdministration(zipURL.getPath(), isAdminRole());
                  return result;
               }catch(IOException ioe){
                  // pass the IOException's localized message to the outer
                  // class error message and return false.
                  setErrorMessage(ioe.getLocalizedMessage());
                  Logger.getLogger(getClass().getName()).log(Level.WARNING, ioe.getStackTrace()[0].toString(), ioe);
                  ioe.printStackTrace();
                  // An IOException becomes a false result with its message stored. Other
                  // exceptions propagate out of load.
                  result = new Boolean(false);
               }finally{
                  if(zin != null)
                     zin.close();
                  if(zipWriter != null)
                     zipWriter.closeFile();
                  if(URLFileSystem.exists(zipURL))
                     URLFileSystem.delete(zipURL);
               }
               return result;
            }
         });
         if(!bRet)
            return false;
      }catch(CConnectionException e){
         setErrorMessage(e.getLocalizedMessage());
         Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
         e.printStackTrace();
         return false;
      }
      return true;
   }

   /**
    * Report retrieval is not performed; always succeeds.
    * 
    * @return true
    */
   public boolean retrieveReports(){
      return true;
   }

   /**
    * Saves the settings back to the Listener server.
    * 
    * @param url location of the settings zip file to upload
    * @return true if the server accepted the settings
    */
   public boolean uploadSettings(URL url){
      // reset the error message
      setErrorMessage(null);
      HttpPut put = null;
      InputStreamEntity httpEntity = null;
      FileInputStream settingsStream = null;

      Boolean bRet = new Boolean(false);
      // A null url or a missing file returns false without setting an error message.
      if((url != null) && (URLFileSystem.exists(url))){
         try {
            put = _connection.createPut("/_/conf");

            settingsStream = new FileInputStream(url.getPath());
            // A length of -1 tells HttpClient the content length is unknown.
            httpEntity = new InputStreamEntity(settingsStream, -1);
            httpEntity.setContentType("application/zip");
            put.setEntity(httpEntity);
            bRet = (Boolean)_connection.executeRequest(put, new ResponseHandler<Boolean>(){
               @Override
               public Boolean handleResponse(final HttpResponse response){
                  StatusLine statusLine = response.getStatusLine();
                  int statusCode = statusLine.getStatusCode();
                  // Only 200 and 204 count as success. Any other status stores a message built
                  // from the code and reason phrase.
                  if((statusCode != 204) && (statusCode != 200)){
                     String errorStr = ListenerArb.format("RESPONSE_STATUS", Integer.toString(statusCode), statusLine.getReasonPhrase());
                     setErrorMessage(errorStr);
                     return new Boolean(false);
                  }
                  return new Boolean(true);

               }
            });

         }catch(Exception e){
            setErrorMessage(e.getLocalizedMessage());
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            e.printStackTrace();
         }finally{
            // safe close the streams
            if(settingsStream != null){
               try {
                  settingsStream.close();
               }catch(IOException e1){
                  e1.printStackTrace();
               }
            }

            if(httpEntity != null){
               try {
                  // Runs after the file stream is closed. Failures here are only printed and do
                  // not change the result.
                  EntityUtils.consume(httpEntity);
               }catch(Exception e1){
                  e1.printStackTrace();
                  httpEntity = null;
               }
            }
         }
      }

      return bRet.booleanValue();
   }

   /**
    * Returns if the connection is open
    * 
    * @return true if the connection exists and is open
    */
   public boolean isConnectionOpen(){
      if((_connection != null) && (_connection.isOpen()))
         return true;
      return false;
   }

   /**
    * Returns the name of the Listener connection.
    * 
    * @return the connection name
    */
   public String getConnectionName(){
      return _connectionName;
   }

   /**
    * Sets the class variable for the error message detail.
    * 
    * @param err
    */
   private void setErrorMessage(String err){
      _errMsg = err;
   }

   /**
    * Never returns null; "" means no error was recorded.
    */
   public String getErrorMessage(){
      if(_errMsg != null)
         return _errMsg;
      return "";
   }
   
   /**
    * Returns null when no connection was ever obtained. It does not check whether the connection
    * is open.
    */
   public URI getURI(){
       if (_connection != null)
           return _connection.getRoot();

       return null;
   }
   
   /**
    * Always true. The value is passed to importAdministration by retrieveSettings.
    */
   public boolean isAdminRole(){
       return true;
   }
   


}
