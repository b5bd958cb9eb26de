/*
 * Each test resets three tables to fixed rows, starts a fresh frame through ETLMonitor.main on the
 * event thread, and finds that frame among the displayable frames. onEdt runs work on the event
 * thread and waits for it. later only queues work; it is used for any click that opens a modal
 * dialog, because invokeAndWait would block until that dialog closed. The test then polls for the
 * dialog by title and clicks its buttons with onEdt. Assertions walk component trees by type, text
 * or tooltip and read the database through the shared static connection. After each test the frame
 * is disconnected and disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Drives the monitor as ETLMonitor starts it, against an in-memory H2 database loaded from the
 * schema file, clicking the real menus, buttons and dialogs.
 */
public class ETLMonitorTest {

	// The class's own connection keeps the in-memory database open for the frame's connections.
	private static final String URL = "jdbc:h2:mem:etl";
	private static Connection db;
	/**
	 * This is replaced in start for every test.
	 */
	private ETLMonitorFrame frame;

	// No test waits forever, even on a modal dialog left open.
	@Rule
	public Timeout timeout = Timeout.seconds(60);

@BeforeClass
public static void loadSchema() throws Exception {
	// DB_CLOSE_DELAY=-1 is set only on this connection. The frame connects with the plain URL and
	// reaches the same named in-memory database.
	db = DriverManager.getConnection(URL + ";DB_CLOSE_DELAY=-1", "sa", "");
	// The schema is loaded once per class, and the tables then persist across tests. Only their
	// rows are reset.
	db.createStatement().execute("RUNSCRIPT FROM 'classpath:/etl_schema.sql'");
}

@Before
public void start() throws Exception {
	// Rows are deleted before inserting so every test sees the same data. The server numbers are
	// spread so that liveCountPicksTheIcon reaches every icon, with NULL as a case of its own.
	// LOAD_C's status is neither Pending nor Running. E4 has code X and a NULL severity, which
	// exercises the Unknown display.
	sql("DELETE FROM ETL_Server", "DELETE FROM ETL_Job", "DELETE FROM ETL_Event",
		"INSERT INTO ETL_Server VALUES ('s1',2), ('s2',3), ('s3',5), ('s4',6), ('s5',9), ('s6',10), ('s7',NULL)",
		"INSERT INTO ETL_Job VALUES ('DW','LOAD_A',DATE '2026-12-05','01:00','Pending',NULL),"
			+ " ('DW','LOAD_B',DATE '2026-12-04','02:00','Running','load_b.sh'), ('CRM','LOAD_C',NULL,'03:00','Done',NULL)",
		"INSERT INTO ETL_Event VALUES ('E1','O','H','2026-12-16 01:00:00','disk full',NULL),"
			+ " ('E2','A','M','2026-12-16 02:00:00','slow',NULL), ('E3','C','L','2026-12-16 03:00:00','restarted','03:30'),"
			+ " ('E4','X',NULL,'2026-12-16 04:00:00','odd',NULL)");
	// main does not return the frame, hence the search that follows.
	onEdt(() -> ETLMonitor.main(new String[0]));
	// Frames from earlier tests were disposed and are no longer displayable, so only the new frame
	// matches.
	for (Frame f : Frame.getFrames())
		if (f instanceof ETLMonitorFrame && f.isDisplayable())
			frame = (ETLMonitorFrame) f;
}

@After
public void stop() throws Exception {
	// Disconnecting first stops the frame's timer and connection before the window is disposed.
	onEdt(() -> { frame.disconnectDB(); frame.dispose(); });
}

@Test
public void startShowsMenuToolbarPanelsAndReady() throws Exception {
	assertTrue(frame.isShowing());
	List<String> menus = new ArrayList<>();
	for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
		menus.add(frame.getJMenuBar().getMenu(i).getText());
	assertEquals(List.of("File", "Option", "Look & Feel", "Help"), menus);
	for (String tip : new String[] {"Connect", "Disconnect", "About", "Exit"})
		assertTrue(tip, toolButton(tip).getIcon().getIconWidth() > 0);
	assertTrue(text(frame).containsAll(List.of(" Server Status", " Pending Job", " Running Job", "Ready")));
	assertFalse(toolButton("Disconnect").isEnabled());
	assertFalse(item("File", "Disconnect").isEnabled());
}

@Test
public void connectSwitchesMenuRefreshesAtOnceAndStartsTimer() throws Exception {
	connect("public");
	assertFalse(toolButton("Connect").isEnabled());
	assertTrue(item("File", "Disconnect").isEnabled());
	assertTrue(frame.timer.isRunning());
	// There are four rows because the default filter is All, All and 10, and only four events
	// exist.
	assertEquals(4, table(frame.eventLog).getRowCount());
	assertEquals(7, serverButtons().size());
	// Reconnecting afterwards shows that the dialog reopens with the database name used last.
	// Index 3 is the Database field in add order.
	onEdt(() -> frame.disconnectDB());
	later(() -> toolButton("Connect").doClick());
	JDialog dlg = dialog("Connect");
	assertEquals("public", all(dlg, JTextField.class).get(3).getText());
	click(dlg, "Cancel");
}

@Test
public void failedOrCancelledConnectLeavesFrameDisconnected() throws Exception {
	// Only user sa exists, and its password is empty, so "wrong" fails and leaves the dialog open
	// behind the error box.
	later(() -> item("File", "Connect").doClick());
	JDialog dlg = dialog("Connect");
	fill(dlg, "sa", "wrong", "");
	later(() -> button(dlg, "OK").doClick());
	click(dialog("Error"), "OK");
	assertTrue(dlg.isShowing());
	click(dlg, "Cancel");
	waitFor(() -> !dlg.isShowing());
	// This empty task flushes work queued on the event thread before the frame's state is read.
	onEdt(() -> {});
	assertFalse(frame.bConnected);
	assertNull(frame.getConnection());
	assertTrue(toolButton("Connect").isEnabled());
}

// Buttons are reused by position and extra ones removed
@Test
public void serverButtonsFollowTheServerTable() throws Exception {
	connect("");
	JButton first = serverButtons().get(0);
	// Removing the first and last servers leaves 5 of 7. The button that showed s1 is kept at
	// position 0 and relabelled s2.
	sql("DELETE FROM ETL_Server WHERE ETL_Server IN ('s1','s7')");
	onEdt(() -> frame.timerAction());
	List<JButton> buttons = serverButtons();
	assertEquals(5, buttons.size());
	assertSame(first, buttons.get(0));
	assertEquals("s2", first.getText());
}

@Test
public void liveCountPicksTheIcon() throws Exception {
	connect("");
	List<String> icons = new ArrayList<>();
	for (JButton b : serverButtons())
		icons.add(b.getText() + " " + ((ImageIcon) b.getIcon()).getDescription().replaceAll(".*/", ""));
	assertEquals(List.of("s1 ServerGreen.gif", "s2 ServerGreenDark.gif", "s3 ServerGreenDark.gif",
		"s4 ServerYellow.gif", "s5 ServerYellow.gif", "s6 ServerRed.gif", "s7 ServerRed.gif"), icons);
}

@Test
public void pendingJobsAreListed() throws Exception {
	connect("");
	// The first column is a row number starting at 1. Only LOAD_A is Pending.
	assertEquals(List.of(List.of("1", "DW", "LOAD_A", "2026-12-05", "01:00")), rows(table(frame.jobPendingPanel)));
}

@Test
public void runningJobsAreListedWithScript() throws Exception {
	connect("");
	assertEquals(List.of(List.of("1", "DW", "LOAD_B", "2026-12-04", "02:00", "load_b.sh")),
		rows(table(frame.jobRunningPanel)));
}

// Newest first, codes shown as words, unknown or NULL codes as Unknown
@Test
public void eventLogShowsNewestFirstInWords() throws Exception {
	connect("");
	assertEquals(List.of(
		List.of("E4", "Unknown", "Unknown", "2026-12-16 04:00:00", "odd", ""),
		List.of("E3", "Closed", "Low", "2026-12-16 03:00:00", "restarted", "03:30"),
		List.of("E2", "Acknowledged", "Medium", "2026-12-16 02:00:00", "slow", ""),
		List.of("E1", "Open", "High", "2026-12-16 01:00:00", "disk full", "")), rows(table(frame.eventLog)));
}

@Test
public void eventLogFiltersByStatusAndSeverityAndCapsRows() throws Exception {
	connect("");
	// These calls go straight to readEventLog and bypass the dialog. For example, ALL, ALL and 2
	// keeps the two newest events, E4 and E3, while C with H matches nothing because E3 is Low.
	assertEquals(List.of("E2"), eventIds("A", "ALL", 0));
	assertEquals(List.of("E3"), eventIds("ALL", "L", 0));
	assertEquals(List.of("E1"), eventIds("O", "H", 10));
	assertEquals(List.of(), eventIds("C", "H", 0));
	assertEquals(List.of("E4", "E3"), eventIds("ALL", "ALL", 2));
	assertEquals(List.of("E4", "E3", "E2", "E1"), eventIds("ALL", "ALL", 0));
}

@Test
public void freezeKeepsRowsAndEnablesEventActions() throws Exception {
	connect("");
	assertFalse(button(frame.eventLog, "Acknowledge").isEnabled());
	// The first check box in each panel is the one this test clicks to freeze it.
	onEdt(() -> { first(frame.eventLog, JCheckBox.class).doClick(); first(frame.jobPendingPanel, JCheckBox.class).doClick(); });
	for (String b : new String[] {"Acknowledge", "Close Event", "Delete Event"})
		assertTrue(b, button(frame.eventLog, b).isEnabled());
	sql("DELETE FROM ETL_Event", "DELETE FROM ETL_Job");
	// After every event and job row is deleted, the frozen event and pending tables keep their
	// rows. The running table is not frozen and is emptied.
	onEdt(() -> frame.timerAction());
	assertEquals(4, table(frame.eventLog).getRowCount());
	assertEquals(1, table(frame.jobPendingPanel).getRowCount());
	assertEquals(0, table(frame.jobRunningPanel).getRowCount());
	onEdt(() -> first(frame.eventLog, JCheckBox.class).doClick());
	assertFalse(button(frame.eventLog, "Delete Event").isEnabled());
}

@Test
public void acknowledgeMarksSelectedEvents() throws Exception {
	connect("");
	// Newest-first rows 0 and 3 are E4 and E1. In EventID order, E1 goes from O to A, E4 from X to
	// A, and the result is AACA.
	eventAction("Acknowledge", 0, 3);
	assertEquals("AACA", statuses());
	assertEquals("Acknowledged", table(frame.eventLog).getValueAt(3, 1));
	assertEquals("Acknowledged", table(frame.eventLog).getValueAt(0, 1));
}

@Test
public void closeEventSetsStatusAndCloseTime() throws Exception {
	connect("");
	eventAction("Close Event", 3);
	assertEquals("CACX", statuses());
	ResultSet rs = db.createStatement().executeQuery("SELECT CloseTime FROM ETL_Event WHERE EventID = 'E1'");
	rs.next();
	// CloseTime must be stored as a date-time string, and the table row must show that same
	// string.
	assertTrue(rs.getString(1).matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}"));
	assertEquals("Closed", table(frame.eventLog).getValueAt(3, 1));
	assertEquals(rs.getString(1), table(frame.eventLog).getValueAt(3, 5));
}

// An update that fails is reported, and the event keeps its status
@Test
public void failedAcknowledgeOrCloseIsReported() throws Exception {
	// VIEWER may only SELECT, so the UPDATE behind each action fails with H2's rights error.
	sql("CREATE USER IF NOT EXISTS VIEWER PASSWORD ''", "GRANT SELECT ON ETL_Server, ETL_Job, ETL_Event TO VIEWER");
	connect("VIEWER", "");
	// The log is frozen first so the action buttons are enabled. Row 3 is E1.
	onEdt(() -> { first(frame.eventLog, JCheckBox.class).doClick(); table(frame.eventLog).setRowSelectionInterval(3, 3); });
	for (String action : new String[] {"Acknowledge", "Close Event"}) {
		later(() -> button(frame.eventLog, action).doClick());
		JDialog error = dialog("Error");
		assertTrue(text(error).toString(), text(error).toString().contains("Not enough rights"));
		click(error, "OK");
		waitFor(() -> !error.isShowing());
	}
	// Both failures leave E1 Open in the database and in the table.
	assertEquals("OACX", statuses());
	assertEquals(List.of("E1", "Open", "High", "2026-12-16 01:00:00", "disk full", ""), rows(table(frame.eventLog)).get(3));
}

@Test
public void deleteEventAsksFirst() throws Exception {
	connect("");
	onEdt(() -> first(frame.eventLog, JCheckBox.class).doClick());
	// Rows 0 and 1 are E4 and E3. Answering No keeps all four events; Yes removes those two,
	// leaving E1 and E2.
	onEdt(() -> table(frame.eventLog).setRowSelectionInterval(0, 1));
	later(() -> button(frame.eventLog, "Delete Event").doClick());
	click(dialog("Delete Event"), "No");
	assertEquals("OACX", statuses());
	later(() -> button(frame.eventLog, "Delete Event").doClick());
	click(dialog("Delete Event"), "Yes");
	onEdt(() -> {});
	assertEquals("OA", statuses());
	assertEquals(List.of("E2", "E1"), ids());
}

@Test
public void refreshIntervalSetsTimerDelayAndReopensWithIt() throws Exception {
	// The slider works in seconds and the timer delay in milliseconds, so 180 becomes 180000. This
	// needs no connection.
	for (int seconds : new int[] {180, 45}) {
		later(() -> item("Option", "Refresh Interval").doClick());
		JDialog dlg = dialog("Refresh Interval");
		onEdt(() -> first(dlg, JSlider.class).setValue(seconds));
		click(dlg, "OK");
		assertEquals(seconds * 1000, frame.timer.getDelay());
		later(() -> item("Option", "Refresh Interval").doClick());
		JDialog again = dialog("Refresh Interval");
		assertEquals(seconds, first(again, JSlider.class).getValue());
		click(again, "Cancel");
	}
}

@Test
public void eventFilterDialogAppliesAtNextRefresh() throws Exception {
	connect("");
	later(() -> item("Option", "Event Filter").doClick());
	JDialog dlg = dialog("Event Filter");
	List<JComboBox> boxes = all(dlg, JComboBox.class);
	JSpinner lines = first(dlg, JSpinner.class);
	assertEquals("All All 10", boxes.get(0).getSelectedItem() + " " + boxes.get(1).getSelectedItem() + " " + lines.getValue());
	onEdt(() -> { boxes.get(0).setSelectedItem("Open"); boxes.get(1).setSelectedItem("High"); lines.setValue(0); });
	click(dlg, "OK");
	// OK only stores the filter. The rows change at the next refresh.
	assertEquals(4, table(frame.eventLog).getRowCount());
	onEdt(() -> frame.timerAction());
	assertEquals(List.of("E1"), ids());

	later(() -> item("Option", "Event Filter").doClick());
	JDialog again = dialog("Event Filter");
	assertEquals("Open", all(again, JComboBox.class).get(0).getSelectedItem());
	onEdt(() -> all(again, JComboBox.class).get(0).setSelectedItem("All"));
	// Cancel discards the change to All, so the next refresh still shows only E1.
	click(again, "Cancel");
	onEdt(() -> frame.timerAction());
	assertEquals(List.of("E1"), ids());
}

@Test
public void timerRefreshesEveryPanel() throws Exception {
	connect("");
	sql("DELETE FROM ETL_Server WHERE ETL_Server <> 's1'", "DELETE FROM ETL_Event WHERE EventID <> 'E1'",
		"UPDATE ETL_Job SET Last_JobStatus = 'Running'");
	// The timer's own listener is called with a null event, as a tick would call it. After the
	// update all three jobs are Running, so pending shows 0 and running shows 3.
	onEdt(() -> frame.timer.getActionListeners()[0].actionPerformed(null));
	assertEquals(1, serverButtons().size());
	assertEquals(List.of("E1"), ids());
	assertEquals(0, table(frame.jobPendingPanel).getRowCount());
	assertEquals(3, table(frame.jobRunningPanel).getRowCount());
}

@Test
public void disconnectClosesAndClears() throws Exception {
	connect("");
	Connection con = frame.getConnection();
	onEdt(() -> toolButton("Disconnect").doClick());
	assertTrue(con.isClosed());
	assertFalse(frame.timer.isRunning());
	assertEquals(0, serverButtons().size());
	assertTrue(item("File", "Connect").isEnabled());
	assertFalse(toolButton("Disconnect").isEnabled());
}

@Test
public void lookAndFeelMenuRestylesOrReports() throws Exception {
	// The test expects this choice to raise an Error dialog and leave Metal installed. The later
	// switches are checked on a toolbar button's UI delegate.
	later(() -> item("Look & Feel", "Window Style Look & Feel").doClick());
	click(dialog("Error"), "OK");
	assertEquals("Metal", UIManager.getLookAndFeel().getID());
	onEdt(() -> item("Look & Feel", "Motif Style Look & Feel").doClick());
	assertEquals("Motif", UIManager.getLookAndFeel().getID());
	assertTrue(toolButton("Connect").getUI().getClass().getName().contains("Motif"));
	onEdt(() -> item("Look & Feel", "Java Look & Feel").doClick());
	assertEquals("Metal", UIManager.getLookAndFeel().getID());
	assertTrue(toolButton("Connect").getUI().getClass().getName().contains("Metal"));
}

@Test
public void aboutOpensFromMenuAndToolbar() throws Exception {
	for (AbstractButton opener : new AbstractButton[] {item("Help", "About"), toolButton("About")}) {
		later(() -> opener.doClick());
		JDialog dlg = dialog("About");
		assertTrue(text(dlg).contains("ETL Automation Monitor"));
		click(dlg, "OK");
		waitFor(() -> !dlg.isShowing());
	}
}

@Test
public void exitDisconnectsThenEnds() throws Exception {
	// checkPermission allows everything, while checkExit turns System.exit into a
	// SecurityException. invokeAndWait reports that exception as an InvocationTargetException.
	System.setSecurityManager(new SecurityManager() {
		public void checkPermission(java.security.Permission p) {}
		public void checkExit(int status) { throw new SecurityException("exit " + status); }
	});
	try {
		// Both exit paths are tried, the Exit button and a window-closing event. Because the exit
		// is blocked, the frame survives and can connect again for the second path.
		for (Runnable exit : new Runnable[] {() -> toolButton("Exit").doClick(),
				() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))}) {
			connect("");
			Connection con = frame.getConnection();
			try {
				onEdt(exit);
				fail("no exit");
			}
			catch (InvocationTargetException e) {
				assertEquals("exit 0", e.getCause().getMessage());
			}
			// The connection was closed before the exit call, which is why these checks hold after
			// the exit is blocked.
			assertTrue(con.isClosed());
			assertFalse(frame.bConnected);
		}
	}
	finally {
		// The security manager is removed even when an assertion fails, so later tests can exit
		// normally.
		System.setSecurityManager(null);
	}
}

