/*
 * Holds the settings of one view entry in a help set, such as its identifier, titles, labels, type
 * and engine class names, data location and image references, along with a completed flag. Callers
 * fill it through the setters, and most getters return the stored strings unchanged.
 * getDataLocationURL resolves the data location either as a class resource or against the help set
 * directory, and as a side effect records that URL's directory as the view base path. The image
 * getters wrap image strings in targets resolved through the owning help set, and the encoding is
 * read from that help set too.
 */
package oracle.help.library.helpset;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.common.IndirectTarget;
import oracle.help.common.Target;
import oracle.help.common.util.Canonicalizer;

/**
 * This class represents the data that goes in a <code>HelpSet</code>'s
 * "views" section.
 */
public class HelpSetSection
{
    /**
     * The help set must be non-null for getHelpSetEncoding to work, since that method dereferences
     * it directly. _engineParams and _viewBasePath are not set here, so they start as null.
     */
    public HelpSetSection(HelpSet helpSet, String helpSetDir)
    {
        _helpSet = helpSet;
        _helpSetDir = helpSetDir;

        _identifier = null;
        _viewTitle = null;
        _viewLabel = null;
        _viewName = null;
        _descriptiveTypeName = null;
        _typeClass = null;
        _descriptiveEngineName = null;
        _engineClass = null;
        _dataLocationString = null;
        _classAttribute = null;
        _titleImageString = null;
        _labelImageString = null;
        _completed = false;
    }

    public HelpSet getHelpSet()
    {
        return _helpSet;
    }

    public String getHelpSetDir()
    {
        return _helpSetDir;
    }

    /**
     * Reads the encoding from the owning help set at call time rather than keeping a copy.
     */
    public String getHelpSetEncoding()
    {
        return _helpSet.getHelpSetEncoding();
     }


    public void setIdentifier(String identifier)
    {
        _identifier = identifier;
    }

    public String getIdentifier()
    {
        return _identifier;
    }

    public void setDescriptiveTypeName(String descriptiveTypeName)
    {
        _descriptiveTypeName = descriptiveTypeName;
    }

    public String getDescriptiveTypeName()
    {
        return _descriptiveTypeName;
    }

    public void setTypeClass(String typeClass)
    {
        _typeClass = typeClass;
    }

    public String getTypeClass()
    {
        return _typeClass;
    }

    public void setDescriptiveEngineName(String engineName)
    {
        _descriptiveEngineName = engineName;
    }

    public String getDescriptiveEngineName()
    {
        return _descriptiveEngineName;
    }

    public void setEngineClass(String engineClass)
    {
        _engineClass = engineClass;
    }

     public void setEngineParams(String engineParams)
    {
        _engineParams = engineParams;
     }

    public String getEngineParams()
    {
        return _engineParams;
    }

    public String getEngineClass()
    {
        return _engineClass;
    }

    public void setDataLocationString(String dataLocationString)
    {
        _dataLocationString = dataLocationString;
    }

    public String getDataLocationString()
    {
        return _dataLocationString;
    }

    // We don't ever null _viewBasePath in this method

    public URL getDataLocationURL()
        throws HelpSetParseException
    {
        URL dataURL = null;

        try {
            if (_dataLocationString != null) {
                // A non-empty class attribute switches resolution to Class.getResource. A relative
                // location then resolves against that class's package, while a location with a
                // leading slash resolves from the classpath root.
                if ((_classAttribute != null) && (!_classAttribute.equals(""))) {
                    // getResource returns null when nothing is found. In that case the method
                    // returns null and leaves the base path as it was.
                    dataURL = Class.forName(_classAttribute).getResource(
                            _dataLocationString);
                }
                else {
                    // When there is no class attribute, or it is empty, the location is resolved
                    // against the help set directory given to the constructor.
                    dataURL = Canonicalizer.getAbsoluteURL(_helpSetDir,
                            _dataLocationString);
                }
            }
        } catch (MalformedURLException e) {
            throw new HelpSetParseException("Bad URL: " + e.getMessage());
        } catch (ClassNotFoundException cnfE) {
            throw new HelpSetParseException("Class not found: " +
                    _classAttribute);
        }

        // Keeps everything up to and including the last slash. For example,
        // "file:/help/views/toc.xml" becomes "file:/help/views/". A URL string with no slash after
        // separator fixing yields an empty base path.
        if (dataURL != null) {
            _viewBasePath = dataURL.toString();
            _viewBasePath = Canonicalizer.fixSeparators(_viewBasePath);
            _viewBasePath = _viewBasePath.substring(0,
                    _viewBasePath.lastIndexOf('/') + 1);
        }

        return dataURL;
    }

    public void setClassAttribute(String classAttribute)
    {
        _classAttribute = classAttribute;
    }

    public String getClassAttribute()
    {
        return _classAttribute;
    }

    public void setViewBasePath(String viewBasePath)
    {
        _viewBasePath = viewBasePath;
    }

    public String getViewBasePath()
    {
        return _viewBasePath;
    }

    public void setViewTitle(String viewTitle)
    {
        _viewTitle = viewTitle;
    }

    public String getViewTitle()
    {
        return _viewTitle;
    }

    public void setViewLabel(String viewLabel)
    {
        _viewLabel = viewLabel;
    }

    public String getViewLabel()
    {
        return _viewLabel;
    }

    public void setViewName(String viewName)
    {
        _viewName = viewName;
    }

    public String getViewName()
    {
        return _viewName;
    }

    public void setTitleImageString(String titleImageString)
    {
        _titleImageString = titleImageString;
    }

    public String getTitleImageString()
    {
        return _titleImageString;
    }

    public Target getTitleImageTarget()
    {
        Target imageTarget = null;

        if (_titleImageString != null) {
            // The image string is resolved through the help set, not through this view's data
            // location.
            imageTarget =
                new IndirectTarget(_helpSet, _titleImageString);
        }

        return imageTarget;
    }

    public void setLabelImageString(String labelImageString)
    {
        _labelImageString = labelImageString;
    }

    public String getLabelImageString()
    {
        return _labelImageString;
    }

    public Target getLabelImageTarget()
    {
        Target imageTarget = null;

        if (_labelImageString != null) {
            imageTarget =
                new IndirectTarget(_helpSet, _labelImageString);
        }

        return imageTarget;
    }

    public boolean isCompleted()
    {
        return _completed;
    }

    public void setCompleted(boolean completed)
    {
        _completed = completed;
    }


    private HelpSet _helpSet;

    /**
     * The base used to resolve the data location when no class attribute is set.
     */
    private String _helpSetDir;

    private String _identifier;

    private String _descriptiveTypeName;

    private String _typeClass;

    private String _descriptiveEngineName;

    private String _engineClass;

    private String _engineParams;

    private String _dataLocationString;

    /**
     * The name of a class whose resources hold the data location. It is loaded by name each time
     * getDataLocationURL runs.
     */
    private String _classAttribute;

    /**
     * The directory of the resolved data URL, ending in a slash. It is null until setViewBasePath
     * or a successful getDataLocationURL call sets it.
     */
    private String _viewBasePath;

    private String _viewTitle;

    private String _viewLabel;

    private String _viewName;

    private String _titleImageString;

    private String _labelImageString;

    /**
     * Stored for callers only; nothing in this class reads it.
     */
    private boolean _completed = false;
}
