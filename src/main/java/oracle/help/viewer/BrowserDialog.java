/*
 * Shows a preferences dialog for how help content is opened outside the viewer, with three radio
 * buttons in one group: the default browser, a browser at a chosen file path, or no external
 * browser. The constructor reads the externalEnabled, useDefaultBrowser and browserPath entries
 * from the static PreferenceManager table to pick the starting button and fill the path field,
 * then makes the dialog visible itself. Button events go through actionPerformed: OK writes the
 * chosen keys back and saves, Cancel only hides, and Browse fills the path field from a file
 * chooser. Radio events in itemStateChanged turn the path widgets on or off to match the path
 * button.
 */
package oracle.help.viewer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import oracle.bali.ewt.button.DialogButtonBar;
import oracle.bali.ewt.util.WindowUtils;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.java.util.MnemonicUtils;

public class BrowserDialog extends JDialog implements ActionListener, ItemListener
{
  /**
  * Create the preference dialog.
  * @param parent the parent frame
  */
  public BrowserDialog(Frame parent)
  {
    super(parent);
    // Kept as the owner for the invalid-path error box in _okAction and the file chooser in
    // _browseAction.
    _parent = parent;
    try
    {
      // get the resources
      ResourceBundle res = ResourceBundle.getBundle(
        "oracle.help.viewer.resource.ViewerResource", StaticLocaleContext.getLocale());
      // all strings come from resources for easy localization
      String dlgString = res.getString("preferences.title");
      // A non-numeric size resource throws NumberFormatException here, which the catch below
      // reports; the dialog is still shown.
      int dlgWidth = Integer.parseInt(res.getString("preferences.width"));
      int dlgHeight = Integer.parseInt(res.getString("preferences.height"));
      String okString = res.getString("preferences.ok_button");
      String cancelString = res.getString("preferences.cancel_button");
      String bwsrHeading = res.getString("preferences.browser.heading");
      String bwsrMessage = res.getString("preferences.browser.message");
      String bwsrDefault = res.getString("preferences.browser.default_option");
      String bwsrPath = res.getString("preferences.browser.path_option");
      String bwsrPathLabel = res.getString("preferences.browser.path_label");
      int bwsrEntryWidth = Integer.parseInt(res.getString("preferences.browser.entry_width"));
      String bwsrPathBrowse = res.getString("preferences.browser.path_browse");
      String bwsrNevermind = res.getString("preferences.browser.nevermind_option");

      // create and configure the content pane
      setTitle(dlgString);
      getContentPane().setLayout(new BorderLayout());
      setSize(dlgWidth, dlgHeight);
      setResizable(false);

      // center the preference dialog
      WindowUtils.centerWindow(this);

      JPanel containerPanel = new JPanel(new BorderLayout());
      // Margins are top 10, left 10, bottom 5, right 10 around the titled group.
      containerPanel.setBorder(new EmptyBorder(10, 10, 5, 10));

      JPanel browserPrefPanel = new JPanel(new GridBagLayout());
      browserPrefPanel.setBorder(new TitledBorder(bwsrHeading));

      JLabel helpBrowserMsgLabel =
        MnemonicUtils.createLabel(bwsrMessage);

      BorderLayout helpBrowserPrefsContentLayout = new BorderLayout();
      // The vertical gap of 7 spaces the three option rows (default, path, none) stacked NORTH,
      // CENTER and SOUTH at 203 to 205.
      helpBrowserPrefsContentLayout.setVgap(7);
      JPanel helpBrowserPrefsContentPanel = new JPanel(helpBrowserPrefsContentLayout);

      // only show default option on Windows
      JPanel helpBrowserPrefsDefaultPanel = new JPanel(new BorderLayout());
      // When ViewerUtils.getOS() returns 0 or 1 the default-browser row stays visible; for any
      // other code the row is hidden, but its radio button is still added to the group below.
      if ((ViewerUtils.getOS() == 0) || (ViewerUtils.getOS() == 1))
      {
        // show for Windows
      }
      else
      {
        // hide not available on other platforms
        helpBrowserPrefsDefaultPanel.setVisible(false);
      }

      // Grid layout so the path radio sits in row 0 and its label, field and Browse button sit
      // indented in row 1.
      Container helpBrowserPrefsBrowserPanel = new JPanel(new GridBagLayout());

      Container helpBrowserPrefsNevermindPanel = new JPanel(new BorderLayout());

      // default selection
      _browserOptionsGroup = new ButtonGroup();

      _browserDefaultOptionCheckbox =
        MnemonicUtils.createRadioButton(bwsrDefault, false);
      _browserOptionsGroup.add(_browserDefaultOptionCheckbox);
      _browserDefaultOptionCheckbox.addItemListener(this);
      helpBrowserPrefsDefaultPanel.add(_browserDefaultOptionCheckbox, BorderLayout.CENTER);

      // favorite browser selection
      Container helpBrowserPrefsFavoritePanel = new JPanel(new BorderLayout());

      BorderLayout favoritePathLabelAndFieldLayout = new BorderLayout();
      favoritePathLabelAndFieldLayout.setHgap(5);
      JPanel favoritePathLabelAndFieldPanel = new JPanel(favoritePathLabelAndFieldLayout);
      favoritePathLabelAndFieldPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

      _browserPathOptionCheckbox = MnemonicUtils.createRadioButton(bwsrPath, false);
      _browserOptionsGroup.add(_browserPathOptionCheckbox);
      _browserPathOptionCheckbox.addItemListener(this);
      helpBrowserPrefsFavoritePanel.add(_browserPathOptionCheckbox, BorderLayout.CENTER);

      String browserPath = PreferenceManager.getPreference("browserPath");
      // A missing browserPath preference shows as an empty field; the width resource sets the
      // column count.
      _browserPathOptionEntry =
        new JTextField((browserPath == null) ? "" : browserPath, bwsrEntryWidth);
      // need to limit the min size
      _browserPathOptionEntry.setMinimumSize(_browserPathOptionEntry.getPreferredSize());
      // Unlike the message label at 79, this label is built with the entry field passed in.
      _browserPathOptionEntryLabel =
        MnemonicUtils.createLabel(bwsrPathLabel, _browserPathOptionEntry);
      _browserPathOptionBrowseButton = MnemonicUtils.createButton(bwsrPathBrowse);
      _browserPathOptionBrowseButton.addActionListener(this);
      // Path widgets start disabled whenever the path option will not be selected. This is needed
      // because the setSelected calls below only fire itemStateChanged for the button being
      // selected, so choosing the default or none option never disables them on its own.
      if ((PreferenceManager.getPreference("externalEnabled").equals("false")) ||
          (PreferenceManager.getPreference("useDefaultBrowser").equals("true")))
      {
        _browserPathOptionEntryLabel.setEnabled(false);
        _browserPathOptionEntry.setEnabled(false);
        _browserPathOptionBrowseButton.setEnabled(false);
      }
      favoritePathLabelAndFieldPanel.add(_browserPathOptionEntryLabel, BorderLayout.WEST);
      favoritePathLabelAndFieldPanel.add(_browserPathOptionEntry, BorderLayout.CENTER);
      favoritePathLabelAndFieldPanel.add(_browserPathOptionBrowseButton, BorderLayout.EAST);

      GridBagConstraints browserPrefsContentConstraints = new GridBagConstraints();
      browserPrefsContentConstraints.anchor = GridBagConstraints.WEST;
      browserPrefsContentConstraints.weightx = 1.0;
      browserPrefsContentConstraints.weighty = 1.0;
      browserPrefsContentConstraints.gridx   = 0;
      browserPrefsContentConstraints.gridy   = 0;
      helpBrowserPrefsBrowserPanel.add(helpBrowserPrefsFavoritePanel,
                                     browserPrefsContentConstraints);
      // The same constraints object is reused, so this left inset of 8 indents only the second
      // row, the one added next.
      browserPrefsContentConstraints.insets.left = 8;
      browserPrefsContentConstraints.gridx   = 0;
      browserPrefsContentConstraints.gridy   = 1;
      helpBrowserPrefsBrowserPanel.add(favoritePathLabelAndFieldPanel,
                                     browserPrefsContentConstraints);

      // turn off external browser selection
      _browserNevermindCheckbox =
        MnemonicUtils.createRadioButton(bwsrNevermind, false);
      _browserOptionsGroup.add(_browserNevermindCheckbox);
      _browserNevermindCheckbox.addItemListener(this);
      helpBrowserPrefsNevermindPanel.add(_browserNevermindCheckbox);

      // set state from PreferenceManager
      if (PreferenceManager.getPreference("externalEnabled").equals("true"))
      {
        // External enabled with useDefaultBrowser "true" selects the default option, any other
        // value selects the path option. Selecting the path button fires itemStateChanged, which
        // enables its widgets.
        if (PreferenceManager.getPreference("useDefaultBrowser").equals("true"))
        {
          // external Browse, using default
          _browserDefaultOptionCheckbox.setSelected(true);
        }
        else
        {
          // external Browse, using preferred path
          _browserPathOptionCheckbox.setSelected(true);
        }
      }
      else
      {
        // external browser disabled
        _browserNevermindCheckbox.setSelected(true);
      }

      containerPanel.add(browserPrefPanel, BorderLayout.CENTER);

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill          = GridBagConstraints.HORIZONTAL;
      gbc.anchor        = GridBagConstraints.WEST;
      gbc.weightx       = 1.0;
      gbc.weighty       = 1.0;
      gbc.insets.left   = 10;
      gbc.insets.right  = 10;
      gbc.insets.top    = 10;
      gbc.gridx         = 0;
      gbc.gridy         = 0;
      browserPrefPanel.add(helpBrowserMsgLabel, gbc);
      // insets.bottom is set only now, so the bottom margin of 10 applies to the options panel and
      // not to the message label above it.
      gbc.insets.bottom = 10;
      gbc.gridx         = 0;
      gbc.gridy         = 1;
      browserPrefPanel.add(helpBrowserPrefsContentPanel, gbc);

      helpBrowserPrefsContentPanel.add(helpBrowserPrefsDefaultPanel, BorderLayout.NORTH);
      helpBrowserPrefsContentPanel.add(helpBrowserPrefsBrowserPanel, BorderLayout.CENTER);
      helpBrowserPrefsContentPanel.add(helpBrowserPrefsNevermindPanel, BorderLayout.SOUTH);

      DialogButtonBar dialogButtonBar = new DialogButtonBar();
      dialogButtonBar.setBorder(new EmptyBorder(5, 12, 5, 12));
      _okButton = MnemonicUtils.createButton(okString);
      _okButton.addActionListener(this);
      dialogButtonBar.add(_okButton);
      _cancelButton = MnemonicUtils.createButton(cancelString);
      _cancelButton.addActionListener(this);
      dialogButtonBar.add(_cancelButton);

      // add the containers to the content pane
      getContentPane().add(containerPanel, BorderLayout.NORTH);
      getContentPane().add(dialogButtonBar, BorderLayout.SOUTH);
      // dialog creation was successful
    }
    catch (Exception ex)
    {
      System.err.println("The preference dialog could not be created.");
      ex.printStackTrace();
    }

    // Outside the try, so the dialog appears even when building it failed partway; callers need no
    // separate show call.
    setVisible(true);
  }

