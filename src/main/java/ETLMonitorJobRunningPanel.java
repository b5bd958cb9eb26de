/*
 * Lists jobs whose Last_JobStatus is 'Running' in a read-only table, one row per job, which adds
 * the running script to the columns of the pending list. retrieveJob empties the table and refills
 * it from ETL_Job through the frame's connection and its database prefix. A ticked Freeze checkbox
 * makes both clearInfo and retrieveJob return without touching the rows.
 */
import java.awt.BorderLayout;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ETLMonitorJobRunningPanel extends JPanel {
	private  ETLMonitorFrame mainFrame;

	private JTable infoTable;
	private JScrollPane jScrollPane;
	private JCheckBox jcbFreeze;

static class TableModel extends DefaultTableModel {
	private final ETLMonitorJobRunningPanel	panel;

	public TableModel (ETLMonitorJobRunningPanel p) {
		panel = p;
	}

    /**
     * Every cell reports itself not editable, whatever its row or column.
     */
    public boolean isCellEditable (int row, int col) {
        return false;
    }
}

public TableModel tableModel = new TableModel (this);

public  ETLMonitorJobRunningPanel (JFrame f) {
  String[] st_col = {"Seq.","System","Job Name","TX Date","Start Time","Running Script"};

    this.mainFrame = (ETLMonitorFrame) f;

    // table create
    infoTable = new JTable(tableModel);

    // set column
    int tableSize = st_col.length;
    for (int i = 0; i < tableSize; i++) {
	tableModel.addColumn(st_col[i]);
    }

    // Auto-resize is off, so the six preferred widths below (645 pixels in all) hold, and the
    // scroll pane gives a horizontal bar when it is narrower than that.
    infoTable.setAutoResizeMode(infoTable.AUTO_RESIZE_OFF);
    infoTable.setCellEditor (null);

// set column width
    TableColumn column = null;
    column = infoTable.getColumn("Seq.");
	column.setPreferredWidth (35);
    column = infoTable.getColumn("System");
	column.setPreferredWidth (50);
    column = infoTable.getColumn("Job Name");
	column.setPreferredWidth (200);
    column = infoTable.getColumn("TX Date");
	column.setPreferredWidth (90);
    column = infoTable.getColumn("Start Time");
	column.setPreferredWidth (120);
    column = infoTable.getColumn("Running Script");
	column.setPreferredWidth (150);

// scroll		//ScrollBar
    jScrollPane = new JScrollPane();
    jScrollPane.setViewportView (infoTable);

    setLayout(new BorderLayout());
    JLabel label = new JLabel(" Running Job");
    jcbFreeze = new JCheckBox(" Freeze ");
    JPanel jPanel = new JPanel (new BorderLayout());
    jPanel.add (label, BorderLayout.WEST);
    jPanel.add (jcbFreeze, BorderLayout.EAST);
    add(jPanel,BorderLayout.NORTH);
    add(jScrollPane,BorderLayout.CENTER);
}

public void clearInfo () {
    int	i;

    if (jcbFreeze.isSelected())
		return;

    // Removing from the highest index down keeps the remaining indices valid while rows disappear.
    for (i = tableModel.getRowCount()-1; i >= 0; i --)
		tableModel.removeRow(i);
}

public void retrieveJob () {

    Vector  vRow;

	if (jcbFreeze.isSelected())
		return;

    String DBName = mainFrame.getDBName();

    clearInfo ();

    Statement  stmt;

// create statement object

    try {
		stmt = mainFrame.getConnection().createStatement();
    }
	catch(SQLException sqle) {
		JOptionPane.showMessageDialog (this, "Unable to create statement object", "Error", JOptionPane.ERROR_MESSAGE);
		return;
    }

// execute sql command
    try {
		// The prefix from getDBName is joined straight onto ETL_Job; a prefix such as X. makes the
		// query read X.ETL_Job.
		ResultSet rs = stmt.executeQuery

			(new StringBuffer()
			 .append ("SELECT ETL_System, ETL_Job, Last_TXDate, Last_StartTime, RunningScript ")
			 .append   ("  FROM ") .append (DBName) .append("ETL_Job")
			 .append   ("   WHERE (Last_JobStatus = 'Running')")
			 .append   ("   ORDER BY ETL_System, ETL_Job")
			 .toString()
			 );

		// Numbering starts at 1 in System, Job Name order, and with the five fetched columns each
		// row has the six cells the header declares.
		int nCount = 1;

		while (rs.next()) {
	        vRow = new Vector();

	        vRow.add (String.valueOf(nCount++));

    	    for (int k = 1; k <= 5; k++) {  // db column start 1
	        	// Only column 3, Last_TXDate, is fetched as a date (shown as yyyy-mm-dd). Columns
	        	// 1, 2, 4 and 5, including RunningScript, are read as strings, and any null
	        	// becomes an empty cell.
	        	if (k == 3) {
					Date d = rs.getDate(k);
    	    	    if ( rs.wasNull() )
						vRow.add ("");
            		else
						vRow.add (d.toString());
				}
	        	else {
					String s = rs.getString(k);
        	    	if (rs.wasNull() )
    					vRow.add ("");
					else
						vRow.add (s);
				}
    	    }
	            
	        tableModel.addRow (vRow);
	    }

	} 
	catch(SQLException sqle) {
		// A failed query is reported, and rows added before the failure stay in the table.
		JOptionPane.showMessageDialog (this, "Could not retrieve running job from ETL_Job\n" + sqle.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		return;
	}
	catch(Exception ex) {
		JOptionPane.showMessageDialog (this, "Unknown error occured when retrieving pending job", "Error", JOptionPane.ERROR_MESSAGE);
	}
	finally {
		// Because the finally runs even after the SQLException branch returns, the statement and
		// its result set are closed on every path past their creation; an error while closing is
		// ignored.
		try{ stmt.close(); } catch( SQLException sqle){}
	}
}

}
