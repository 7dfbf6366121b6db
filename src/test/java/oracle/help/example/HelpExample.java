package oracle.help.example;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;
import oracle.help.Help;
import oracle.help.library.helpset.HelpSet;

/**
 * An application that embeds help: it opens a help set with Help, shows a
 * topic by its ID, and gives its button context help through HelpUtils.
 * Argument: the control file of the sample help set
 * (src/test/resources/sample/sample.hs).
 */
public class HelpExample
{
  public static void main(String[] args) throws Exception
  {
    final HelpSet helpSet = new HelpSet(new File(args[0]).toURI().toURL());
    // Help, like any Swing code, is called on the event thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        _start(helpSet);
      }
    });
  }

  private static void _start(HelpSet helpSet)
  {
    final Help help = new Help();
    help.addBook(helpSet);

    JFrame frame = new JFrame("Help example");
    Help.registerClientWindow(frame);
    JButton button = new JButton("Help on this button");
    HelpUtils.setHelpSet(button, helpSet);
    HelpUtils.setHelpID(button, "setup");
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        help.showHelp((Component)e.getSource());
      }
    });
    frame.getContentPane().add(button);
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);

    help.showTopic(helpSet, "intro");
  }
}