  //
  // ActionListener interface implementation
  //
  /**
  *   Implements the ActionListener interface
  */
  public void actionPerformed(ActionEvent e)
  {
    // Events are matched by object identity against the three buttons this dialog registered
    // itself on.
    if (e.getSource() == _okButton)
    {
      _okAction();
    }
    else if (e.getSource() == _cancelButton)
    {
      _cancelAction();
    }
    else if (e.getSource() == _browserPathOptionBrowseButton)
    {
      _browseAction();
    }
    else
    {
      System.out.println("Unknown ActionEvent:  no action being taken . . .");
    }

  }

  //
  // ItemListener interface implementation
  //
  /**
  *   Implements the ItemListener interface.
  */
  public void itemStateChanged(ItemEvent e)
  {
    // Events arrive for both selection and deselection. Only the path button's events matter: when
    // the group moves the selection away, the DESELECTED event finds isSelected false and disables
    // the label, field and Browse button.
    if (e.getSource() == _browserDefaultOptionCheckbox)
    {
    }
    else if (e.getSource() == _browserPathOptionCheckbox)
    {
      boolean enabled = _browserPathOptionCheckbox.isSelected();
      _browserPathOptionEntryLabel.setEnabled(enabled);
      _browserPathOptionEntry.setEnabled(enabled);
      _browserPathOptionBrowseButton.setEnabled(enabled);
    }
    else if (e.getSource() == _browserNevermindCheckbox)
    {
    }
    else
    {
      System.err.println("Unknown ItemEvent:  no action being taken . . .");
    }
  }