// ---- helpers

private void connect(String database) throws Exception {
	connect("sa", database);
}

/**
 * The Connect click is queued because it opens a modal dialog. Clicking OK through onEdt still
 * runs, because the modal loop keeps pumping events.
 */
private void connect(String user, String database) throws Exception {
	later(() -> toolButton("Connect").doClick());
	JDialog dlg = dialog("Connect");
	fill(dlg, user, "", database);
	click(dlg, "OK");
	waitFor(() -> frame.bConnected);
	// This flushes any work the frame queued while connecting.
	onEdt(() -> {});
}

private void fill(JDialog dlg, String user, String password, String database) throws Exception {
	List<JTextField> f = all(dlg, JTextField.class);
	// The fields are URL, user, password and database in the order they were added. The password
	// box counts because JPasswordField is a JTextField.
	onEdt(() -> { f.get(0).setText(URL); f.get(1).setText(user); f.get(2).setText(password); f.get(3).setText(database); });
}

private void eventAction(String name, int... rows) throws Exception {
	// Freezing, selecting and clicking run in one task so that no refresh can land in between.
	onEdt(() -> {
		first(frame.eventLog, JCheckBox.class).doClick();
		for (int r : rows)
			table(frame.eventLog).addRowSelectionInterval(r, r);
		button(frame.eventLog, name).doClick();
	});
}

