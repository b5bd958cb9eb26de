/*
 * Shows rows of the ETL_EVENT table in a read-only Swing table and lets the user acknowledge,
 * close or delete the selected events. The owning frame supplies the JDBC connection and a schema
 * prefix. readEventLog stores the type, severity and row-limit filters in fields and then calls
 * retrieveEventLog, which empties the model and refills it from one query. The Freeze check box
 * both stops refreshes and enables the three action buttons, so edits only happen while the rows
 * are held still. Each action button goes through button_actionPerformed to an update or a delete
 * that runs once per selected row.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/***************************************************************************
 *   This class manages the ETL event log panel.
 *   When reading the event log, the freeze button is checked to see if the
 *   user don't want the panel to be changed. If the freeze is selected, no
 *   data will be refreshed on this panel.
 *
 ***************************************************************************/
public class ETLMonitorEventLog extends JPanel
{
private JTable  jTable;
private JScrollPane jScrollPane;
private JButton ackButton,closeButton,delButton;
private JCheckBox jcbFreeze;
private JPanel   bnPanel;
private ETLMonitorFrame mainFrame;
private int lastReadMode=0;
/**
 * Filter state from the most recent readEventLog call; deleteEvent reuses eventLine to reload with
 * the same row limit.
 */
private String eventType;
private String eventSeverity;
private int eventLine;

/**
 * Table model whose isCellEditable returns false for every cell, so rows change only through the
 * panel's addRow, removeRow and setValueAt calls.
 */
static class TableModel extends DefaultTableModel
{
	private final ETLMonitorEventLog eventLog;

	public TableModel(final ETLMonitorEventLog eventLog)
	{
		this.eventLog = eventLog;
	}

	public boolean isCellEditable(int row, int col)
	{ return false; }

}

/**
 * Created during field initialization, before the constructor body runs, so the constructor can
 * hand it to the JTable.
 */
public TableModel  jTModel=new TableModel(this);

public ETLMonitorEventLog(JFrame frame)
{
	String columnNames[] = {"EventID","Status",
		"Severity","Log Time","Description","Closed Time"};
	// The cast requires the frame to be an ETLMonitorFrame; any other JFrame throws
	// ClassCastException.
	mainFrame=(ETLMonitorFrame)frame;
	jTable=new JTable(jTModel);

	// Columns are added in this order, and later code reads and writes cells by index: 0 is
	// EventID, 1 is Status and 5 is Closed Time.
	for(int i=0; i<columnNames.length; i++)
		jTModel.addColumn(columnNames[i]);

    // getColumn looks columns up by header name, so these calls only work after the columns above
    // have been added.
    jTable.getColumn("EventID").setPreferredWidth(140);
    jTable.getColumn("Status").setPreferredWidth(90);
    jTable.getColumn("Severity").setPreferredWidth(50);
    jTable.getColumn("Log Time").setPreferredWidth(120);
    jTable.getColumn("Description").setPreferredWidth(500);
    jTable.getColumn("Closed Time").setPreferredWidth(120);
  	// With auto-resize off the preferred widths hold (1020 pixels in total), and the scroll pane
  	// scrolls horizontally instead of squeezing columns.
  	jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  	jTable.setCellEditor(null);
  	
	jScrollPane=new JScrollPane();
	jScrollPane.setViewportView(jTable);

	delButton = new JButton("Delete Event");

	// All three buttons share one handler, which tells them apart by the event source.
	delButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
        button_actionPerformed(e);
    }
	});

	ackButton = new JButton("Acknowledge");
	ackButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
        button_actionPerformed(e);
    }
	});
 
	closeButton = new JButton("Close Event");
	closeButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
        button_actionPerformed(e);
    }
	});
 
	bnPanel = new JPanel(new FlowLayout());

	// Buttons start disabled; only the Freeze listener turns them on.
	ackButton.setEnabled(false);
	closeButton.setEnabled(false);
	delButton.setEnabled(false);

	bnPanel.add(ackButton);
	bnPanel.add(closeButton);
	bnPanel.add(delButton);
 
	jcbFreeze=new JCheckBox(" Freeze ");

	jcbFreeze.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(ActionEvent e) {
    
    	// Selecting Freeze enables the actions and unselecting disables them, so a selection is
    	// only acted on while refreshes are suspended and row indices stay put.
    	if(jcbFreeze.isSelected()){
 		ackButton.setEnabled(true);
		closeButton.setEnabled(true);
		delButton.setEnabled(true);
	    }
    	else{
 		ackButton.setEnabled(false);
		closeButton.setEnabled(false);
		delButton.setEnabled(false);
	    }
    }
	});

        // Buttons are centred and the Freeze box sits at the right edge, in one strip below the
        // table.
        JPanel dummyPanel = new JPanel( new BorderLayout());
        dummyPanel.add( bnPanel, "Center");
        dummyPanel.add( jcbFreeze, "East");

	setLayout(new BorderLayout());
	add( jScrollPane, "Center");
	add( dummyPanel, "South");
}

