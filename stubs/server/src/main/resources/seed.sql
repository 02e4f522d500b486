-- Stand-in for the enterprise server the client talks to: the starting state of the monitored
-- SQL Servers / Windows hosts, users, devices, licence and alerts (H2, MODE=MSSQLServer).
-- Times are relative to the moment the stand-in starts.

CREATE TABLE servers (
  server_name VARCHAR(64) PRIMARY KEY,
  group_name VARCHAR(64) NOT NULL,
  monitored BOOLEAN NOT NULL,
  is_sql BOOLEAN NOT NULL,
  online BOOLEAN NOT NULL,
  sql_state INT NOT NULL,      -- ServiceControllerStatus: 1 stopped, 4 running, 7 paused
  agent_state INT NOT NULL,
  dtc_state INT NOT NULL,
  search_state INT NOT NULL,
  wizard_driven BOOLEAN NOT NULL,
  sql_user VARCHAR(64) DEFAULT '' NOT NULL,
  sql_password VARCHAR(64) DEFAULT '' NOT NULL
);
INSERT INTO servers VALUES
 ('SQLPROD01', 'Production',     TRUE,  TRUE,  TRUE,  4, 4, 4, 4, TRUE,  '', ''),
 ('SQLDEV02',  'Development',    TRUE,  TRUE,  TRUE,  4, 1, 4, 1, FALSE, '', ''),
 ('FILESRV03', 'Infrastructure', TRUE,  FALSE, TRUE,  1, 1, 4, 4, FALSE, '', ''),
 ('SQLDR04',   'Production',     TRUE,  TRUE,  FALSE, 1, 1, 1, 1, FALSE, '', ''),
 ('SQLTEST05', 'Development',    FALSE, TRUE,  TRUE,  4, 4, 4, 4, FALSE, '', '');

CREATE TABLE databases (
  server_name VARCHAR(64) NOT NULL,
  name VARCHAR(128) NOT NULL,
  data_size_kb INT NOT NULL, data_used_kb INT NOT NULL,
  log_size_kb INT NOT NULL, log_used_kb INT NOT NULL,
  PRIMARY KEY (server_name, name)
);
INSERT INTO databases VALUES
 ('SQLPROD01', 'master', 4096, 3100, 1024, 300),
 ('SQLPROD01', 'model', 2048, 1200, 1024, 200),
 ('SQLPROD01', 'msdb', 16384, 12000, 4096, 900),
 ('SQLPROD01', 'tempdb', 8192, 2000, 2048, 700),
 ('SQLPROD01', 'Sales', 512000, 401000, 102400, 51000),
 ('SQLPROD01', 'Inventory', 256000, 250000, 51200, 49800),
 ('SQLDEV02', 'master', 4096, 3000, 1024, 250),
 ('SQLDEV02', 'msdb', 16384, 9000, 4096, 800),
 ('SQLDEV02', 'tempdb', 8192, 1500, 2048, 400),
 ('SQLDEV02', 'SalesDev', 102400, 40000, 20480, 5000),
 ('SQLDR04', 'master', 4096, 3000, 1024, 250),
 ('SQLDR04', 'Sales', 512000, 400000, 102400, 50000),
 ('SQLTEST05', 'master', 4096, 3000, 1024, 250),
 ('SQLTEST05', 'QA', 51200, 20000, 10240, 2000);

