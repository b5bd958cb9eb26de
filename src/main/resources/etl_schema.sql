-- The control tables that the ETL Automation Monitor reads and writes. Names are unquoted, so
-- ETL_EVENT and ETL_Event are one table. Loads in PostgreSQL and in H2.

CREATE TABLE ETL_Server (
    ETL_Server  VARCHAR PRIMARY KEY,
    LiveCount   INTEGER
);

CREATE TABLE ETL_Job (
    ETL_System      VARCHAR NOT NULL,
    ETL_Job         VARCHAR NOT NULL,
    Last_TXDate     DATE,
    Last_StartTime  VARCHAR,
    Last_JobStatus  VARCHAR,
    RunningScript   VARCHAR,
    PRIMARY KEY (ETL_System, ETL_Job)
);

-- EventStatus: O open, A acknowledged, C closed. Severity: H high, M medium, L low.
-- LogTime and CloseTime are text; LogTime sorts newest first as yyyy-mm-dd hh:mm:ss.
CREATE TABLE ETL_Event (
    EventID      VARCHAR PRIMARY KEY,
    EventStatus  VARCHAR,
    Severity     VARCHAR,
    LogTime      VARCHAR,
    Description  VARCHAR,
    CloseTime    VARCHAR
);