/**
 * Refreshes with no filters and a cap of 100 rows; returns 0 without touching the table when
 * frozen.
 */
public int readEventLog()
{

    if( jcbFreeze.isSelected()) return 0;
    eventType="ALL";
    eventSeverity="ALL";
    eventLine=0;
    return retrieveEventLog(100);

}

/**
 * Refreshes with the given filters; evLin is both the stored line count and the row cap. Returns 0
 * with the table unchanged when frozen, otherwise the result of retrieveEventLog.
 */
public int readEventLog(String evType,String evSeverity,int evLin)
{
    if( jcbFreeze.isSelected()) return 0;
    eventType=evType;
    eventSeverity=evSeverity;
    eventLine=evLin;
    return retrieveEventLog(evLin);

}

/**
 * Returns 0 on success. It returns -1 if no statement can be created, -2 on an SQL failure and -3
 * on any other exception, each after an error dialog. rowCounter caps the rows added: the loop
 * breaks when i equals it, so 10 gives at most 10 rows. Zero or a negative value never matches, so
 * every row is loaded.
 */
private int retrieveEventLog(int rowCounter)
{
    int i;

    String dbName = mainFrame.getDBName();

    // The table is emptied before the query, so it stays empty after any failure.
    clearEventLog();

    Statement s;

    try {
      s=mainFrame.getConnection().createStatement();
    }
    catch(SQLException e) {
      JOptionPane.showMessageDialog(mainFrame,
         "Unable to create statement object","Error",
	 JOptionPane.ERROR_MESSAGE);
      return -1;
    }

    try{

      String condition="";

      // Only the codes O, A, C and H, M, L produce a condition; any other value, such as ALL,
      // leaves that column unfiltered. For example, type A with severity H gives WHERE EventStatus
      // = 'A' AND Severity = 'H'.
      if ( eventType.equals("O") || eventType.equals("A") || eventType.equals("C"))
        condition="EventStatus = '"+eventType+"'";

      if ( eventSeverity.equals("H") || eventSeverity.equals("M") || eventSeverity.equals("L"))
        if ( !condition.equals(""))
           condition+=" AND Severity = '"+eventSeverity+"'";
        else
           condition="Severity = '"+eventSeverity+"'";

      if ( !condition.equals("")) condition="WHERE "+condition;

      // dbName already ends in a dot when non-empty, so it prefixes the table name directly; the
      // newest events come first.
      ResultSet rs=s.executeQuery(
	         "SELECT EventID, EventStatus, Severity, LogTime"+
	         "     , Description, CloseTime"+
	         "   FROM "+dbName+"ETL_EVENT "+condition+
		 "   ORDER BY LogTime DESC, EventID ASC"
      );
      i=1;
      while(rs.next()) {

        // Builds one row in column order; a null text value becomes an empty string.
        Vector v=new Vector();
        String aStr=rs.getString(1);

        if ( rs.wasNull() )
          v.add("");
        else
          v.add(aStr);

        aStr = rs.getString(2);

        // Status and severity codes are mapped to words; nulls and unrecognised codes show as
        // Unknown.
        if ( rs.wasNull() )
          v.add("Unknown");
        else
          if ( aStr.equals("O"))
            v.add("Open");
          else if ( aStr.equals("A"))
            v.add("Acknowledged");
          else if ( aStr.equals("C"))
            v.add("Closed");
          else
              v.add("Unknown");

        aStr = rs.getString(3);

        if ( rs.wasNull() )
          v.add("Unknown");
        else
          if ( aStr.equals("L"))
            v.add("Low");
          else if ( aStr.equals("M"))
            v.add("Medium");
          else if ( aStr.equals("H"))
            v.add("High");
          else
            v.add("Unknown");

        aStr=rs.getString(4);

        if ( rs.wasNull() )
          v.add("");
        else
          v.add(aStr);

        aStr=rs.getString(5);

        if ( rs.wasNull() )
          v.add("");
        else
          v.add(aStr);

        aStr=rs.getString(6);

        if ( rs.wasNull() )
          v.add("");
        else
          v.add(aStr);

        jTModel.addRow(v);

        // The check comes after addRow, so exactly rowCounter rows are shown when the query
        // returns that many.
        if( i==rowCounter) break;

        i++;

      }

      return 0;
      }
      catch(SQLException e)
		{
                String msg="Could not retrieve event log from ETL_Event\n"+
		    e.getMessage();

                JOptionPane.showMessageDialog(mainFrame,
		      msg,"Error",
		      JOptionPane.ERROR_MESSAGE);
                return -2;
		}
	catch(Exception E){
                JOptionPane.showMessageDialog(mainFrame,
		      "Unknown error occured","Error",
		      JOptionPane.ERROR_MESSAGE);
             return -3;

	}
	finally {
	     // Closing the statement also closes its result set.
	     try{ s.close(); } catch( SQLException e){}
	}

}