CREATE TABLE sql_process (
  server_name VARCHAR(64) NOT NULL,
  spid INT NOT NULL,
  status VARCHAR(20) NOT NULL,    -- runnable, running, sleeping, suspended, background
  login VARCHAR(64) NOT NULL, host VARCHAR(64) NOT NULL, program VARCHAR(128) NOT NULL,
  db_name VARCHAR(128) NOT NULL, command VARCHAR(32) NOT NULL,
  cpu INT NOT NULL, cpu_delta INT NOT NULL, io INT NOT NULL, io_delta INT NOT NULL,
  locks INT NOT NULL, open_tran INT NOT NULL, blocked_by INT NOT NULL,
  wait_type VARCHAR(32) NOT NULL, xlock BOOLEAN NOT NULL,
  login_time TIMESTAMP NOT NULL, last_batch TIMESTAMP NOT NULL, last_sql VARCHAR(1000) NOT NULL,
  PRIMARY KEY (server_name, spid)
);
INSERT INTO sql_process VALUES
 ('SQLPROD01', 1, 'background', 'sa', '', '', 'master', 'LAZY WRITER', 120, 0, 0, 0, 0, 0, 0, '', FALSE, DATEADD('DAY', -3, LOCALTIMESTAMP), DATEADD('DAY', -3, LOCALTIMESTAMP), ''),
 ('SQLPROD01', 4, 'background', 'sa', '', '', 'master', 'CHECKPOINT', 300, 2, 900, 10, 0, 0, 0, '', FALSE, DATEADD('DAY', -3, LOCALTIMESTAMP), DATEADD('MINUTE', -1, LOCALTIMESTAMP), ''),
 ('SQLPROD01', 53, 'sleeping', 'webapp', 'WEB01', 'Order Service', 'Sales', 'AWAITING COMMAND', 5400, 0, 1200, 0, 1, 0, 0, '', FALSE, DATEADD('HOUR', -5, LOCALTIMESTAMP), DATEADD('MINUTE', -9, LOCALTIMESTAMP), 'SELECT * FROM Orders WHERE OrderID = @id'),
 ('SQLPROD01', 55, 'runnable', 'etl', 'ETL01', 'Nightly Load', 'Sales', 'UPDATE', 88000, 950, 45000, 700, 42, 1, 0, '', TRUE, DATEADD('HOUR', -1, LOCALTIMESTAMP), DATEADD('MINUTE', -2, LOCALTIMESTAMP), 'UPDATE Orders SET Status = 2 WHERE Batch = 17'),
 ('SQLPROD01', 57, 'suspended', 'report', 'RPT01', 'Report Server', 'Sales', 'SELECT', 1200, 10, 300, 5, 3, 0, 55, 'LCK_M_S', FALSE, DATEADD('MINUTE', -40, LOCALTIMESTAMP), DATEADD('MINUTE', -2, LOCALTIMESTAMP), 'SELECT SUM(Total) FROM Orders'),
 ('SQLPROD01', 61, 'running', 'DOMAIN\dba', 'DBA-PC', 'SQL Query Analyzer', 'Inventory', 'SELECT', 340, 120, 80, 30, 2, 0, 0, '', FALSE, DATEADD('MINUTE', -15, LOCALTIMESTAMP), LOCALTIMESTAMP, 'SELECT * FROM Stock'),
 ('SQLDEV02', 1, 'background', 'sa', '', '', 'master', 'LAZY WRITER', 40, 0, 0, 0, 0, 0, 0, '', FALSE, DATEADD('DAY', -1, LOCALTIMESTAMP), DATEADD('DAY', -1, LOCALTIMESTAMP), ''),
 ('SQLDEV02', 52, 'sleeping', 'dev1', 'DEV-PC1', 'Management Studio', 'SalesDev', 'AWAITING COMMAND', 200, 0, 40, 0, 0, 0, 0, '', FALSE, DATEADD('HOUR', -2, LOCALTIMESTAMP), DATEADD('MINUTE', -30, LOCALTIMESTAMP), 'SELECT @@VERSION'),
 ('SQLDEV02', 54, 'runnable', 'dev2', 'DEV-PC2', 'Test Runner', 'SalesDev', 'INSERT', 2100, 300, 900, 150, 6, 1, 0, '', FALSE, DATEADD('MINUTE', -20, LOCALTIMESTAMP), LOCALTIMESTAMP, 'INSERT INTO TestRuns VALUES (1)');

CREATE TABLE sysjobs (
  job_id UUID PRIMARY KEY,
  server_name VARCHAR(64) NOT NULL,
  name VARCHAR(128) NOT NULL,
  enabled TINYINT NOT NULL,
  status INT NOT NULL,          -- execution status: 1 running ... 4 idle
  last_outcome INT NOT NULL,    -- 0 failed, 1 succeeded, 3 cancelled, 5 unknown
  current_step INT NOT NULL,
  next_run TIMESTAMP,
  UNIQUE (server_name, name)
);
INSERT INTO sysjobs VALUES
 ('00000000-0000-0000-0000-000000000101', 'SQLPROD01', 'Nightly Backup', 1, 4, 1, 0, DATEADD('HOUR', 8, LOCALTIMESTAMP)),
 ('00000000-0000-0000-0000-000000000102', 'SQLPROD01', 'Index Maintenance', 1, 4, 0, 0, DATEADD('DAY', 2, LOCALTIMESTAMP)),
 ('00000000-0000-0000-0000-000000000103', 'SQLPROD01', 'Load Orders', 1, 1, 1, 2, DATEADD('HOUR', 1, LOCALTIMESTAMP)),
 ('00000000-0000-0000-0000-000000000104', 'SQLPROD01', 'Purge History', 0, 4, 3, 0, NULL),
 ('00000000-0000-0000-0000-000000000201', 'SQLDEV02', 'Refresh Dev Data', 1, 4, 0, 0, DATEADD('DAY', 1, LOCALTIMESTAMP)),
 ('00000000-0000-0000-0000-000000000202', 'SQLDEV02', 'Dev Backup', 1, 4, 1, 0, DATEADD('HOUR', 10, LOCALTIMESTAMP));

