/*
 * Maps combo-box choices to short codes through parallel name and code arrays, and maps a spinner
 * to a row cap. OK passes the three values to the frame's resetEventFilter. setEventFilter goes
 * the other way, turning codes back into selections so the dialog can open on the filter already
 * in force. Controls are made inside dialogInit during the JDialog constructor and placed at fixed
 * coordinates. mainFrame is set only afterwards and is first read when OK is pressed.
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
import java.text.ParseException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A modal dialog for the event log filter: status, severity and the number of events shown, where
 * 0 shows them all. OK hands the choice to the frame.
 */
public class ETLMonitorEventFilterDlg  extends JDialog {

	// The codes are those ETLMonitorEventLog filters on, in the order of the names shown.
	private static final String[] typeNames = {"All","Open","Acknowledged","Closed"};
	/**
	 * Each code sits at the same index as its name. For example, index 2 pairs Acknowledged with
	 * A.
	 */
	private static final String[] typeCodes = {"ALL","O","A","C"};
	private static final String[] severityNames = {"All","High","Medium","Low"};
	/**
	 * "ALL" appears in both code arrays as the no-filter choice.
	 */
	private static final String[] severityCodes = {"ALL","H","M","L"};

	private JPanel jPanelButton;
	private JPanel jPanelData;

	private JButton jBnOK;
	private JButton jBnCancel;

	private JComboBox jcbType;
	private JComboBox jcbSeverity;
	private JSpinner jspnLine;

	private ETLMonitorFrame mainFrame;

public ETLMonitorEventFilterDlg (JFrame frame) {
    super (frame,"Event Filter", true);

	setResizable(false);

	// The owner must be an ETLMonitorFrame for this cast to succeed.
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
    jPanelData.setLayout(null);

	jBnOK	= new JButton("OK");
	jBnOK.setMnemonic (KeyEvent.VK_O);
	jBnCancel = new JButton("Cancel");
	jBnCancel.setMnemonic (KeyEvent.VK_C);

	jBnOK.addActionListener 
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setFilter();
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

// controls
	jcbType = new JComboBox (typeNames);
	// The boxes are filled from the name arrays, so a selected index is also a valid index into
	// the matching code array.
	jcbSeverity = new JComboBox (severityNames);
	// No upper bound; the spinner holds only whole numbers from 0 up.
	jspnLine = new JSpinner (new SpinnerNumberModel (Integer.valueOf(10), Integer.valueOf(0), null, Integer.valueOf(1)));

	// Rows are placed at y = 20, 50 and 80, each 25 high.
	addControl ("Event Status : ", jcbType, 20);
	addControl ("Severity : ", jcbSeverity, 50);
	addControl ("Events Shown (0 = all) : ", jspnLine, 80);

	this.setSize (new Dimension(385, 180));

// Center
	setLocationRelativeTo (null);

}

/**
 * The label spans x 20 to 190 and the control x 190 to 350, inside the 385-wide dialog. The
 * component type is wide enough to take both combo boxes and the spinner.
 */
private void addControl (String label, java.awt.Component control, int y) {
	JLabel jLabel = new JLabel (label);
	jLabel . setBounds (new Rectangle(20, y, 170, 25));
	control . setBounds (new Rectangle(190, y, 160, 25));
	jPanelData.add(jLabel);
	jPanelData.add(control);
}

public void setFilter () {
	// A number still being typed is taken as shown; one that does not parse keeps the last value.
	try { jspnLine.commitEdit (); }
	catch (ParseException e) {}
	// For example, choosing Open, High and 0 sends "O", "H" and 0. The value is an Integer because
	// every bound in the spinner model is an Integer.
	mainFrame.resetEventFilter (typeCodes[jcbType.getSelectedIndex()],
		severityCodes[jcbSeverity.getSelectedIndex()],
		((Integer)jspnLine.getValue()).intValue());
	// The frame is told before the dialog closes. Cancel skips this step, so the filter already in
	// force stays.
	dispose ();
}

/**
 * Codes must be ones from the arrays above so that indexOf finds them. For example, "H" is at
 * index 1 and selects High.
 */
public void setEventFilter (String evType, String evSeverity, int eventLine) {
	jcbType.setSelectedIndex (Arrays.asList(typeCodes).indexOf(evType));
	jcbSeverity.setSelectedIndex (Arrays.asList(severityCodes).indexOf(evSeverity));
	jspnLine.setValue (Integer.valueOf(eventLine));
}

}