private List<String> eventIds(String status, String severity, int lines) throws Exception {
	// Refreshes the event table with this filter, then returns the event IDs it shows.
	onEdt(() -> frame.eventLog.readEventLog(status, severity, lines));
	return ids();
}

/**
 * The first column holds the event ID.
 */
private List<String> ids() {
	List<String> ids = new ArrayList<>();
	for (List<Object> row : rows(table(frame.eventLog)))
		ids.add((String) row.get(0));
	return ids;
}

/** The EventStatus codes in EventID order. */
private static String statuses() throws Exception {
	ResultSet rs = db.createStatement().executeQuery("SELECT EventStatus FROM ETL_Event ORDER BY EventID");
	String s = "";
	while (rs.next())
		s += rs.getString(1);
	return s;
}

private static void sql(String... statements) throws Exception {
	for (String s : statements)
		db.createStatement().execute(s);
}

private static List<List<Object>> rows(JTable t) {
	List<List<Object>> rows = new ArrayList<>();
	for (int r = 0; r < t.getRowCount(); r++) {
		List<Object> row = new ArrayList<>();
		for (int c = 0; c < t.getColumnCount(); c++)
			row.add(t.getValueAt(r, c));
		rows.add(row);
	}
	return rows;
}

private List<JButton> serverButtons() {
	List<JButton> buttons = new ArrayList<>();
	// Only buttons with non-empty text are counted, so text-less buttons in the server panel are
	// ignored.
	for (JButton b : all(frame.serverPanel, JButton.class))
		if (b.getText().length() > 0)
			buttons.add(b);
	return buttons;
}