CREATE TABLE sysjobsteps (
  job_id UUID NOT NULL,
  step_id INT NOT NULL,
  step_name VARCHAR(128) NOT NULL,
  subsystem VARCHAR(40) DEFAULT 'TSQL' NOT NULL,
  command VARCHAR(4000) DEFAULT '' NOT NULL,
  database_name VARCHAR(128) DEFAULT 'master' NOT NULL,
  on_success_action INT DEFAULT 1 NOT NULL,   -- 1 quit with success, 2 quit with failure, 3 next step, 4 goto step
  on_success_step_id INT DEFAULT 0 NOT NULL,
  on_fail_action INT DEFAULT 2 NOT NULL,
  on_fail_step_id INT DEFAULT 0 NOT NULL,
  retry_attempts INT DEFAULT 0 NOT NULL,
  retry_interval INT DEFAULT 0 NOT NULL,
  PRIMARY KEY (job_id, step_id)
);
INSERT INTO sysjobsteps VALUES
 ('00000000-0000-0000-0000-000000000101', 1, 'Backup Sales', 'TSQL', 'BACKUP DATABASE Sales TO DISK = ''E:\bak\Sales.bak''', 'master', 3, 0, 2, 0, 2, 5),
 ('00000000-0000-0000-0000-000000000101', 2, 'Backup Inventory', 'TSQL', 'BACKUP DATABASE Inventory TO DISK = ''E:\bak\Inventory.bak''', 'master', 3, 0, 2, 0, 2, 5),
 ('00000000-0000-0000-0000-000000000101', 3, 'Verify Backups', 'TSQL', 'RESTORE VERIFYONLY FROM DISK = ''E:\bak\Sales.bak''', 'master', 1, 0, 2, 0, 0, 0),
 ('00000000-0000-0000-0000-000000000102', 1, 'Rebuild Indexes', 'TSQL', 'EXEC dbo.RebuildIndexes', 'Sales', 3, 0, 2, 0, 1, 10),
 ('00000000-0000-0000-0000-000000000102', 2, 'Update Statistics', 'TSQL', 'EXEC sp_updatestats', 'Sales', 1, 0, 2, 0, 0, 0),
 ('00000000-0000-0000-0000-000000000103', 1, 'Stage Orders', 'TSQL', 'EXEC dbo.StageOrders', 'Sales', 3, 0, 2, 0, 0, 0),
 ('00000000-0000-0000-0000-000000000103', 2, 'Merge Orders', 'TSQL', 'EXEC dbo.MergeOrders', 'Sales', 1, 0, 4, 1, 3, 1),
 ('00000000-0000-0000-0000-000000000104', 1, 'Purge', 'TSQL', 'EXEC sp_purge_jobhistory', 'msdb', 1, 0, 2, 0, 0, 0),
 ('00000000-0000-0000-0000-000000000201', 1, 'Copy From Production', 'TSQL', 'EXEC dbo.CopyFromProd', 'SalesDev', 3, 0, 2, 0, 0, 0),
 ('00000000-0000-0000-0000-000000000201', 2, 'Mask Data', 'TSQL', 'EXEC dbo.MaskData', 'SalesDev', 1, 0, 2, 0, 0, 0),
 ('00000000-0000-0000-0000-000000000202', 1, 'Backup SalesDev', 'TSQL', 'BACKUP DATABASE SalesDev TO DISK = ''D:\bak\SalesDev.bak''', 'master', 1, 0, 2, 0, 0, 0);

