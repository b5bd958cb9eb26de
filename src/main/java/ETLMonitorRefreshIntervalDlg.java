/*
 * Modal dialog in which the user picks a refresh interval of 5 to 180 seconds on a slider, then
 * hands the choice to the main frame. JDialog's constructor calls dialogInit, which builds the
 * whole UI before this class's constructor body sets mainFrame; mainFrame is read only later, when
 * OK is pressed. OK passes the slider value to resetInterval and closes the dialog, while Cancel
 * and the window's close button just dispose of it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ETLMonitorRefreshIntervalDlg  extends JDialog {

	private JPanel jPanelButton;
	private JPanel jPanelData;

	private JButton jBnOK;
	private JButton jBnCancel;

 	private JLabel jLabel1 ;
    private JSlider jsldRefreshInterval ;

	private ETLMonitorFrame mainFrame;

	private int nInterval;	// seconds

public ETLMonitorRefreshIntervalDlg (JFrame frame) {
    super (frame,"Refresh Interval", true);

	setResizable(false);
	
	mainFrame = (ETLMonitorFrame) frame;

}

protected  void  dialogInit () {
    super.dialogInit();

// dialog Init
	nInterval	=	5; 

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
    // The null layout places the label and slider at the fixed bounds set below.
    jPanelData.setLayout(null);

	jBnOK	= new JButton("OK");
	jBnOK.setMnemonic (KeyEvent.VK_O);
	jBnCancel = new JButton("Cancel");
	jBnCancel.setMnemonic (KeyEvent.VK_C);

	jBnOK.addActionListener 
		(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setRefreshInterval();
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

// slider
	jLabel1 = new JLabel ("Refresh Interval : ");
	jLabel1 . setBounds (new Rectangle(20,20,200,25));

	// The slider runs from 5 to 180 and starts at 5. Major ticks every 25 put labels at 5, 30, 55
	// and so on, up to 180.
	jsldRefreshInterval = new JSlider (JSlider.HORIZONTAL, 5, 180, 5);
    jsldRefreshInterval.setMajorTickSpacing (25);
    jsldRefreshInterval.setMinorTickSpacing (5);
    jsldRefreshInterval.setPaintTicks (true);
    jsldRefreshInterval.setPaintLabels (true);
    jsldRefreshInterval.setBorder (BorderFactory.createEmptyBorder (0,0,0,0));
	jsldRefreshInterval. setBounds (new Rectangle(15, 50, 350, 40));

	
	SliderListener	listener = new SliderListener(jLabel1);
	jsldRefreshInterval.addChangeListener (listener);


	jPanelData.add(jLabel1);

	jPanelData.add(jsldRefreshInterval);

	this.setSize (new Dimension(385, 180));

// Center

	Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dFrame  = getSize();

	// getSize returns a copy, so this clamping changes only the size used for positioning, not the
	// dialog, and keeps the computed location from going negative.
	if (dFrame.height > dScreen.height) {
	  dFrame.height = dScreen.height;
	}
	if (dFrame.width > dScreen.width) {
	  dFrame.width = dScreen.width;
	}

	// For example, a 385x180 dialog on a 1920x1080 screen is placed at (767, 450), with integer
	// division rounding 767.5 down.
	this.setLocation ((dScreen.width - dFrame.width)/2,
					 (dScreen.height - dFrame.height)/2);

}

public void setRefreshInterval () {
	// The frame receives the slider's current value, so a drag after setInterval overrides
	// nInterval.
	mainFrame.resetInterval (jsldRefreshInterval.getValue());
	dispose ();
}
public void setInterval (int newInterval) {
	// The value is clamped to the slider's range 5..180 before the slider moves, e.g. 200 becomes
	// 180 and 3 becomes 5.
	if (newInterval < 5)
		nInterval = 5;
	else if (newInterval > 180)
		nInterval = 180;
	else
		nInterval = newInterval;

	// When the value changes, setValue fires SliderListener, which writes the same label text that
	// the lines below set again.
	jsldRefreshInterval.setValue (nInterval);

	jLabel1 . setText 
		(new StringBuffer()
		 .append ("Refresh Interval : ")
		 .append (String.valueOf(nInterval))
		 .append (" seconds")
		 .toString()
		 );
}


class SliderListener implements ChangeListener {
	JLabel label;
        
	public SliderListener (JLabel label) {
		this.label = label;
	}

	/**
	 * The label follows every slider change, including those during a drag, because
	 * getValueIsAdjusting is not checked.
	 */
	public void stateChanged (ChangeEvent e) {
		JSlider slider = (JSlider)e.getSource();

		label.setText (new StringBuffer()
					.append("Refresh Interval : ")
					.append(slider.getValue())
					.append(" seconds")
					.toString());
	}
}
}