private JButton toolButton(String tip) {
	for (JButton b : all(frame.toolBar, JButton.class))
		if (tip.equals(b.getToolTipText()))
			return b;
	throw new AssertionError("no tool button " + tip);
}

private JMenuItem item(String menu, String text) {
	for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
		JMenu m = frame.getJMenuBar().getMenu(i);
		// getItem gives null for separators, so those entries are skipped.
		for (int k = 0; m.getText().equals(menu) && k < m.getItemCount(); k++)
			if (m.getItem(k) != null && m.getItem(k).getText().equals(text))
				return m.getItem(k);
	}
	throw new AssertionError("no menu item " + text);
}

private static JTable table(Container c) {
	return first(c, JTable.class);
}

private static List<String> text(Container c) {
	List<String> texts = new ArrayList<>();
	for (JLabel l : all(c, JLabel.class))
		texts.add(l.getText());
	return texts;
}

private static AbstractButton button(Container c, String text) {
	// Returns the first match in depth-first order, with parents before children.
	for (AbstractButton b : all(c, AbstractButton.class))
		if (text.equals(b.getText()))
			return b;
	throw new AssertionError("no button " + text);
}

/**
 * This waits on the event thread. A click that opens a modal dialog must use later instead, or the
 * wait lasts until the dialog closes.
 */