CREATE TABLE sysjobhistory (
  instance_id INT IDENTITY PRIMARY KEY,
  job_id UUID NOT NULL,
  step_id INT NOT NULL,          -- 0 = job outcome
  step_name VARCHAR(128) NOT NULL,
  run_status INT NOT NULL,       -- 0 failed, 1 succeeded, 2 retry, 3 cancelled, 4 in progress
  run_at TIMESTAMP NOT NULL,
  run_duration INT NOT NULL,
  message VARCHAR(1000) NOT NULL
);
INSERT INTO sysjobhistory (job_id, step_id, step_name, run_status, run_at, run_duration, message) VALUES
 ('00000000-0000-0000-0000-000000000101', 1, 'Backup Sales', 1, DATEADD('HOUR', -16, LOCALTIMESTAMP), 610, 'Processed 51200 pages for database ''Sales''.'),
 ('00000000-0000-0000-0000-000000000101', 2, 'Backup Inventory', 1, DATEADD('MINUTE', -950, LOCALTIMESTAMP), 240, 'Processed 25600 pages for database ''Inventory''.'),
 ('00000000-0000-0000-0000-000000000101', 3, 'Verify Backups', 1, DATEADD('MINUTE', -945, LOCALTIMESTAMP), 95, 'The backup set is valid.'),
 ('00000000-0000-0000-0000-000000000101', 0, '(Job outcome)', 1, DATEADD('MINUTE', -944, LOCALTIMESTAMP), 945, 'The job succeeded. The last step to run was step 3 (Verify Backups).'),
 ('00000000-0000-0000-0000-000000000102', 1, 'Rebuild Indexes', 0, DATEADD('DAY', -1, LOCALTIMESTAMP), 30, 'Could not allocate space for object ''Orders'' in database ''Sales'' because the ''PRIMARY'' filegroup is full.'),
 ('00000000-0000-0000-0000-000000000102', 0, '(Job outcome)', 0, DATEADD('DAY', -1, LOCALTIMESTAMP), 30, 'The job failed. The last step to run was step 1 (Rebuild Indexes).'),
 ('00000000-0000-0000-0000-000000000103', 1, 'Stage Orders', 1, DATEADD('MINUTE', -3, LOCALTIMESTAMP), 120, 'Step succeeded.'),
 ('00000000-0000-0000-0000-000000000104', 1, 'Purge', 3, DATEADD('DAY', -4, LOCALTIMESTAMP), 12, 'The job was stopped prior to completion by User sa.'),
 ('00000000-0000-0000-0000-000000000104', 0, '(Job outcome)', 3, DATEADD('DAY', -4, LOCALTIMESTAMP), 12, 'The job was cancelled.'),
 ('00000000-0000-0000-0000-000000000201', 1, 'Copy From Production', 0, DATEADD('HOUR', -20, LOCALTIMESTAMP), 300, 'Login failed for user ''copyuser''.'),
 ('00000000-0000-0000-0000-000000000201', 0, '(Job outcome)', 0, DATEADD('HOUR', -20, LOCALTIMESTAMP), 300, 'The job failed. The last step to run was step 1 (Copy From Production).'),
 ('00000000-0000-0000-0000-000000000202', 1, 'Backup SalesDev', 1, DATEADD('HOUR', -14, LOCALTIMESTAMP), 60, 'Processed 5120 pages for database ''SalesDev''.'),
 ('00000000-0000-0000-0000-000000000202', 0, '(Job outcome)', 1, DATEADD('HOUR', -14, LOCALTIMESTAMP), 60, 'The job succeeded. The last step to run was step 1 (Backup SalesDev).');

-- log_type: 0 Application, 1 System, 2 Security, 3 SQL Server, 4 SQL Agent; type: 0 error, 1 warning, 2 information
CREATE TABLE event_log (
  id INT IDENTITY PRIMARY KEY,
  server_name VARCHAR(64) NOT NULL,
  log_type INT NOT NULL,
  logged_at TIMESTAMP NOT NULL,
  type INT NOT NULL,
  source VARCHAR(64) NOT NULL,
  event_id INT NOT NULL,
  description VARCHAR(1000) NOT NULL
);
-- 90 application-log rows on SQLPROD01, one every 40 minutes: more than two pages of 40
INSERT INTO event_log (server_name, log_type, logged_at, type, source, event_id, description)
 SELECT 'SQLPROD01', 0, DATEADD('MINUTE', -40 * X, LOCALTIMESTAMP),
        CASE WHEN MOD(X, 9) = 0 THEN 0 WHEN MOD(X, 4) = 0 THEN 1 ELSE 2 END,
        CASE WHEN MOD(X, 3) = 0 THEN 'MSSQLSERVER' WHEN MOD(X, 3) = 1 THEN 'Order Service' ELSE 'Application Hang' END,
        CASE WHEN MOD(X, 9) = 0 THEN 17052 WHEN MOD(X, 4) = 0 THEN 833 ELSE 1000 + MOD(X, 7) END,
        CASE WHEN MOD(X, 9) = 0 THEN 'Error: 17052, Severity: 16, State: 1. Login failed for user ''webapp''.'
             WHEN MOD(X, 4) = 0 THEN 'SQL Server has encountered 3 occurrence(s) of I/O requests taking longer than 15 seconds.'
             ELSE 'Order batch ' || X || ' processed.' END
 FROM SYSTEM_RANGE(1, 90);
