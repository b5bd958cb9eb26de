/*
 * Collects a JDBC URL, a user, a password and a database name, and calls
 * DriverManager.getConnection when OK is pressed. The widgets are built in dialogInit, which runs
 * inside the JDialog constructor, and are placed at absolute positions by addField. The owning
 * frame is stored only after dialogInit has run and is first read in connect. Nothing here calls
 * setVisible, so the opener shows the dialog and may pre-fill the Database field with setDBName.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A modal dialog that opens the JDBC connection. OK hands the connection and the database name to
 * the frame; Cancel leaves the frame without a connection.
 */
public class ETLMonitorConnectionDlg  extends JDialog {

	private JPanel jPanelButton;
	private JPanel jPanelData;

	private JButton jBnOK;
	private JButton jBnCancel;

	private JTextField jtfURL;
	private JTextField jtfUser;
	private JPasswordField jpfPassword;
	private JTextField jtfDBName;

	private ETLMonitorFrame mainFrame;

public ETLMonitorConnectionDlg (JFrame frame) {
    super (frame,"Connect", true);

	setResizable(false);

	// The owner must be an ETLMonitorFrame, or this cast throws ClassCastException. The field is
	// still null while dialogInit runs.
	mainFrame = (ETLMonitorFrame) frame;

}

/**
 * JDialog's constructor calls this before this class's constructor body runs, so the fields built
 * here must not get initializers.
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
    // With no layout manager, each widget shows only where addField gives it explicit bounds.
    jPanelData.setLayout(null);

	jBnOK	= new JButton("OK");
	jBnOK.setMnemonic (KeyEvent.VK_O);
	jBnCancel = new JButton("Cancel");
	jBnCancel.setMnemonic (KeyEvent.VK_C);

	jBnOK.addActionListener 
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				connect();
			}
		} );
	jBnCancel.addActionListener 
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose ();
			}
		} );

	jPanelButton.add (jBnOK);	
	jPanelButton.add (jBnCancel);	

// Layout
	contentPane.add(jPanelData, BorderLayout.CENTER);
	contentPane.add(jPanelButton, BorderLayout.SOUTH);

// fields
	jtfURL = new JTextField ("jdbc:postgresql://localhost:5432/etlmonitor");
	jtfUser = new JTextField ();
	jpfPassword = new JPasswordField ();
	jtfDBName = new JTextField ();

	// Rows sit 30 pixels apart at y = 20, 50, 80 and 110, each 25 high, so they do not overlap.
	addField ("JDBC URL : ", jtfURL, 20);
	addField ("User : ", jtfUser, 50);
	addField ("Password : ", jpfPassword, 80);
	addField ("Database : ", jtfDBName, 110);

	this.setSize (new Dimension(420, 210));

// Center
	setLocationRelativeTo (null);

}

/**
 * The label takes x 20 to 110 and the field x 110 to 390, which fits inside the 420-wide dialog.
 * Since JPasswordField extends JTextField, the password box goes through the same method.
 */
private void addField (String label, JTextField field, int y) {
	JLabel jLabel = new JLabel (label);
	jLabel . setBounds (new Rectangle(20, y, 90, 25));
	field . setBounds (new Rectangle(110, y, 280, 25));
	jPanelData.add(jLabel);
	jPanelData.add(field);
}

/**
 * On success the frame gets the connection and the database name and the dialog closes. On an
 * error the message is shown and the dialog stays open for another try.
 */
public void connect () {
	try {
		// The password's char array becomes a String because this DriverManager overload takes
		// strings.
		Connection con = DriverManager.getConnection (jtfURL.getText(),
			jtfUser.getText(), new String(jpfPassword.getPassword()));
		// The frame receives both values before dispose, so when the modal dialog returns to its
		// opener the frame already holds the connection.
		mainFrame.setConnection (con);
		mainFrame.setDBName (jtfDBName.getText());
		dispose ();
	}
	catch (SQLException e) {
		// Only SQLException is caught here. After the message is closed the dialog stays open with
		// the typed values kept.
		JOptionPane.showMessageDialog (this,
			"Unable to connect to the database\n"+e.getMessage(),
			"Error", JOptionPane.ERROR_MESSAGE);
	}
}

/**
 * This can run any time after construction, because the field already exists once dialogInit has
 * run.
 */
public void setDBName (String dbName) {
	jtfDBName.setText (dbName);
}

}
