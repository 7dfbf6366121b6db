package oracle.help.resource;

import java.util.ListResourceBundle;

/**
 * The CharacterSet class is a <code>ListResourceBundle</code> that
 * defines string resources for all of the character sets supported
 * by the help system.  Most of the resources defined here are the
 * names of character encodings supported by Java.
 * The encoding names are the actual resources, and the values returned
 * by those resources are the "display names" (names that the user sees)
 * for each encoding.
 * <p>
 * Some of the resources defined here are meant to be used internally
 * within the help system.  These resources include the "charset
 * groups".  A charset group is a collection of charsets.  These groups
 * can used to categorize charsets together in a meaningful way.
 */
public class CharacterSet extends ListResourceBundle 
{
	/**
     * Returns a table of all the charset resources.
     *
     * @return a table of all charset resources
     */
	public Object[][] getContents()
	{
		// The same array is returned each call, so changes made by a caller would affect later
		// lookups.
		return _contents;
	}

	/**
     * A table that maps all character sets to a string,
	 * in this case a display name that will be shown to
	 * the user for that encoding.
     */
    private Object[][] _contents =
	{
	  // Latin-Western European Charsets

	  {"8859_1", "Western Europe (ISO 8859-1)"},
	  {"MacRoman", "Roman (Mac)"},
	  {"Cp1252", "Western Europe (Windows)"},
	  {"Cp850", "Western Europe (PC)"},

	  // Latin-Eastern European Charsets

	  {"8859_2", "Eastern Europe (ISO 8859-2)"},
	  {"Cp1250", "Eastern Europe (Windows)"},
	  {"Cp852", "Eastern Europe (PC)"},

	  // Cyrillic Charsets

	  {"8859_5", "Cyrillic (ISO 8859-5)"},
	  {"Cp1251", "Cyrillic (Windows)"},
	  {"MacCyrillic", "Cyrillic (Mac)"},
	  {"Cp855", "Cyrillic (PC 855)"},
	  {"Cp866", "Cyrillic (PC 866)"},

	  // Greek Charsets

	  {"8859_7", "Greek (ISO 8859-7)"},
	  {"Cp1253", "Greek (Windows)"},
	  {"MacGreek", "Greek (Mac)"},
	  {"Cp737", "Greek (PC)"},
	  {"Cp869", "Modern Greek (PC)"},

	  // Thai Charsets

	  {"Cp874", "Thai (Windows)"},
	  {"MacThai", "Thai (Mac)"},

	  // Turkish Charsets

	  {"8859_9", "Turkish (ISO 8859-9)"},
	  { "Cp1254", "Turkish (Windows)" },
	  {"MacTurkish", "Turkish (Mac)"},
	  {"Cp857", "Turkish (PC)"},

	  // Japanese Charsets.

	  {"JISAutoDetect", "Japanese (auto-detect)"},
	  {"EUCJIS", "Japanese (EUC)"},
	  {"JIS", "Japanese (JIS / ISO-2022-JP)"},
	  {"SJIS", "Japanese (Shift-JIS)"},

	  // Chinese Charsets

	  {"Big5", "Traditional Chinese (Big 5)"},
	  {"CNS11643", "Traditional Chinese (CNS 11643)"},
	  {"GB2312", "Simplified Chinese (GB 2312)"},

	  // Korean Charsets

	  {"KSC5601", "Korean (KSC 5601)"},

	  // Latin-Northern European Charsets

	  {"8859_4", "Northern Europe (ISO 8859-4)"},
	  {"Cp1257", "Baltic (Windows)"},
	  {"Cp775", "Baltic (PC)"},
	  {"MacIceland", "Iceland (Mac)"},
	  {"Cp861", "Icelandic (PC)"},

	  // Latin-Southern European Charsets

	  {"8859_3", "Southern Europe (ISO 8859-3)"},
	  {"MacCroatian", "Croatian (Mac)"},
	  {"MacRomania", "Romania (Mac)"},
	  {"MacUkraine", "Ukrainian (Mac)"},
	  {"Cp860", "Portuguese (PC)"},
	  {"Cp865", "Nordic (PC)"},

	  // Latin-Central European Charsets
	  {"MacCentralEurope", "Central Europe (Mac)"},

	  // Special purpose Charsets

	  {"UTF8", "UTF-8" },

	  // These next two entries are special-purpose charset groups.
	  // They are not supported encodings, but are used internally
	  // by the help system to refer to two big groups of encodings.

	  {"WESTERN_EUROPEAN", "Western European"},
	  {"EASTERN_EUROPEAN", "Eastern European"},

	  // Additional special-purpose charset groups

	  {"CYRILLIC", "Cyrillic"},
	  {"GREEK", "Greek"},
	  {"THAI", "Thai"},
	  {"TURKISH", "Turkish"},
	  {"JAPANESE", "Japanese"},
	  {"CHINESE", "Chinese"},
	  {"KOREAN", "Korean"},
	  {"BALTIC", "Baltic"},
	  {"ICELAND", "Iceland"},
	  {"OTHER", "Other"}
	};
}