INSERT INTO event_log (server_name, log_type, logged_at, type, source, event_id, description) VALUES
 ('SQLPROD01', 1, DATEADD('MINUTE', -30, LOCALTIMESTAMP), 1, 'Disk', 51, 'An error was detected on device \Device\Harddisk1 during a paging operation.'),
 ('SQLPROD01', 1, DATEADD('HOUR', -26, LOCALTIMESTAMP), 2, 'Service Control Manager', 7036, 'The SQL Server Agent service entered the running state.'),
 ('SQLPROD01', 1, DATEADD('DAY', -3, LOCALTIMESTAMP), 0, 'Service Control Manager', 7031, 'The Distributed Transaction Coordinator service terminated unexpectedly.'),
 ('SQLPROD01', 2, DATEADD('MINUTE', -50, LOCALTIMESTAMP), 2, 'Security', 528, 'Successful Logon: User Name: dba Domain: DOMAIN'),
 ('SQLPROD01', 2, DATEADD('HOUR', -5, LOCALTIMESTAMP), 1, 'Security', 529, 'Logon Failure: Unknown user name or bad password. User Name: admin'),
 ('SQLPROD01', 3, DATEADD('MINUTE', -10, LOCALTIMESTAMP), 2, 'spid55', 0, 'Recovery is complete. This is an informational message only.'),
 ('SQLPROD01', 3, DATEADD('HOUR', -3, LOCALTIMESTAMP), 0, 'Logon', 18456, 'Login failed for user ''webapp''. [CLIENT: 10.0.0.21]'),
 ('SQLPROD01', 3, DATEADD('DAY', -2, LOCALTIMESTAMP), 1, 'spid4', 0, 'Autogrow of file ''Sales_Log'' in database ''Sales'' took 12000 milliseconds.'),
 ('SQLPROD01', 4, DATEADD('HOUR', -16, LOCALTIMESTAMP), 2, '', 0, '[398] SQLServerAgent is starting'),
 ('SQLPROD01', 4, DATEADD('DAY', -1, LOCALTIMESTAMP), 0, '', 0, '[298] SQLServer Error: 1105, Could not allocate space for object ''Orders''.'),
 ('SQLDEV02', 0, DATEADD('MINUTE', -5, LOCALTIMESTAMP), 2, 'Test Runner', 100, 'Test run 42 started.'),
 ('SQLDEV02', 0, DATEADD('HOUR', -2, LOCALTIMESTAMP), 0, 'Test Runner', 101, 'Test run 41 failed: 3 tests failed.'),
 ('SQLDEV02', 1, DATEADD('HOUR', -4, LOCALTIMESTAMP), 1, 'Service Control Manager', 7036, 'The SQL Server Agent service entered the stopped state.'),
 ('SQLDEV02', 3, DATEADD('HOUR', -1, LOCALTIMESTAMP), 2, 'spid52', 0, 'Starting up database ''SalesDev''.'),
 ('SQLDEV02', 4, DATEADD('HOUR', -4, LOCALTIMESTAMP), 1, '', 0, '[129] SQLServerAgent terminated (normally)'),
 ('FILESRV03', 0, DATEADD('MINUTE', -25, LOCALTIMESTAMP), 2, 'Backup Exec', 57755, 'Backup job FileShares completed.'),
 ('FILESRV03', 1, DATEADD('HOUR', -7, LOCALTIMESTAMP), 1, 'Srv', 2013, 'The D: disk is at or near capacity.'),
 ('FILESRV03', 2, DATEADD('HOUR', -9, LOCALTIMESTAMP), 2, 'Security', 538, 'User Logoff: User Name: backup');