  /**
   * Each successful branch updates the table, saves and hides. An invalid path shows an error and
   * leaves the dialog open with the preferences unchanged.
   */
  private void _okAction()
  {
    // Default Path Selected
    if (_browserDefaultOptionCheckbox.isSelected())
    {
      PreferenceManager.setPreference("externalEnabled", "true");
      PreferenceManager.setPreference("useDefaultBrowser", "true");
      PreferenceManager.savePreferences();
      setVisible(false);
    }
    // User Entered Path Selected
    else if (_browserPathOptionCheckbox.isSelected())
    {
      // Check the entered filename to validate file exists
      String tempPath = _browserPathOptionEntry.getText();
      // Only existence is checked. A directory or a non-executable file passes, and the text is
      // stored as typed, not in canonical form.
      File tempFile = new File(tempPath);
      if (tempFile.exists() == false)
      {
        // user entered invalid path, post and error and do not set prefs
        ResourceBundle res = ResourceBundle.getBundle(
          "oracle.help.viewer.resource.ViewerResource", StaticLocaleContext.getLocale());
        String errorTitle = res.getString("invalidPath.title");
        String errorMessage = res.getString("invalidPath.message");
        JOptionPane.showMessageDialog(_parent, errorMessage, errorTitle,
          JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        // save entered path and set prefs
        PreferenceManager.setPreference("browserPath", tempPath);
        PreferenceManager.setPreference("externalEnabled", "true");
        PreferenceManager.setPreference("useDefaultBrowser", "false");
        // savePreferences rewrites the whole table to its file, and writes nothing when no file
        // name has been set, so the change then lives only in memory.
        PreferenceManager.savePreferences();
        setVisible(false);
      }
    } // end - User Entered Path Selected
    // External Browser Disabled
    else if (_browserNevermindCheckbox.isSelected())
    {
      // useDefaultBrowser and browserPath are left as they were. When the dialog is reopened,
      // externalEnabled "false" selects this option, and the path widgets start disabled through
      // the check at 133.
      PreferenceManager.setPreference("externalEnabled", "false");
      PreferenceManager.savePreferences();
      setVisible(false);
    }
    else
    {
      System.err.println("Unrecognized checkbox selection");
    }
  }

  // Handle Cancel button action.
  private void _cancelAction()
  {
    // Hiding, rather than disposing, keeps this instance and any unconfirmed edits in its widgets;
    // no preference is written.
    setVisible(false);
  }

  // Handle Browse button action.
  private void _browseAction()
  {
    // The chooser starts from the saved preference, not from text typed into the field but not yet
    // confirmed.
    String browserPath = PreferenceManager.getPreference("browserPath");
    if (browserPath == null)
    {
      browserPath = "";
    }
    int lastSeparator;
    // this is for Windows only
    if((ViewerUtils.getOS() == 0) ||
       (ViewerUtils.getOS() == 1))
    {
      // Example: "C:\bin\b.exe" has its last backslash at index 6, so defaultPath becomes
      // "C:\bin".
      lastSeparator = browserPath.lastIndexOf("\\");
      if (lastSeparator == -1) // make sure it's a path
      {
        // A bare name such as "b.exe" becomes "\b.exe" with the separator at 0, so defaultPath is
        // "" and the substring calls below stay in range.
        browserPath = "\\" + browserPath;
        lastSeparator = 0;
      }
    }
    // anything else is Unix
    else
    {
      // use index the last "/".
      lastSeparator = browserPath.lastIndexOf("/");
      // Example: "/usr/bin/fx" gives index 8, so defaultPath is "/usr/bin" and defaultName is
      // "fx"; "fx" alone becomes "/fx", giving defaultPath "".
      if (lastSeparator == -1) // make sure it's a path
      {
        browserPath = "/" + browserPath;
        lastSeparator = 0;
      }
    }
    // extract defaultPath and defaultName
    String defaultPath = browserPath.substring(0, lastSeparator);
    String defaultName = browserPath.substring(lastSeparator + 1);
    // create and show the JFileChooser
    JFileChooser chooser = new JFileChooser(defaultPath);
    // Any result other than APPROVE_OPTION, such as cancel or a chooser error, leaves the field
    // untouched.
    int result = chooser.showOpenDialog(_parent);
    if (result == JFileChooser.APPROVE_OPTION)
    {
      File browserFile = chooser.getSelectedFile();
      String fileName = "oops!";
      try
      {
        // The canonical form resolves "." and ".." parts and symbolic links into one absolute
        // path.
        fileName = browserFile.getCanonicalPath();
      }
      catch (Exception ex)
      {
        // on an error, the placeholder text is used
      }
      // Only the field changes here; the preference is written when OK validates it in _okAction.
      _browserPathOptionEntry.setText(fileName);
    }
  }

  // The parent frame.
  private Frame _parent;

  // Help Browser preferences grouping and checkboxes
  private ButtonGroup _browserOptionsGroup;
  /**
   * All three radios share _browserOptionsGroup, so exactly one stays selected after the
   * constructor sets the starting choice.
   */
  private JRadioButton _browserDefaultOptionCheckbox;
  private JRadioButton _browserPathOptionCheckbox;
  private JRadioButton _browserNevermindCheckbox;

  // Help Browser Path preference option supporting components
  private JLabel _browserPathOptionEntryLabel;
  /**
   * _okAction reads the browser path from this field and checks that the file exists before
   * storing it.
   */
  private JTextField _browserPathOptionEntry;
  private JButton _browserPathOptionBrowseButton;

  // ok and cancel buttons
  private JButton _okButton;
  private JButton _cancelButton;
}