private static void click(Container c, String text) throws Exception {
	AbstractButton b = button(c, text);
	onEdt(() -> b.doClick());
}

private static <T> T first(Container c, Class<T> type) {
	return all(c, type).get(0);
}

/**
 * Searches depth-first, recursing into every child container, so nested panels and scroll panes
 * are covered.
 */
private static <T> List<T> all(Container c, Class<T> type) {
	List<T> found = new ArrayList<>();
	for (Component child : c.getComponents()) {
		if (type.isInstance(child))
			found.add(type.cast(child));
		if (child instanceof Container)
			found.addAll(all((Container) child, type));
	}
	return found;
}

/** Waits for a showing dialog with this title; modal dialogs are answered by the caller. */
private static JDialog dialog(String title) throws Exception {
	// A one-element array lets the lambda store its result. If several windows match, the last one
	// listed wins.
	JDialog[] found = new JDialog[1];
	waitFor(() -> {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
				found[0] = (JDialog) w;
		return found[0] != null;
	});
	return found[0];
}

private static void waitFor(BooleanSupplier condition) throws Exception {
	// Polls every 50 ms up to 200 times, about 10 seconds, then asserts one final check.
	for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		Thread.sleep(50);
	assertTrue("timed out", condition.getAsBoolean());
}

private static void onEdt(Runnable r) throws Exception {
	// An exception thrown in the task comes back wrapped in InvocationTargetException, which the
	// exit test relies on.
	SwingUtilities.invokeAndWait(r);
}

private static void later(Runnable r) {
	// Returns at once, leaving the task queued on the event thread.
	SwingUtilities.invokeLater(r);
}

}