CREATE TABLE alert (
  id INT IDENTITY PRIMARY KEY,
  server_name VARCHAR(64) NOT NULL,
  description VARCHAR(1000) NOT NULL,
  severity INT NOT NULL,          -- 0 critical, 1 warning, 2 info
  alerted_at TIMESTAMP NOT NULL
);
INSERT INTO alert (server_name, description, severity, alerted_at) VALUES
 ('SQLPROD01', 'Job ''Index Maintenance'' failed.', 1, DATEADD('DAY', -1, LOCALTIMESTAMP)),
 ('SQLDEV02', 'SQL Server Agent stopped.', 0, DATEADD('HOUR', -4, LOCALTIMESTAMP)),
 ('SQLDR04', 'Server SQLDR04 is unavailable.', 0, DATEADD('HOUR', -2, LOCALTIMESTAMP)),
 ('FILESRV03', 'The D: disk is at or near capacity.', 2, DATEADD('HOUR', -7, LOCALTIMESTAMP));

-- server_name '' holds the defaults
CREATE TABLE alert_setting (
  server_name VARCHAR(64) NOT NULL,
  name VARCHAR(64) NOT NULL,
  counter_id INT NOT NULL,
  enabled BOOLEAN NOT NULL,
  warning_level REAL NOT NULL,
  PRIMARY KEY (server_name, name)
);
INSERT INTO alert_setting
 SELECT s.server_name, d.name, d.counter_id, d.enabled, d.warning_level
 FROM (SELECT '' AS server_name UNION ALL SELECT server_name FROM servers) s
 CROSS JOIN (VALUES ('CPU %', 9, TRUE, 80.0), ('Processor Queue Length', 1, TRUE, 45.0),
                    ('Disk Queue Length', 5, FALSE, 40.0), ('Buffer Cache Hit Ratio', 10, FALSE, 90.0),
                    ('User Connections', 45, TRUE, 200.0), ('Lock Waits/sec', 28, FALSE, 30.0))
   AS d(name, counter_id, enabled, warning_level);

CREATE TABLE config_option (
  server_name VARCHAR(64) NOT NULL,
  name VARCHAR(64) NOT NULL,
  config_value INT NOT NULL,
  run_value INT NOT NULL,
  dynamic BOOLEAN NOT NULL,
  PRIMARY KEY (server_name, name)
);
INSERT INTO config_option
 SELECT s.server_name, o.name, o.v + CASE WHEN s.server_name = 'SQLDEV02' AND o.name = 'max server memory (MB)' THEN -1000 ELSE 0 END,
        o.v, o.d
 FROM servers s
 CROSS JOIN (VALUES ('max server memory (MB)', 2147483647, TRUE), ('min server memory (MB)', 0, TRUE),
                    ('max degree of parallelism', 0, TRUE), ('cost threshold for parallelism', 5, TRUE),
                    ('remote access', 1, FALSE), ('user connections', 0, FALSE), ('locks', 0, FALSE))
   AS o(name, v, d)
 WHERE s.is_sql;

