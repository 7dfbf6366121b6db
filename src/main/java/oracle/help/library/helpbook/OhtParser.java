package oracle.help.library.helpbook;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.help.common.util.LocaleUtils;

/**
 * OhtParser parses an OHT formatted file into a
 * <CODE>HashMap</CODE> of topicIDs to URLs
 */
public class OhtParser
{
	private byte [] buffer = null;
	private final int BUF_SIZE  = 256;
	private final String IDMAP_BEGIN = "<ID_MAP>";
	private final String IDMAP_END   = "</ID_MAP>";
	
	private static final boolean _debugOut = false;
	
    /**
     * Returns a <CODE>HashMap</CODE> of String keys (topicIDs) which map
     * to String values (url).
     *
     * @param url the file to parse
     * @param encoding the desired encoding, or null
     * for the default
     * @return a <CODE>HashMap</CODE>
     */
	public static HashMap getTopicsHashMap(URL url, String encoding)
	{
		HashMap result = new HashMap();
		// Any open or parse failure is swallowed by the four-argument overload, so the caller
		// always gets a map, possibly empty or partly filled.
		getTopicsHashMap(url, encoding, result, null);
		return result;
	}
	
    /**
     * Fills a <CODE>HashMap</CODE> of String keys  (topicIDs) to String values (url).
     *
     * @param url the file to parse
     * @param encoding the desired encoding, or null
     * for the default
     * @param result a HashMap to fill
     * @param reverseHash an optional HashMap of urls to lists of topicIDs, or null
     */
	public static void getTopicsHashMap(URL url, String encoding,
	    HashMap result, HashMap reverseHash)
	{
		OhtParser parser = new OhtParser();
		try {
			InputStream inStream = openInputStream( url );
			BufferedReader reader =
			    new BufferedReader( LocaleUtils.createInputStreamReader( inStream, encoding ) );
	
			// Entries read before an exception stay in result, because the map is filled line by
			// line. The reader is closed either way.
			try {
				parser.parseOht( reader, result, reverseHash );
			} finally {
				reader.close();
			}
		}catch( Exception e ) { }
	}
    	
	///////////////////////
    //   PRIVATE METHODS
    ///////////////////////

	private OhtParser()
	{
		buffer = new byte[BUF_SIZE];    	        
	}
	
	private void parseOht( BufferedReader reader, HashMap result, HashMap reverseHash) throws IOException 
	{
		String line = "";
		String key  = "";
		String value = "";

		int equalsLocation;
		int colonLocation;
		
		ArrayList topics;
		
		//our parse loop
		while( true )
		{
		    line = reader.readLine();
    	        
		    if ( line == null )
		    {
		        break;
		    }
    	        
		    // Upper-casing makes the <ID_MAP> tags match regardless of case. Any line that
		    // contains either tag anywhere is skipped, as are empty lines and lines starting with
		    // ';'.
		    if (( line.toUpperCase().indexOf( IDMAP_END ) == -1 ) && //skip Section seperators
				          ( line.toUpperCase().indexOf( IDMAP_BEGIN ) == -1 ) &&	//and blank lines
					      ( line.length() != 0 ) &&
					      ( line.charAt(0) != ';' )							)	//so just deal with the actual entries
			{
				equalsLocation = line.indexOf('=');
		        
				if ( equalsLocation != -1 )				{
					// A line of the form "=x" gives an empty key.
					key = line.substring(0,equalsLocation).trim();
					//strip quotes
					if (key.length() > 0 && key.charAt(0) == '\"')
					{
						// The last character is removed along with the first, whatever it is. For
						// example, "\"A\"" becomes "A".
						key = key.substring( 1, key.length()-1 );
					}
					
					value = line.substring( equalsLocation + 1 ).trim();
		        
					colonLocation = value.indexOf( ':' );
					if ( colonLocation != -1 )
					{
						// Only the text before the first ':' is kept as the URL. For example,
						// "a.htm : Title" gives "a.htm". A value starting with a URL scheme such
						// as "http:" would be cut at that colon.
						value = value.substring( 0, colonLocation ).trim();
					}
					//strip quotes
					if (value.length() > 0 && value.charAt(0) == '\"')
					{
						value = value.substring( 1, value.length()-1 );
					}

					// A duplicate key replaces the earlier value. The reverse map still keeps the
					// key under the old URL as well.
					result.put( key, value );
					if (reverseHash != null) {
						topics = (ArrayList)reverseHash.get(value);
						if (topics == null)
						{
							topics = new ArrayList();
						}
						topics.add(key);
						reverseHash.put(value, topics);
					}

				_debug( "key value = " + key + " " + value );
				
				}
        
			} //end if not delimiter	
		} //end while
	} //end method

	/**
	 *  Opens a stream for the given URL; file URLs are opened with a
	 *  FileInputStream first, falling back to URL.openStream().
	 */
	private static InputStream openInputStream( URL url ) throws IOException
	{
		InputStream inStream = null;
		if ( url.getProtocol().equals( "file" ))
		{
			try {  // we try the file option
				// Opening directly as a file is tried first; any failure, such as an entry inside
				// a jar, falls back to url.openStream().
				inStream = new FileInputStream( url.getFile() );
			} catch ( Exception exc ) {}     // maybe it was a jar-ed file 
		}

		// if the FileInputStream didn't work, try the URL itself
		if ( inStream == null )
		{
			inStream = url.openStream();
		}
			
		return inStream;
	}

	private void _debug( String message )
	{
		if ( _debugOut )
		{ 
			System.err.println(message); 
		}
	}

}
