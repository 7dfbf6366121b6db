/*
 * Prints topics through the printable pages an HTMLBrowser lays out. printTopics shows the
 * platform print dialog on the calling thread. If the user accepts it, a PrintProgress is built,
 * which opens a small progress dialog, and then started as a thread. That thread calls print()
 * once per topic that has a URL, all on the same PrinterJob. The Cancel button, handled on the
 * event thread, sets a volatile flag and cancels the PrinterJob. The printing thread checks the
 * flag between topics and disposes the dialog however it stops.
 */
package oracle.help.topicDisplay.print;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import oracle.help.common.Topic;
import oracle.help.common.util.java.StaticLocaleContext;
import oracle.help.htmlBrowser.HTMLBrowser;
import oracle.help.java.util.MnemonicUtils;

/**
 * Prints topics with the pages an HTMLBrowser lays out. After the print dialog, a
 * "Printing Topics..." window names the topic being printed; its Cancel stops the
 * printing.
 */
public class TopicPrintJob
{
    /**
     * @param browser the browser that lays out the pages
     */
    public TopicPrintJob(HTMLBrowser browser)
    {
        _browser = browser;
    }

    public void printTopic(Topic topic)
    {
        printTopics(new Topic[] { topic });
    }

    /**
     * Asks for the printer, then prints the topics in the background, one print job
     * each, until all are printed or Cancel is pressed.
     */
    public void printTopics(Topic[] topics)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        // printDialog returns false when the user dismisses it; then no progress dialog or thread
        // is created.
        if (job.printDialog())
            new PrintProgress(job, topics).start();
    }

    /**
     * The progress window and the thread that prints.
     */
    private class PrintProgress extends Thread implements ActionListener
    {
        PrintProgress(PrinterJob job, Topic[] topics)
        {
            _job = job;
            _topics = topics;
            // getString throws MissingResourceException for an absent key, and that happens here,
            // before the dialog exists.
            ResourceBundle rb = ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE,
                                                         StaticLocaleContext.getLocale());
            _labelText = rb.getString(PRINTER_LABEL);
            // The dialog is owned by the window that holds the browser's container, and it is
            // built and shown on the thread that called printTopics.
            _dialog = new JDialog(SwingUtilities.getWindowAncestor(_browser.getHTMLContainer()),
                                  rb.getString(PRINTER_TITLE));
            _label = new JLabel(_labelText);
            JButton cancelButton = MnemonicUtils.createButton(rb.getString(PRINTER_CANCEL));
            cancelButton.addActionListener(this);
            JPanel south = new JPanel(new BorderLayout());
            south.add(cancelButton, BorderLayout.EAST);
            JPanel content = new JPanel(new BorderLayout(0, 10));
            content.setBorder(new EmptyBorder(10, 10, 10, 10));
            content.add(_label, BorderLayout.CENTER);
            content.add(south, BorderLayout.SOUTH);
            _dialog.getContentPane().add(content);
            _dialog.setSize(PROGRESS_WIDTH, PROGRESS_HEIGHT);
            _dialog.setLocationRelativeTo(_browser.getHTMLContainer());
            // A JDialog is modeless by default, so setVisible returns at once and printTopics goes
            // on to start the thread.
            _dialog.setVisible(true);
        }

        public void run()
        {
            try
            {
                // Cancel ends the loop before the next topic; a print() already running is stopped
                // only through _job.cancel().
                for (int i = 0; (i < _topics.length) && !_cancelled; i++)
                {
                    // Topics with no target, or whose target gives no URL, are skipped silently
                    // and get no progress text.
                    URL url = _topics[i].hasTarget() ? _topics[i].getTarget().getURL() : null;
                    if (url == null)
                        continue;
                    String name = _topics[i].getLabel();
                    // Example: a topic with an empty label at file:/a.html shows the bundle's
                    // prefix followed by file:/a.html.
                    _showProgress(_labelText + (((name == null) || (name.length() == 0))
                                                ? url.toExternalForm() : name));
                    // Each topic replaces the previous printable with one laid out for just its
                    // URL; print() runs on this thread, so the topics print one after another.
                    _job.setPrintable(_browser.getPrintable(new URL[] { url }));
                    _job.print();
                }
            }
            catch (PrinterException e)
            {
                // Any PrinterException ends the loop, so later topics are not printed. A cancel
                // can surface as a PrinterAbortException, and that is not reported.
                if (!_cancelled)
                    System.err.println("Printing failed: " + e.getMessage());
            }
            finally
            {
                // In finally, so the dialog closes after normal completion, after a cancel, and on
                // any exception.
                _dialog.dispose();
            }
        }

        /**
         * Cancel.
         */
        public void actionPerformed(ActionEvent e)
        {
            // The flag is set before cancel(), so a PrinterException caused by the cancel is
            // already seen as cancelled in run().
            _cancelled = true;
            _job.cancel();
        }

        private void _showProgress(final String text)
        {
            // The label is a Swing component, so the text change is queued onto the event thread
            // rather than made from the printing thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    _label.setText(text);
                }
            });
        }

        private PrinterJob _job;
        private Topic[] _topics;
        private JDialog _dialog;
        private JLabel _label;
        private String _labelText;
        /**
         * volatile because it is written on the event thread and read by the printing thread.
         */
        private volatile boolean _cancelled;
    }

    private static String GENERIC_RESOURCE_BUNDLE = "oracle.help.resource.Generic";
    private static String PRINTER_TITLE  = "topicDisplay.browserTopicPrinter.title";
    private static String PRINTER_LABEL  = "topicDisplay.browserTopicPrinter.label";
    private static String PRINTER_CANCEL = "topicDisplay.browserTopicPrinter.cancel";

    private static int PROGRESS_WIDTH  = 360;
    private static int PROGRESS_HEIGHT = 120;

    private HTMLBrowser _browser;
}
