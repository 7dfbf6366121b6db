/*
 * Reads command-line arguments into a list of help sets, an opening page and optional preference
 * files, then builds a Viewer from them while a splash window shows loading progress, and finally
 * shows the navigator window. A switch starting with "-" sets the current argument type, and each
 * following plain argument is handled under that type until the next switch. Paths that are not
 * already http, https or file:/ URLs are canonicalized and turned into file: URLs. The constructor
 * fills _viewerObject, which startDemo then uses, so the two must run in that order.
 */
package oracle.help.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.busyBar.BusyBar;
import oracle.bali.ewt.imageCanvas.ImageCanvas;
import oracle.bali.ewt.olaf.OracleLookAndFeel;
import oracle.bali.ewt.statusBar.StatusBar;
import oracle.bali.ewt.util.WindowUtils;
import oracle.help.common.util.Canonicalizer;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.ImageLoader;
import oracle.help.library.Book;
import oracle.help.library.helpset.HelpSet;

/**
 * This class is provided as a means for demonstrating the functionality
 * of the Viewer class.
 */

public class ViewerApplication
{
  /**
   * Constructs the ViewerApplication from a Vector of HelpSet's, and URL
   * for a default opening page
   */
  public ViewerApplication(Vector helpSets, URL homeURL)
  {
    // The splash is shown before the Viewer is built so that its busy bar runs during the whole
    // load.
    SplashScreen splash = new SplashScreen(this);
    splash.setVisible(true);
    
    // Each book gets its own tab container, view label text counts when matching navigators, and
    // external links are enabled.
    _viewerObject = new Viewer(homeURL, false, true, true);
    if (helpSets != null)
    {
      for (int i=0; i<helpSets.size(); i++)
      {
        Book book =(Book)helpSets.elementAt(i);
        // Books without a title leave the previous status text in place.
        String title = book.getBookTitle();
        if (title != null)
        {
          splash.setStatus(title);
        }
        _viewerObject.addBook(book);
      }
    }

    // Hiding the splash also stops its busy bar before the window is released.
    splash.setVisible(false);
    splash.dispose();
  }

  public void startDemo()
  {
    _viewerObject.showNavigatorWindow();
  }

  public static void usage()
  {
    System.out.println ("Usage:  ViewerApplication [-h <full path to helpset1> <full path to helpset2 (optional)> . . .] [-o <opening page> (optional)] [-p <preference file> (optional)]");
  }

  public static void main(String[] args)
  {
    // With no arguments at all, usage is printed and the process exits with status 1.
    if (args.length < 1)
    {
      usage();
      System.exit(1);
    }
    
    // The look and feel is installed before any Swing component, including the splash, is created.
    _useOracleLookAndFeel();

    // Default on -h, the helpset
    char currentArgumentType = 'h';

    Vector helpSets = new Vector();
    URL openingPage = null;
    String helpSetURLString;

    boolean openingPageGiven = false;

    // For example, "-h a.hs b.hs -o start.html" yields two help sets and start.html as the opening
    // page; a switch with no letter after the "-" makes charAt(1) throw, which the catch below
    // reports.
    for (int i=0; i<args.length; i++)
    {
      try
      {
        if (args[i].startsWith("-"))
        {
          // Get the switch off the ViewerApplication call
          currentArgumentType = args[i].charAt(1);
        }
        else
        {
          switch (currentArgumentType)
          {
          case 'h': // helpset

            // Get the helpset
            helpSetURLString = args[i];
            
            // Turn the string into a url
            if (helpSetURLString.startsWith("http://") || 
                helpSetURLString.startsWith("https://") ||
                helpSetURLString.startsWith("file:/"))
            {
              // Strings already in URL form are kept exactly as given.
              ;
            }
            else
            {
              // A relative path is resolved against the working directory; "/home/u/a.hs" becomes
              // "file:/home/u/a.hs", while a path not starting with "/" gets "file:/" in front.
              try
              {
                File inputFile = new File(helpSetURLString);
                helpSetURLString = inputFile.getCanonicalPath();
              }
              catch (Exception e)
              {
                System.out.println("ViewerApplication Error: "+
                                           " Unable to open the file " +
                                           helpSetURLString);
                System.exit(1);
              }
              // If the first character is a /, don't tack one on the front
              if (helpSetURLString.charAt(0) == '/')
                helpSetURLString = "file:" + helpSetURLString;
              else 
                helpSetURLString = "file:/" + helpSetURLString;
            }
            
            // Only file URLs, including those just built, go through fixSeparators; http and https
            // strings are parsed as given.
            if (helpSetURLString.startsWith("file"))
                helpSetURLString = Canonicalizer.fixSeparators(helpSetURLString);

            // A malformed URL or an unreadable help set throws here and ends the program through
            // the outer catch.
            HelpSet helpSet = new HelpSet(new URL(helpSetURLString));
            // Until -o has been seen, each help set with a home ID replaces the opening page, so
            // the last such help set wins; a later -o overrides it.
            if (! openingPageGiven)
            {
              if (helpSet.getHomeID() != null)
                openingPage = helpSet.mapIDToURL(helpSet.getHomeID());
            }
            if (helpSet != null)
              helpSets.addElement(helpSet);
            break;

          // Same conversion as for help sets, but a failure to canonicalize falls straight to the
          // outer catch instead of its own message.
          case 'o':
            helpSetURLString = args[i];

            // Turn the string into a url
            if (helpSetURLString.startsWith("http://") || 
                helpSetURLString.startsWith("https://") ||
                helpSetURLString.startsWith("file:/"))
            {
              ;
            }
            else
            {
              File inputFile = new File(helpSetURLString);
              helpSetURLString = inputFile.getCanonicalPath();
              // If the first character is a /, don't tack one on the front
              if (helpSetURLString.charAt(0) == '/')
                helpSetURLString = "file:" + helpSetURLString;
              else 
                helpSetURLString = "file:/" + helpSetURLString;
            }
            
            if (helpSetURLString.startsWith("file"))
                helpSetURLString = Canonicalizer.fixSeparators(helpSetURLString);

            openingPage = new URL(helpSetURLString);
            openingPageGiven = true;
            break;

          case 'p':
            // Each -p argument sets the preference file and loads it at once, so with several -p
            // values the files are loaded in order.
            PreferenceManager.setFilename(args[i]);
            PreferenceManager.loadPreferences();
            break;

          default:
            // Any switch letter other than h, o or p stops processing at its first plain argument.
            throw new Exception ("Unrecognized argument type:  -"+
                                         currentArgumentType);
          }
        }
      } 
      catch (Exception e)
      {
        // Any failure on any argument ends the program with status 1.
        System.out.println (e.getMessage());
        System.exit(1);
      }
    }

    // If we didn't get a helpset, bail
    if (helpSets.size() < 1)
    {
      // Options alone, without a help set, are not enough to start.
      usage();
      System.exit(1);
    }

    try
    {
      // Get the default opening page
      if (openingPage == null)
      {
        // getResource returns null when default.html is missing, and the Viewer then skips its
        // initial topic display.
        openingPage = ViewerApplication.class.getResource("default.html");
      }
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
    }

    ViewerApplication viewerApp = new ViewerApplication(helpSets, openingPage);
    viewerApp.startDemo();
  }

