/**
 * Starts the ETL Automation Monitor. The frame shows itself.
 */
public class ETLMonitor {

public static void main(String[] args) {
    new ETLMonitorFrame();
}

}
