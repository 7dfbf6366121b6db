package oracle.help.common;

import java.net.URL;

import oracle.help.engine.DataEngine;
import oracle.help.library.Book;

/**
 * A View is one navigable part of a book (its contents, its index, its
 * search index, ...): the navigator type that shows it and the data file
 * its engine reads. The data is read the first time it is asked for.
 */
public class View
{
    /**
     * @param book the book of the view
     * @param basePath the directory relative URLs of the data resolve against
     * @param type the class name of the navigator that shows the view
     * @param engine the engine that reads the data
     * @param dataURL the data file
     * @param encoding the encoding of the data file, or null for the default
     * @param title the title, or null
     * @param label the label of the navigator tab, or null
     * @param name the name of the view, or null
     */
    public View(Book book, String basePath, String type, DataEngine engine,
                URL dataURL, String encoding, String title, String label,
                String name)
    {
        _book = book;
        _basePath = basePath;
        _type = type;
        _engine = engine;
        _dataURL = dataURL;
        _encoding = encoding;
        _title = title;
        _label = label;
    }

    public Book getBook()
    {
        return _book;
    }

    /**
     * Returns the class name of the navigator that shows the view.
     */
    public String getType()
    {
        return _type;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getLabel()
    {
        return _label;
    }

    /**
     * Returns the directory relative URLs of the data resolve against.
     */
    public String getBasePath()
    {
        return _basePath;
    }

    public Target getTitleImage()
    {
        return _titleImage;
    }

    public void setTitleImage(Target titleImage)
    {
        _titleImage = titleImage;
    }

    public Target getLabelImage()
    {
        return _labelImage;
    }

    public void setLabelImage(Target labelImage)
    {
        _labelImage = labelImage;
    }

    /**
     * Returns the data object the engine builds from the data file, e.g. a
     * <code>TopicTree</code>. It is built once, on the first call, and the
     * same object is returned afterwards.
     *
     * @return the data, or null if the engine failed to build it
     */
    public synchronized Object getViewData()
    {
        // The method is synchronized, so threads asking at once share one read.
        if (!_dataRead)
        {
            // The flag is set before the engine runs, so a failed read is not retried: later calls
            // return null without asking the engine again.
            _dataRead = true;
            try
            {
                // Any exception from the engine, runtime ones included, is caught and only
                // printed.
                _viewData = _engine.createDataObject(this, _basePath, _dataURL,
                                                     _encoding);
            }
            catch (Exception e)
            {
                System.err.println("Unable to read the data of view " + _dataURL
                                   + ": " + e);
                _viewData = null;
            }
        }
        return _viewData;
    }

    private Book _book;

    private String _basePath;

    private String _type;

    private DataEngine _engine;

    private URL _dataURL;

    private String _encoding;

    private String _title;

    private String _label;

    private Target _titleImage = null;

    private Target _labelImage = null;

    private boolean _dataRead = false;

    private Object _viewData = null;
}