/**
 * Sets EventStatus to A for each selected row's EventID and changes that row's Status cell to
 * match. If an update throws, the loop stops and the error is shown; rows already processed stay
 * changed.
 */
private void acknowlegeEvent(){

   int[] selRows = jTable.getSelectedRows();

   if( selRows.length==0) return;

   Connection conObj=mainFrame.getConnection();
   // Without a connection the action does nothing and shows no message.
   if ( conObj == null ) return;

   String dbName = mainFrame.getDBName();

   PreparedStatement s;
   String eventID;

   try {
      s = conObj.prepareStatement(
          "UPDATE "+dbName+
	  "ETL_Event"+
	  "   SET EventStatus = 'A'"+
	  "   WHERE EventID = ?"
      );
   }
   catch(SQLException e) {
      JOptionPane.showMessageDialog(mainFrame,
         "Unable to create statement object","Error",
	 JOptionPane.ERROR_MESSAGE);
      return;
   }


   try {

     for ( int i=0; i < selRows.length; i++) {

       // Column 0 holds the EventID text as read from the database.
       eventID=(String)jTModel.getValueAt( selRows[i],0);

       s.setString(1, eventID);
       s.executeUpdate();

       jTModel.setValueAt("Acknowledged",selRows[i],1);
   
     }

  } 
  catch(SQLException e) {
     JOptionPane.showMessageDialog( this,
        "Some error occurred while acknowledging event log record\n"+
	e.getMessage(),
        "Error",JOptionPane.ERROR_MESSAGE);
  }
  finally {
     try{ s.close(); } catch( SQLException e){}
  }

}


/**
 * Marks the selected events closed and stamps CloseTime with the current local time, writing the
 * same text into the Closed Time column.
 */
