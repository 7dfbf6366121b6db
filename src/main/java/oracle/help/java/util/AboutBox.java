package oracle.help.java.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.util.WindowUtils;
import oracle.help.common.util.java.StaticLocaleContext;

/**
 * The modal About box of the help system: its name and copyright, and OK.
 */
public class AboutBox extends JDialog implements ActionListener
{
  public AboutBox(Frame parent)
  {
    // Passing true makes the dialog modal.
    super(parent, true);
    ResourceBundle res = ResourceBundle.getBundle(GENERIC_RESOURCE_BUNDLE,
                                                  StaticLocaleContext.getLocale());
    setTitle(res.getString("aboutbox.title"));

    // Zero rows in the GridLayout stacks the labels one per row, however many are added.
    JPanel text = new JPanel(new GridLayout(0, 1));
    text.setBorder(new EmptyBorder(15, 20, 10, 20));
    text.add(new JLabel(res.getString("aboutbox.namestring"), JLabel.CENTER));
    text.add(new JLabel(res.getString("aboutbox.copyright"), JLabel.CENTER));

    // The OK label may carry a mnemonic marker, which createButton strips and turns into the
    // button's mnemonic.
    JButton ok = MnemonicUtils.createButton(res.getString("aboutbox.ok"));
    ok.addActionListener(this);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttons.add(ok);

    getContentPane().add(text, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    // Packed first, so the dialog has its final size when it is centered.
    pack();
    WindowUtils.centerWindow(this);
  }

  public void actionPerformed(ActionEvent e)
  {
    dispose();
  }

  private static String GENERIC_RESOURCE_BUNDLE = "oracle.help.resource.Generic";
}
