/*
 * Builds a modal dialog of fixed 300 by 150 size with two centred lines of text and one OK button.
 * Everything is assembled in dialogInit. Either OK or the window's close box disposes the dialog.
 * Nothing here calls setVisible, so whoever opens the dialog must show it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A modal dialog that names the program. OK closes it.
 */
public class ETLMonitorAboutDlg  extends JDialog {

	private JPanel jPanelButton;
	private JPanel jPanelData;

	private JButton jBnOK;

public ETLMonitorAboutDlg (JFrame frame) {
    super (frame,"About", true);

	setResizable(false);

}

/**
 * JDialog's constructor calls this before this class's constructor body runs. That is why the
 * panels and the button are assigned here and their fields carry no initializers; an initializer
 * would run later and overwrite them.
 */
protected  void  dialogInit () {
    super.dialogInit();

// Window Listener
    addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());

// panel
	jPanelButton = new JPanel();
	jPanelData = new JPanel();

	jPanelButton.setLayout(new FlowLayout());
	jPanelData.setLayout(new GridLayout(2,1));

	jBnOK	= new JButton("OK");
	jBnOK.setMnemonic (KeyEvent.VK_O);

	jBnOK.addActionListener 
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose ();
			}
		} );

	jPanelButton.add (jBnOK);	

	jPanelData.add (new JLabel ("ETL Automation Monitor", SwingConstants.CENTER));
	jPanelData.add (new JLabel ("Example Corp", SwingConstants.CENTER));

// Layout
	contentPane.add(jPanelData, BorderLayout.CENTER);
	contentPane.add(jPanelButton, BorderLayout.SOUTH);

	// The size is set before the dialog is centred because setLocationRelativeTo(null) uses the
	// current size to place the dialog in the middle of the screen.
	this.setSize (new Dimension(300, 150));

// Center
	setLocationRelativeTo (null);

}

}