CREATE TABLE windows_task (
  server_name VARCHAR(64) NOT NULL,
  pid INT NOT NULL,
  name VARCHAR(128) NOT NULL,
  state INT NOT NULL,              -- 1 executing, 2 terminated, 3 not responding, 4 idle
  priority INT NOT NULL,           -- 32 normal, 64 idle, 128 high, 256 realtime, 16384 below normal, 32768 above normal
  started_at TIMESTAMP NOT NULL,
  user_cpu_ms BIGINT NOT NULL, priv_cpu_ms BIGINT NOT NULL,
  cpu_pct INT NOT NULL,
  committed INT NOT NULL, peak_committed INT NOT NULL, private_bytes INT NOT NULL,
  io_reads BIGINT NOT NULL, io_writes BIGINT NOT NULL, io_other BIGINT NOT NULL,
  PRIMARY KEY (server_name, pid)
);
INSERT INTO windows_task VALUES
 ('SQLPROD01', 4, 'System', 1, 32, DATEADD('DAY', -3, LOCALTIMESTAMP), 0, 912000, 1, 28672, 32768, 28672, 1200, 800, 50000),
 ('SQLPROD01', 612, 'services.exe', 4, 32, DATEADD('DAY', -3, LOCALTIMESTAMP), 4000, 9000, 0, 2097152, 2400000, 2097152, 300, 200, 9000),
 ('SQLPROD01', 1480, 'sqlservr.exe', 1, 32768, DATEADD('DAY', -3, LOCALTIMESTAMP), 8800000, 1200000, 37, 1800000000, 1900000000, 1790000000, 9000000, 4500000, 120000),
 ('SQLPROD01', 1512, 'sqlagent.exe', 4, 32, DATEADD('DAY', -3, LOCALTIMESTAMP), 21000, 9000, 0, 9437184, 10485760, 9437184, 4000, 2000, 700),
 ('SQLPROD01', 2208, 'OrderService.exe', 1, 32, DATEADD('HOUR', -5, LOCALTIMESTAMP), 64000, 12000, 6, 104857600, 120000000, 100000000, 70000, 1000, 3000),
 ('SQLPROD01', 3012, 'explorer.exe', 3, 32, DATEADD('DAY', -1, LOCALTIMESTAMP), 9000, 3000, 0, 31457280, 40000000, 30000000, 2000, 300, 800),
 ('SQLDEV02', 4, 'System', 1, 32, DATEADD('DAY', -1, LOCALTIMESTAMP), 0, 300000, 1, 28672, 32768, 28672, 600, 400, 20000),
 ('SQLDEV02', 1320, 'sqlservr.exe', 1, 32, DATEADD('DAY', -1, LOCALTIMESTAMP), 900000, 150000, 12, 900000000, 950000000, 890000000, 600000, 300000, 9000),
 ('SQLDEV02', 4100, 'TestRunner.exe', 1, 16384, DATEADD('MINUTE', -20, LOCALTIMESTAMP), 30000, 2000, 20, 52428800, 60000000, 50000000, 9000, 9000, 100),
 ('FILESRV03', 4, 'System', 1, 32, DATEADD('DAY', -9, LOCALTIMESTAMP), 0, 1200000, 2, 28672, 32768, 28672, 90000, 80000, 300000),
 ('FILESRV03', 880, 'beremote.exe', 1, 32, DATEADD('DAY', -9, LOCALTIMESTAMP), 400000, 200000, 9, 73400320, 80000000, 70000000, 5000000, 10000, 2000),
 ('FILESRV03', 1044, 'spoolsv.exe', 4, 32, DATEADD('DAY', -9, LOCALTIMESTAMP), 1000, 800, 0, 6291456, 7000000, 6000000, 100, 100, 50),
 ('SQLDR04', 1400, 'sqlservr.exe', 4, 32, DATEADD('DAY', -20, LOCALTIMESTAMP), 1000, 500, 0, 800000000, 800000000, 800000000, 100, 100, 100);

CREATE TABLE users (
  user_id SMALLINT PRIMARY KEY,
  user_name VARCHAR(64) NOT NULL UNIQUE,
  password VARCHAR(64) NOT NULL,
  save_name BOOLEAN NOT NULL,
  failed_attempts INT NOT NULL,
  max_failed_attempts INT NOT NULL
);
INSERT INTO users VALUES (1, 'admin', 'admin', TRUE, 0, 5);

-- device ids start at 101 (TU takes the highest + 1): never 0 and never a digit character in the request header
CREATE TABLE devices (
  device_id SMALLINT PRIMARY KEY,
  user_id SMALLINT NOT NULL,
  imei VARCHAR(64) DEFAULT '' NOT NULL, imsi VARCHAR(64) DEFAULT '' NOT NULL,
  serial VARCHAR(64) DEFAULT '' NOT NULL, provider VARCHAR(128) DEFAULT '' NOT NULL,
  phone VARCHAR(64) DEFAULT '' NOT NULL, emulator BOOLEAN DEFAULT FALSE NOT NULL,
  refresh_rate INT DEFAULT 60 NOT NULL,
  last_alert_id INT DEFAULT 0 NOT NULL
);

CREATE TABLE licence (
  company VARCHAR(128) NOT NULL,
  license_key VARCHAR(64) NOT NULL,
  expires DATE NOT NULL,
  max_servers INT NOT NULL,
  site_license BOOLEAN NOT NULL
);
INSERT INTO licence VALUES ('Stand-in Evaluation', '', DATEADD('DAY', -30, CURRENT_DATE), 0, FALSE);