private void closeEvent(){

   int[] selRows = jTable.getSelectedRows();

   if( selRows.length==0) return;

   Connection conObj=mainFrame.getConnection();
   if ( conObj == null ) return;

        Calendar cal=Calendar.getInstance();

	int year    = cal.get(Calendar.YEAR);
	int month   = cal.get(Calendar.MONTH) + 1;   // Calendar months are zero-based
	int day     = cal.get(Calendar.DAY_OF_MONTH);
	int hour    = cal.get(Calendar.HOUR_OF_DAY);
	int minute  = cal.get(Calendar.MINUTE);
	int second  = cal.get(Calendar.SECOND);

        // Parts are joined without zero padding, so a time of 7:05:03 is written as 7:5:3, and a
        // single-digit month or day also has one digit.
        String dateStr="";

        dateStr+=(String.valueOf(year)+"-");
        dateStr+=(String.valueOf(month)+"-");
        dateStr+=(String.valueOf(day)+" ");

        dateStr+=(String.valueOf(hour)+":");
        dateStr+=(String.valueOf(minute)+":");
        dateStr+=(String.valueOf(second));

   String dbName = mainFrame.getDBName();

   PreparedStatement s;
   String eventID;

   try {
      // The timestamp is built once, so every row closed in one click gets the same CloseTime.
      s = conObj.prepareStatement(
          "UPDATE "+dbName+"ETL_Event"+
	  "   SET EventStatus = 'C', CloseTime = '"+dateStr+"'"+
	  "   WHERE EventID = ?"
      );
   }
   catch(SQLException e) {
      JOptionPane.showMessageDialog(mainFrame,
         "Unable to create statement object","Error",
	 JOptionPane.ERROR_MESSAGE);
      return;
   }


   try {

     for ( int i=0; i < selRows.length; i++) {

       eventID=(String)jTModel.getValueAt( selRows[i],0);

       s.setString(1, eventID);
       s.executeUpdate();

       jTModel.setValueAt("Closed",selRows[i],1);
       jTModel.setValueAt(dateStr,selRows[i],5);
   
     }

  } 
  catch(SQLException e) {
     JOptionPane.showMessageDialog( this,
        "Some error occurred while closing event log record\n"+
	e.getMessage(),
        "Error",JOptionPane.ERROR_MESSAGE);
  }
  finally {
     try{ s.close(); } catch( SQLException e){}
  }

}


/**
 * Deletes every selected event after a yes/no confirmation, then reloads from the database rather
 * than removing table rows locally.
 */
private void deleteEvent(){

   int[] selRows = jTable.getSelectedRows();
    
   if( selRows.length==0) return;

   Connection conObj=mainFrame.getConnection();
   if ( conObj == null ) return;

   String dbName = mainFrame.getDBName();

        int delConfirm =
              JOptionPane.showConfirmDialog(this,
		      "Do you want to delete the selected event log record?",
		      "Delete Event",
		      JOptionPane.YES_NO_OPTION,
		      JOptionPane.QUESTION_MESSAGE);

        // Any answer other than Yes, including closing the dialog, cancels the delete.
        if(delConfirm!=JOptionPane.YES_OPTION) return;

   PreparedStatement s;
   String eventID;

   try {
      s = conObj.prepareStatement(
          "DELETE FROM "+dbName+"ETL_Event"+
	  "   WHERE EventID = ?"
      );
   }
   catch(SQLException e) {
      JOptionPane.showMessageDialog(mainFrame,
         "Unable to create statement object","Error",
	 JOptionPane.ERROR_MESSAGE);
      return;
   }


   try {

     for ( int i=0; i < selRows.length; i++) {

       eventID=(String)jTModel.getValueAt( selRows[i],0);

       s.setString(1, eventID);
       s.executeUpdate();
     }

    }catch(SQLException e){

       JOptionPane.showMessageDialog( this,
          "Some error occured while deleting event log record\n"+
	  e.getMessage(),
          "Error",JOptionPane.ERROR_MESSAGE);

     }
     finally {
        try{ s.close(); } catch( SQLException e){}
     }

     // Runs even when a delete failed, so the table shows what the database holds; it calls
     // retrieveEventLog directly and so skips the Freeze check.
     retrieveEventLog( eventLine);

}

/**
 * Removes rows from last to first, so each index is still valid when its row is removed.
 */
public void clearEventLog(){

    for( int i=jTModel.getRowCount()-1; i >=0 ;i-- )
       	jTModel.removeRow(i);
}


    /**
     * The cast assumes the source is a JButton; a source matching none of the three buttons is
     * ignored.
     */
    protected void button_actionPerformed(ActionEvent e) {

		JButton b=(JButton)e.getSource();

		if ( b.equals(ackButton))
			acknowlegeEvent();
		else if ( b.equals(closeButton))
			closeEvent();
		else if ( b.equals(delButton))
			deleteEvent();

    }

}
