/*
 * Shows one button per ETL server in a scrolling single-column list headed "Server Status", with
 * the button's icon chosen from that server's LiveCount in the database. monitorServerStatus reads
 * the server rows through getServerList, reuses the existing buttons in order, adds buttons when
 * there are more rows and drops the surplus ones. cleanServerStatus removes every button. The
 * constructor casts its frame to ETLMonitorFrame, which supplies the connection and the database
 * name prefix.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ETLMonitorServerPanel extends JPanel {
    // components (swing)
    private JScrollPane jScrollPane;
    private JPanel serverPanel;

    // links to other objects
    private ETLMonitorFrame mainFrame;

    // icons
    private ImageIcon serverIconGreen;
    private ImageIcon serverIconGreenDark;
    private ImageIcon serverIconYellow;
    private ImageIcon serverIconRed;

    // data storage
    private Vector serverStatusVector;

    // constructor
    public ETLMonitorServerPanel(JFrame frame) {
        // link
        mainFrame = (ETLMonitorFrame) frame;

        // components
        serverPanel = new JPanel();
        jScrollPane = new JScrollPane(serverPanel);
        // Zero rows with one column lets the grid grow to any number of buttons.
        serverPanel.setLayout(new GridLayout(0,1));
        setLayout(new BorderLayout());
        add(jScrollPane, BorderLayout.CENTER);
        JLabel jLabel = new JLabel(" Server Status");
        Container labelPanel = new JPanel(new BorderLayout());
        labelPanel.add(jLabel, BorderLayout.WEST);
        add(labelPanel, BorderLayout.NORTH);

        // load icons
        serverIconGreen = new ImageIcon(getClass().getResource("/images/ServerGreen.gif"));
        serverIconGreenDark = new ImageIcon(getClass().getResource("/images/ServerGreenDark.gif"));
        serverIconYellow = new ImageIcon(getClass().getResource("/images/ServerYellow.gif"));
        serverIconRed = new ImageIcon(getClass().getResource("/images/ServerRed.gif"));

        // data storage
        serverStatusVector = new Vector();
    }

    public void monitorServerStatus() {
        // Entries alternate between a server name and its Integer count, so the loop steps by two.
        Vector vec = getServerList();
        if (vec == null)
            return;
        int n = vec.size();
        int p=0;
        for (int i=0; i<n; i+=2) {
            String serverName = (String)vec.get(i);
            Integer liveCount = (Integer)vec.get(i+1);
            JButton jbt;
            // p reaches the vector's size only once every existing button has been reused, so a
            // new one is created and appended.
            if (p == serverStatusVector.size()) {
                jbt = new JButton();
                jbt.setPreferredSize(new Dimension(100, 60));
                jbt.setFocusPainted(false);
                jbt.setContentAreaFilled(false);
                jbt.setMargin(new Insets(0, 0, 0, 0));
                serverStatusVector.add(jbt);
                serverPanel.add(jbt);
            } else {
                jbt = (JButton)serverStatusVector.get(p);
            }
            jbt.setText(serverName);
            // Counts 0 to 2 give green, 3 to 5 dark green, 6 to 9 yellow, and 10 or more red; a
            // count of 7 shows yellow.
            if (liveCount.intValue() < 3)
                jbt.setIcon(serverIconGreen);
            else if (liveCount.intValue() < 6)
                jbt.setIcon(serverIconGreenDark);
            else if (liveCount.intValue() < 10)
                jbt.setIcon(serverIconYellow);
            else
                jbt.setIcon(serverIconRed);
            p++;
        }
        // Removing from the end keeps the lower indices valid; with 5 buttons and 3 rows, indices
        // 4 and then 3 are removed.
        for (int i=serverStatusVector.size()-1; i>=p; i--) {
            JButton jbt = (JButton)serverStatusVector.remove(i);
            serverPanel.remove(jbt);
        }
    }

    public void cleanServerStatus() {
        for (int i=serverStatusVector.size()-1; i>=0; i--) {
            JButton jbt = (JButton)serverStatusVector.remove(i);
            serverPanel.remove(jbt);
        }
        // Repaints so the removed buttons disappear from the screen.
        serverPanel.repaint();
    }

    // get servers from database
    private Vector getServerList() {
        String dbName = mainFrame.getDBName();
        Statement stmt;
        try {
            stmt = mainFrame.getConnection().createStatement();
        } catch (java.sql.SQLException e) {
            JOptionPane.showMessageDialog(this, "Unable to create statement object", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        Vector vec = new Vector();
        try {
            // dbName is joined directly onto ETL_Server, so any separator such as a trailing dot
            // has to be part of the name.
            ResultSet rs = stmt.executeQuery("SELECT ETL_Server, LiveCount " +
                    "  FROM " + dbName + "ETL_Server" +
                    "   ORDER BY ETL_Server");
            while (rs.next()) {
                vec.add(rs.getString(1));
                int liveCount = rs.getInt(2);
                if (rs.wasNull())
                    liveCount = 10; // a missing count is shown with the red icon
                vec.add(new Integer(liveCount));
            }
        } catch (java.sql.SQLException e) {
            // A null result makes monitorServerStatus return early and leave the current buttons
            // untouched.
            return null;
        }  catch (java.lang.Exception e) {
            return null;
        } finally {
            // Runs after both success and failure, so the statement is closed on every path after
            // it is created.
            try { stmt.close(); } catch (java.sql.SQLException e) {}
        }
        return vec;
    }
}