CREATE TABLE allowedcounters (
  CounterID INT PRIMARY KEY,
  CounterName VARCHAR(64) NOT NULL,
  ShortDescription VARCHAR(64) NOT NULL,
  CustomCounter INT NOT NULL
);
INSERT INTO allowedcounters VALUES
 (1, 'Processor Queue Length', 'OS stress', 0), (2, 'Bytes Received/sec', 'Net in', 0), (3, 'Bytes Sent/sec', 'Net out', 0),
 (4, 'Packets/sec', 'Packets', 0), (5, 'Avg. Disk Queue Length', 'Disk queue', 0), (6, 'Disk Reads/sec', 'Disk reads', 0),
 (7, 'Disk Writes/sec', 'Disk writes', 0), (8, '% Disk Time', 'Disk time', 0), (9, '% Processor Time', 'CPU', 0),
 (10, 'Buffer Cache Hit Ratio', 'Buffer hits', 0), (11, 'Checkpoint Pages/sec', 'Checkpoints', 0), (12, 'Connection Memory (KB)', 'Conn memory', 0),
 (13, 'Page Faults/sec', 'Page faults', 0), (14, 'Readahead Pages/sec', 'Read-ahead', 0), (15, 'Lock Memory (KB)', 'Lock memory', 0),
 (16, 'Page Reads/sec', 'Page reads', 0), (17, 'Page Writes/sec', 'Page writes', 0), (18, 'Optimizer Memory (KB)', 'Optimizer memory', 0),
 (19, 'Procedure Cache Hit Ratio', 'Proc hits', 0), (20, 'Batch Requests/sec', 'Batches', 0), (21, 'Data File(s) Size (KB)', 'Data size', 0),
 (22, 'Active Transactions', 'Transactions', 0), (23, 'Catalog Cache Hit Ratio', 'Catalog hits', 0), (24, 'Log File(s) Used Size (KB)', 'Log used', 0),
 (25, 'Log File(s) Size (KB)', 'Log size', 0), (26, 'Log Flushes/sec', 'Log flushes', 0), (27, 'User Processes', 'Processes', 0),
 (28, 'Lock Waits/sec', 'Lock waits', 0), (29, 'Lock Requests/sec', 'Lock requests', 0), (30, 'Lock Timeouts/sec', 'Lock timeouts', 0),
 (31, 'Number of Deadlocks/sec', 'Deadlocks', 0), (32, 'Average Wait Time (ms)', 'Lock wait time', 0), (33, 'SQL Cache Memory (KB)', 'SQL cache', 0),
 (34, 'Granted Workspace Memory (KB)', 'Workspace', 0), (35, 'Database Pages Memory (KB)', 'Data pages', 0), (36, 'Free Memory (KB)', 'Free memory', 0),
 (37, 'Target Server Memory (KB)', 'Target memory', 0), (38, 'Total Server Memory (KB)', 'Total memory', 0), (39, 'Available MBytes', 'Available', 0),
 (40, 'Logins/sec', 'Logins', 0), (41, 'SQL Compilations/sec', 'Compilations', 0), (42, 'SQL Re-Compilations/sec', 'Recompilations', 0),
 (43, '% Privileged Time', 'Kernel CPU', 0), (44, 'Context Switches/sec', 'Context switches', 0), (45, 'User Connections', 'Connections', 0),
 (70, 'Server Response Time (ms)', 'Server response', 0), (71, 'SQL Response Time (ms)', 'SQL response', 0),
 (100, 'Orders Processed/sec', 'Orders', 1), (101, 'Queue Depth', 'Queue', 1);

-- 80 samples, 5 minutes apart, of every counter on every server (GD pages are 30)
CREATE TABLE counter_sample (
  server_name VARCHAR(64) NOT NULL,
  counter_id INT NOT NULL,
  sampled_at TIMESTAMP NOT NULL,
  sample_value REAL NOT NULL,
  PRIMARY KEY (server_name, counter_id, sampled_at)
);
INSERT INTO counter_sample
 SELECT s.server_name, c.CounterID, DATEADD('MINUTE', -5 * X, CAST(LOCALTIMESTAMP(0) AS TIMESTAMP(0))),
        10 + MOD(X * 7 + c.CounterID * 13 + LENGTH(s.server_name) * 11, 61) + MOD(X, 3) * 0.5
 FROM servers s CROSS JOIN allowedcounters c CROSS JOIN SYSTEM_RANGE(0, 79);

-- the newest sample of every counter on every server
CREATE VIEW latest_sample AS
 SELECT c.* FROM counter_sample c
 JOIN (SELECT server_name, counter_id, MAX(sampled_at) AS m FROM counter_sample GROUP BY server_name, counter_id) l
   ON l.server_name = c.server_name AND l.counter_id = c.counter_id AND l.m = c.sampled_at;