  // call to set look and feel to the Oracle Look and feel
  private static void _useOracleLookAndFeel()
  {
    try
    {
      // An unsupported look and feel is ignored, leaving the default one active.
      UIManager.setLookAndFeel(new OracleLookAndFeel());
    }
    catch (UnsupportedLookAndFeelException ignored)
    {
    }
  }


  private Viewer _viewerObject;

  private static String VIEWER_RESOURCE_BUNDLE = 
          "oracle.help.viewer.resource.ViewerResource";

  /**
   * Undecorated startup window showing a logo, a status label and a busy indicator while books
   * load.
   */
  private static class SplashScreen extends JWindow
  {
    public SplashScreen(ViewerApplication application)
    {
      this.application = application;

      _statusPrefix = null;
      _status = null;
      _busyBar = null;
      
      // work out the default layout
      getContentPane().setLayout(new BorderLayout());

      // get the background
      Color color = UIManager.getColor("darkLook");
      if (color != null)
      {
          getContentPane().setBackground(color);
      }

      // The bundle is chosen by the shared help locale, so a locale set through
      // Viewer.setHelpLocale beforehand changes the splash text.
      ResourceBundle resources = 
            ResourceBundle.getBundle(VIEWER_RESOURCE_BUNDLE,
                                       StaticLocaleContext.getLocale());

      // Kept so that setStatus can prefix every book title with it.
      _statusPrefix = resources.getString("splashScreen.statusPrefix");

      // create ImageCanvas
      ImageCanvas imageCanvas = new ImageCanvas(
            ImageLoader.loadImage(getClass(),
                                  "images/logo.gif"));
      imageCanvas.setScalingMode(2);

      JPanel contentPanel = new JPanel();
      contentPanel.setLayout(new BorderLayout());
      contentPanel.add(imageCanvas, BorderLayout.CENTER);

      JPanel statusPanel = new JPanel();
      statusPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      statusPanel.setLayout(new BorderLayout());

      StatusBar bar = new StatusBar(2);

      // create status text
      String initialStatus =
          resources.getString("splashScreen.initialStatus");

      _status = new JLabel(initialStatus);

      // create busy indicator
      _busyBar = new BusyBar();
      _busyBar.setText(" ");
      bar.add(_busyBar);

      // add text..
      bar.add(_status, 0);

      bar.setExpandable(_busyBar, false);

      statusPanel.add(bar, BorderLayout.SOUTH);

      contentPanel.add(statusPanel, BorderLayout.SOUTH);

      getContentPane().add(contentPanel, BorderLayout.CENTER);


      pack();
      validate();
      // The fixed size replaces the packed size, and centering comes after it so the final size is
      // used.
      setSize (390, 260);

      // center it.
      WindowUtils.centerWindow(this);
    }

    /**
     * The busy bar animates only while the splash is visible.
     */
    public void setVisible(boolean visible)
    {
      if (visible)
          _busyBar.start();
      else
          _busyBar.stop();

      super.setVisible(visible);
    }

    public void setStatus(String status)
    {
      _status.setText(_statusPrefix + status);
    }

    private final ViewerApplication application;

    private String _statusPrefix;
    private JLabel _status;
    private BusyBar _busyBar;
  }
}
