/*
 * Builds the monitor window's menu bar and toolbar, and sends every click on them through one
 * shared listener to actions on the owning ETLMonitorFrame. The constructor fills the four menus,
 * installs the bar on the frame, then adds four icon buttons to the toolbar it is given.
 * actionFunc tells the sources apart by comparing them with the stored items and buttons, so a
 * menu item and its toolbar twin lead to the same frame call. Look-and-feel switching keeps
 * currentLookFeel and the radio items in step, and setConnect and setDisconnect flip the enabled
 * state of the connect and disconnect controls.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ETLMonitorFrameMenu {
    private  ETLMonitorFrame mainFrame;

    private JMenuBar 		jMenuBar;
    private JMenu		jMenu_File;
    private JMenu		jMenu_Option;
    private JMenu		jMenu_LookFeel;
    private JMenu		jMenu_Help;

    private JMenuItem	jMenuItem_FileConnect;
    private JMenuItem	jMenuItem_FileDisconnect;
    private JMenuItem	jMenuItem_FileExit;

    private JMenuItem   	jMenuItem_OptionRefInterval;
    private JMenuItem   	jMenuItem_OptionEventFilter;

    private JRadioButtonMenuItem	jMenuItem_LookFeelWindow;
    private JRadioButtonMenuItem	jMenuItem_LookFeelMetal;
    private JRadioButtonMenuItem	jMenuItem_LookFeelMotif;

    private JMenuItem	jMenuItem_HelpAbout;

    // 1 = Windows, 2 = Metal, 3 = Motif
    private int currentLookFeel = 2;

    private JButton	connectButton;
    private JButton	disconnectButton;
    private JButton	exitButton;
    private JButton	aboutButton;

    public  ETLMonitorFrameMenu (ETLMonitorFrame f, JToolBar tb) {
	mainFrame = f;

	// Both init steps attach actionPerform, whose field initializer has already run before this
	// constructor body starts, so every item and button gets a non-null listener.
	initMenu ();
	initToolBar (tb);
    }

    private void initMenu () {
	 jMenuBar = new JMenuBar();

	 jMenu_File = new JMenu("File");
	 jMenuBar.add (jMenu_File);
	 jMenu_Option = new JMenu("Option");
	 jMenuBar.add (jMenu_Option);
	 jMenu_LookFeel = new JMenu("Look & Feel");
	 jMenuBar.add (jMenu_LookFeel);
	 jMenu_Help = new JMenu("Help");
	 jMenuBar.add (jMenu_Help);

    // File
	 jMenuItem_FileConnect = new JMenuItem("Connect",KeyEvent.VK_C);
	 jMenuItem_FileConnect.addActionListener(actionPerform);
	 jMenuItem_FileDisconnect = new JMenuItem("Disconnect",KeyEvent.VK_D);
	 jMenuItem_FileDisconnect.addActionListener(actionPerform);
	 jMenuItem_FileExit = new JMenuItem("Exit",KeyEvent.VK_X);
	 jMenuItem_FileExit.addActionListener(actionPerform);
	 jMenu_File.add (jMenuItem_FileConnect);
	 jMenu_File.add (jMenuItem_FileDisconnect);
	 jMenu_File.addSeparator ();
	 jMenu_File.add (jMenuItem_FileExit);

	 // The second argument sets the mnemonic key, here R and E, as C, D, X and A do for the other
	 // plain items.
	 jMenuItem_OptionRefInterval = new JMenuItem("Refresh Interval",KeyEvent.VK_R);
	 jMenuItem_OptionRefInterval.addActionListener(actionPerform);
	 jMenuItem_OptionEventFilter = new JMenuItem("Event Filter",KeyEvent.VK_E);
	 jMenuItem_OptionEventFilter.addActionListener(actionPerform);
	 jMenu_Option.add (jMenuItem_OptionRefInterval);
	 jMenu_Option.addSeparator ();
	 jMenu_Option.add (jMenuItem_OptionEventFilter);


	 // The group lets only one look-and-feel item be selected at a time. Metal starts selected to
	 // match currentLookFeel's initial value 2, and the Windows and Motif handlers reselect the
	 // previous item when a switch fails.
	 ButtonGroup	group = new ButtonGroup();
	 jMenuItem_LookFeelWindow = new JRadioButtonMenuItem("Window Style Look & Feel");
	 jMenuItem_LookFeelWindow.addActionListener(actionPerform);
	 jMenuItem_LookFeelMetal = new JRadioButtonMenuItem("Java Look & Feel");
	 jMenuItem_LookFeelMetal.addActionListener(actionPerform);
	 jMenuItem_LookFeelMotif = new JRadioButtonMenuItem("Motif Style Look & Feel");
	 jMenuItem_LookFeelMotif.addActionListener(actionPerform);
	 jMenu_LookFeel.add (jMenuItem_LookFeelWindow);
	 jMenu_LookFeel.add (jMenuItem_LookFeelMetal);
	 jMenu_LookFeel.add (jMenuItem_LookFeelMotif);
	 group.add (jMenuItem_LookFeelWindow);
	 group.add (jMenuItem_LookFeelMetal);
	 group.add (jMenuItem_LookFeelMotif);
	 jMenuItem_LookFeelMetal.setSelected(true);

	 jMenuItem_HelpAbout = new JMenuItem("About",KeyEvent.VK_A);
	 jMenuItem_HelpAbout.addActionListener(actionPerform);
	 jMenu_Help.add (jMenuItem_HelpAbout);

	 mainFrame.setJMenuBar (jMenuBar);
    }

    private void initToolBar (JToolBar toolBar) {
	// The leading slash makes getResource look up /images from the classpath root rather than
	// relative to this class's package.
	connectButton = new JButton (new ImageIcon(getClass().getResource("/images/Connect.gif")));
	connectButton.setToolTipText ("Connect");
	connectButton.addActionListener(actionPerform);
	// A maximum size of 38x38 stops the toolbar's layout from stretching the button past 38 pixels
	// in either direction.
	connectButton.setMaximumSize (new  Dimension(38,38));

	disconnectButton = new JButton (new ImageIcon(getClass().getResource("/images/Disconnect.gif")));
	disconnectButton.setToolTipText ("Disconnect");
	disconnectButton.addActionListener(actionPerform);
	disconnectButton.setMaximumSize (new  Dimension(38,38));

	aboutButton = new JButton (new ImageIcon(getClass().getResource("/images/About.gif")));
	aboutButton.setToolTipText ("About");
	aboutButton.addActionListener(actionPerform);
	aboutButton.setMaximumSize (new  Dimension(38,38));

	exitButton = new JButton (new ImageIcon(getClass().getResource("/images/Exit.gif")));
	exitButton.setToolTipText ("Exit");
	exitButton.addActionListener(actionPerform);
	exitButton.setMaximumSize (new  Dimension(38,38));

	toolBar.add (connectButton);
	toolBar.add (disconnectButton);
	toolBar.addSeparator ();
	toolBar.add (aboutButton);
	toolBar.addSeparator (); 
	toolBar.add (exitButton);
    }

    /**
     * One listener instance serves every menu item and button; it only forwards to actionFunc,
     * which does the dispatch.
     */
    private ActionListener actionPerform = new ActionListener() {
	    public void actionPerformed (ActionEvent e) {
		actionFunc (e);
	    }
	};

    public void actionFunc (ActionEvent ae ) {

	// Swing components do not override equals, so each comparison below is an identity check and a
	// branch fires only for the controls named in it.
	Object	eventObj = ae.getSource();

	// File
	if ( eventObj.equals(connectButton) ||
	     eventObj.equals(jMenuItem_FileConnect) ) {

	    // The connect call is queued on the event dispatch thread and runs after this handler has
	    // returned, not inside it.
	    javax.swing.SwingUtilities.invokeLater (new Runnable () {
		    public void run () {
			mainFrame.connectToDB();
		    }
		});
	    
	}
	else if ( eventObj.equals(disconnectButton) ||
		  eventObj.equals(jMenuItem_FileDisconnect) ) {
	    mainFrame.disconnectDB();
	    
	}
	else if ( eventObj.equals(exitButton) ||
		  eventObj.equals(jMenuItem_FileExit) ) {
	    // Exit closes the database link first, then ends the process with status 0.
	    mainFrame.disconnectDB();
	    System.exit (0);
	}
	// Help
	else if ( eventObj.equals(aboutButton) ||
		  eventObj.equals(jMenuItem_HelpAbout) ) {
	    mainFrame.about();
							  }
	// Option
	else if ( eventObj.equals(jMenuItem_OptionRefInterval) ) {
			mainFrame.setRefreshInterval ();
	}
	else if ( eventObj.equals(jMenuItem_OptionEventFilter) ) {
			mainFrame.setEventFilter ();
	}
	// LookFeel
	else if ( eventObj.equals(jMenuItem_LookFeelWindow) ) {
			jMenuItem_LookFeelWindow_actionPerformed (ae);
	}
	else if ( eventObj.equals(jMenuItem_LookFeelMetal) ) {
			jMenuItem_LookFeelMetal_actionPerformed (ae);
	}
	else if ( eventObj.equals(jMenuItem_LookFeelMotif) ) {
			jMenuItem_LookFeelMotif_actionPerformed (ae);
	}

    }

  /**
   * Only a currentLookFeel of 2 or 3 gets past the early return, which is why the catch branch
   * chooses between the Motif and Metal items when it restores the selection.
   */
  public void jMenuItem_LookFeelWindow_actionPerformed(ActionEvent e) {
    if (currentLookFeel == 1)
        return;
//windows
    String lookAndFeelClass = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	// Look & Feel classes under com.sun can be unavailable or unsupported on a given platform. The
	// failure is reported in a dialog instead of being thrown, and the current look and feel and
	// its menu item stay selected.
	try {
        UIManager.setLookAndFeel (lookAndFeelClass);
        currentLookFeel = 1;
        // updateComponentTreeUI reapplies the UI delegates to the frame and every component under
        // it; windows outside that tree keep their old look.
        SwingUtilities.updateComponentTreeUI (mainFrame);
	}
	catch (Exception ex) {
        (currentLookFeel == 3 ? jMenuItem_LookFeelMotif : jMenuItem_LookFeelMetal).setSelected (true);
        JOptionPane.showMessageDialog (mainFrame, "Could not load Windows LookAndFeel", "Error", JOptionPane.ERROR_MESSAGE);
	}
}

 public void jMenuItem_LookFeelMetal_actionPerformed(ActionEvent e) {
    if (currentLookFeel == 2)
        return;
    // Unlike the other two handlers, this one sets currentLookFeel to 2 before the switch is
    // tried, so it reads 2 even when the catch branch runs, and no radio item is reselected there.
    currentLookFeel = 2;

    String lookAndFeelClass = "javax.swing.plaf.metal.MetalLookAndFeel";
	try {
        UIManager.setLookAndFeel (lookAndFeelClass);
        SwingUtilities.updateComponentTreeUI (mainFrame);
	}
	catch (Exception ex) {
        JOptionPane.showMessageDialog (mainFrame, "Could not load Metal LookAndFeel", "Error", JOptionPane.ERROR_MESSAGE);
	}
 }

 public void jMenuItem_LookFeelMotif_actionPerformed(ActionEvent e) {
    // The early return lets only 1 or 2 through, so a failure reselects the Windows or the Metal
    // item. currentLookFeel becomes 3 only after setLookAndFeel succeeds.
    if (currentLookFeel == 3)
        return;

    String lookAndFeelClass = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	try {
        UIManager.setLookAndFeel (lookAndFeelClass);
        currentLookFeel = 3;
        SwingUtilities.updateComponentTreeUI (mainFrame);
	}
	catch (Exception ex) {
        (currentLookFeel == 1 ? jMenuItem_LookFeelWindow : jMenuItem_LookFeelMetal).setSelected (true);
        JOptionPane.showMessageDialog (mainFrame, "Could not load Motif LookAndFeel", "Error", JOptionPane.ERROR_MESSAGE);
	}
 }

    /**
     * After this call, Connect is disabled and Disconnect is enabled in both the File menu and the
     * toolbar; setDisconnect does the exact inverse.
     */
    public void setConnect () {
	jMenuItem_FileConnect.setEnabled (false);
	jMenuItem_FileDisconnect.setEnabled (true);
	connectButton.setEnabled (false);
	disconnectButton.setEnabled (true);
    }

    public void setDisconnect () {
	jMenuItem_FileConnect.setEnabled (true);
	jMenuItem_FileDisconnect.setEnabled (false);
	connectButton.setEnabled (true);
	disconnectButton.setEnabled (false);
    }

}
