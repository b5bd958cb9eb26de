/*
 * Main window that lays out the server, event log, pending-job and running-job panels in nested
 * split panes and drives their refreshes from a Swing timer. It holds the shared JDBC connection
 * and schema name, which the panels read back through getConnection and getDBName. connectToDB
 * treats a non-null connection after its dialog closes as success: it starts the timer, and
 * timerAction then refreshes every panel in turn. disconnectDB stops the timer and closes the
 * connection. The filter and interval dialogs report back through resetEventFilter and
 * resetInterval.
 */
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.Timer;

/*************************************************************************
 *  This class is the main GUI frame window of the ETL Automation Monitor
 *
 *************************************************************************/
public class ETLMonitorFrame extends JFrame
{
ETLMonitorFrameMenu mainMenu;
JSplitPane splitPaneV,splitPaneDownH,splitPaneTopH;
ETLMonitorEventLog eventLog;
ETLMonitorServerPanel serverPanel;
ETLMonitorJobPendingPanel jobPendingPanel;
ETLMonitorJobRunningPanel jobRunningPanel;
javax.swing.JToolBar toolBar;
JLabel statusBar;
/**
 * Schema name without the trailing dot; getDBName adds it.
 */
String databaseName="";
/**
 * Timer delay in milliseconds, while the dialogs work in seconds.
 */
int    timeInterval;
int    timerCount;
/**
 * Event filter passed to the event log on each refresh; ALL means no filter, and showEventLine
 * caps the row count.
 */
String filterEventType;
String filterEventSeverity;
int    showEventLine;
Timer  timer;
boolean bConnected=false;
Connection conObj;


public ETLMonitorFrame()
{
    super();
    setTitle("ETL Automation Monitor, Example Corp");
    filterEventType="ALL";
    filterEventSeverity="ALL";
    // By default a refresh shows the 10 newest events.
    showEventLine=10;
}

/**
 * JFrame's constructor calls frameInit, so this runs before this class's field initializers and
 * constructor body.
 */
protected void frameInit()
{
	super.frameInit();

	Container contentPane = getContentPane();
	getInputContext().selectInputMethod(
              new Locale("en", "US"));

	addWindowListener(new WindowAdapter() {
	public void windowClosing(WindowEvent e) {
	// On close the timer is stopped and the connection released before the JVM exits.
	timer.stop();
	disconnectDB();
	System.exit(0);
        }
	});

	toolBar=new javax.swing.JToolBar();
	toolBar.setFloatable(false);
	mainMenu=new ETLMonitorFrameMenu(this,toolBar);
	mainMenu.setDisconnect();

    jobPendingPanel=new ETLMonitorJobPendingPanel(this);
    jobRunningPanel=new ETLMonitorJobRunningPanel(this);

    serverPanel=new ETLMonitorServerPanel(this);

    eventLog=new ETLMonitorEventLog(this);

    splitPaneV=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    splitPaneDownH=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPaneTopH=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    splitPaneDownH.setLeftComponent(jobPendingPanel);
    splitPaneDownH.setRightComponent(jobRunningPanel);

    splitPaneTopH.setLeftComponent(serverPanel);
    splitPaneTopH.setRightComponent(eventLog);

    splitPaneV.setDividerSize(5);
    splitPaneDownH.setDividerSize(5);
    splitPaneTopH.setDividerSize(5);

    splitPaneV.setTopComponent(splitPaneTopH);
    splitPaneV.setBottomComponent(splitPaneDownH);

    // Divider positions are in pixels from the left or top edge.
    splitPaneDownH.setDividerLocation(350);
    splitPaneTopH.setDividerLocation(100);
    splitPaneV.setDividerLocation(200);
    contentPane.add(toolBar,"North");
    contentPane.add(splitPaneV,"Center");


		statusBar=new JLabel("");
		Dimension d = new Dimension(200, 20);
		statusBar.setMinimumSize(d);
		statusBar.setPreferredSize(d);

		contentPane.add(statusBar,"South");

		setSize(720,550);

		Dimension screenD = Toolkit.getDefaultToolkit().
                                          getScreenSize();
		Dimension frameD = getSize();

		// The size is clamped to the screen so the centred origin is never negative.
		if( frameD.height > screenD.height )
			frameD.height = screenD.height;
		if( frameD.width > screenD.width )
			frameD.width = screenD.width;

		setLocation ( (screenD.width -frameD.width)/2,
			(screenD.height - frameD.height)/2);

	//  set database refresh interval to 30 seconds
	//
        timeInterval=30000;
	// The timer is created stopped, and connectToDB starts it. Swing timers fire on the event
	// thread, so the UI is blocked while a refresh runs.
	timer = new Timer( timeInterval, new ActionListener() { 
        public void actionPerformed(ActionEvent evt)
                {
                timerAction(); 
                } 
        });
 
    setStatusText("Ready");

    setVisible( true);
}

public Connection getConnection() { return conObj; }

public void setConnection(Connection con ) {  conObj=con; } 

public void setDBName( String dbName) { databaseName=dbName; }

/**
 * Returns the name followed by a dot (etl becomes etl.) or an empty string, so callers can prefix
 * table names directly.
 */
public String getDBName(){
    if ( databaseName.equals(""))
       return "";
    else
       return databaseName+".";
}

public int connectToDB()
{

    // A second call while connected does nothing.
    if( bConnected) return 0;
    ETLMonitorConnectionDlg condlg=new ETLMonitorConnectionDlg(this);
    condlg.setDBName(databaseName);
    condlg.show();
    if( conObj==null) return -1;
    Cursor oldCursor=getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    bConnected=true;
    mainMenu.setConnect();
    setCursor(oldCursor);
    // One immediate refresh, so data appears without waiting for the first tick.
    timerAction();
    timer.start();
    setStatusText("Ready");
    return 0;
}

public void disconnectDB()
{
	if( bConnected){
		bConnected=false;
		timer.stop();
		try{ conObj.close(); }
		catch( SQLException e){}
    		conObj=null;
		mainMenu.setDisconnect();
                serverPanel.cleanServerStatus();
	}

}

public void setStatusText(String aText) {

	 statusBar.setText(aText);
	 statusBar.repaint();
}

public void timerAction(){

      // Ignored until connected, so a tick that arrives after a disconnect does nothing.
      if( ! bConnected) return;

      Cursor oldCursor=getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      timerCount++;

      setStatusText("Retrieving server status...");
      serverPanel.monitorServerStatus();

      setStatusText("Retrieving pending job info...");
      jobPendingPanel.retrieveJob();

      setStatusText("Retrieving runnin job info...");
      jobRunningPanel.retrieveJob();

      // The event log skips this refresh by itself when its Freeze box is selected.
      eventLog.readEventLog(
      		filterEventType,
      		filterEventSeverity,
                showEventLine
      );

      setStatusText("Ready");
      setCursor(oldCursor);

}

public void setRefreshInterval(){

    ETLMonitorRefreshIntervalDlg rifreshDlg=new ETLMonitorRefreshIntervalDlg(this);
    // The dialog works in seconds: 30000 ms is shown as 30.
    rifreshDlg.setInterval(timeInterval/1000);
    rifreshDlg.show();
}

public void setEventFilter(){

    ETLMonitorEventFilterDlg efilterDlg=new ETLMonitorEventFilterDlg(this);
    efilterDlg.setEventFilter(filterEventType,filterEventSeverity,showEventLine);
    efilterDlg.show();
}

public void resetInterval(int newInt)
{
   // Converts seconds to milliseconds; the new delay applies to later ticks.
   timeInterval=newInt*1000;
   timer.setDelay( timeInterval);
}

/**
 * Takes effect on the next timer refresh; nothing is reloaded here.
 */
public void resetEventFilter(String evType,String evSeverity,int eventLine){

    filterEventType=evType;
    filterEventSeverity=evSeverity;
    showEventLine=eventLine;
}

public void about(){
    ETLMonitorAboutDlg abDlg=new ETLMonitorAboutDlg(this);
    abDlg.show();
}

}
