package oracle.help.viewer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.help.common.xml.XMLNode;
import oracle.help.common.xml.XMLParseException;
import oracle.help.common.xml.XMLParser;

/**
 * Process-wide static store of string preferences, loaded from and saved to one XML file.
 */
public class PreferenceManager
{
  // Constant for the element that preferences are saved under.
  public static final String PREFERENCES = "preferences";
  // Constant for a single preference element.
  public static final String PREF = "pref";
  // Constants for storing name/value pairs.
  public static final String NAME = "name";
  public static final String VALUE = "value";
  // Constants for writing the preferences XML.
  public static final String OPEN = "<";
  public static final String CLOSE = ">";
  public static final String SLASH = "/";
  public static final String INDENT = "   ";
  public static final String SPACE = " ";
  public static final String EQUALS = "=";
  public static final String QUOTE = "\"";
  public static final String QUEST = "?";
  public static final String XML = "xml";
  public static final String COMMENT = "!";

  // The preferences file name.
  private static String _filename = "";

  // The hashtable for storing preferences.
  private static Hashtable _preferences = new Hashtable();

  /**
  *   Set the file name for saving and loading preferences.
  */
  public static void setFilename(String filename)
  {
    // A null name keeps the previous file name; an empty name turns load and save into no-ops.
    if (filename != null) _filename = filename;
  }

  /**
  *
  *   Load the preferences from the preferences file.
  */
  public static void loadPreferences()
  {
    // no file to read
    if (_filename.length() == 0) return;

    try
    {
      // Loading adds to the table: keys in the file overwrite current values, and keys absent from
      // the file keep their values.
      File f = new File(_filename);
      FileReader is = new FileReader(f);
      BufferedReader bf = new BufferedReader(is);

      XMLParser parser = null;
      try
      {
        parser = new XMLParser(bf);
      }
      finally
      {
        // The parser has read the whole file, or failed to.
        bf.close();
      }
      XMLNode root = parser.getRoot();
      if ((root == null) || (root.getFirstChild() == null))
      {
        throw new XMLParseException("Improperly formed XML parse tree.");
      }
      else
      {
        // The parser root is one level above the preferences element, so one level is skipped
        // before walking the pref children.
        root = root.getFirstChild();
      }

      // walk the pref elements
      root = root.getFirstChild();
      while (root != null)
      {
        // Expects elements like <pref name="browserPath" value="/usr/bin/firefox"></pref>.
        setPreference(root.getTokenProperty(NAME), root.getTokenProperty(VALUE));
        root = root.getNextSibling();
      }
    }
    catch (IOException e)
    {
      System.err.println("Unable to read preferences from file:  " + _filename);
    }

  }

  /**
  *   Save the preferences in a XML file.
  */
  public static void savePreferences()
  {
    // no file to write
    if (_filename.length() == 0) return;

    try
    {
      // create (or overwrite) the file
      File f = new File(_filename);
      // FileWriter truncates an existing file, so the whole table is rewritten each time.
      FileWriter os = new FileWriter(f);
      PrintWriter ps = new PrintWriter(os);

      // create the XML header info
      ps.println(OPEN + QUEST + XML + SPACE + QUEST + CLOSE);
      ps.println();
      ps.println(OPEN + PREFERENCES + CLOSE);

      // go through the table and print name-value pairs
      Enumeration e = _preferences.keys();
      String key;
      String value;
      while (e.hasMoreElements())
      {
        key = (String)e.nextElement();
        value = (String)_preferences.get(key);
        // Example: key "externalEnabled" with value "true" writes <pref name="externalEnabled"
        // value="true"></pref>.
        ps.println(OPEN+PREF+SPACE+NAME+EQUALS+QUOTE+_escape(key)+QUOTE+SPACE+
          VALUE+EQUALS+QUOTE +_escape(value)+QUOTE+CLOSE+
          OPEN+SLASH+PREF+CLOSE);
      }

      ps.println(OPEN + SLASH + PREFERENCES + CLOSE);

      // PrintWriter never throws IOException, so the catch below only covers failing to open the
      // file; later write errors go unreported.
      ps.close();
    }
    catch (IOException e)
    {
      System.err.println("Unable to save preferences in file:  " + _filename);
    }
  }

  /**
  * Returns the text with the characters XML gives a meaning to in an attribute value
  * written as entities, which the parser turns back on loading.
  */
  private static String _escape(String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace(QUOTE, "&quot;");
  }

  /**
  * Save an individual name/value pair in the hash table.
  * If a value already exists for the key, it is replaced.
  */
  public static void setPreference(String name, String value)
  {
    // Hashtable throws NullPointerException for a null name or value.
    _preferences.put(name, value);
  }

  /**
  * Save an individual name/value pair in the hash table.
  * If a value already exists for the key, it is not replaced.
  */
  public static void setPreferenceNoClobber(String name, String value)
  {
    // Keeps a value that was already loaded or set.
    if (_preferences.containsKey(name) == false)
    {
      setPreference(name, value);
    }
  }

  /**
  * Returns value associated with given name
  */
  public static String getPreference(String name)
  {
    // Returns null for a name that was never set.
    return (String)_preferences.get(name);
  }

} // end of PreferenceManager
