// Stand-in for the enterprise server the client talks to: answers every command of the wire
// protocol (protocol.md section 3) from, and onto, the H2 state built from seed.sql. The licence
// is always refused (TU rc 6, GL expired/no key, AK rc 9, SM rc 8 on any addition).
package standin.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Handler {
    private static final AtomicInteger DBS = new AtomicInteger();
    private static final String LOGICAL = "logicalcompactdbainstance";
    private static final long EPOCH_TICKS = 621355968000000000L;
    private static final DateTimeFormatter TEXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String V = "\u000b", Z = "\0";

    private final Connection db;
    private final Map<String, Sql.Result> lastResults = new HashMap<>();

    Handler() throws SQLException {
        db = DriverManager.getConnection("jdbc:h2:mem:standin" + DBS.incrementAndGet()
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1");
        try (Statement st = db.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/seed.sql' CHARSET 'UTF-8'");
        }
        // the latest seeded samples are checked against the alert settings like any new sample
        for (Object[] r : q("SELECT DISTINCT c.server_name, c.counter_id, c.sample_value FROM latest_sample c JOIN alert_setting a "
                + "ON a.server_name = c.server_name AND a.counter_id = c.counter_id AND a.enabled AND c.sample_value > a.warning_level"))
            checkSample((String) r[0], (Integer) r[1], ((Number) r[2]).floatValue());
    }

    void close() {
        try (Statement st = db.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException ignored) {
        }
    }

    /** One decrypted request text in, one reply text (return-code char + fields) out. */
    synchronized String handle(String req) {
        if (req.length() < 2) return reply(1, "Unknown command.");
        String code = req.substring(0, 2);
        int i = 2;
        while (i < req.length() && req.charAt(i) >= '0' && req.charAt(i) <= '9') i++;
        if (i + 2 > req.length()) return reply(1, "Malformed request.");
        short user = (short) req.charAt(i), device = (short) req.charAt(i + 1);
        String rest = req.substring(i + 2);
        String[] f = rest.split(Z, -1);
        try {
            switch (code) {
                case "TC": return reply(0);
                case "TU": return testUser(f);
                case "SM": return serverMaintenance(rest);
                case "LS": return listServers(f[0].equals("1"));
                case "GL": return license();
                case "AK": return reply(9, "The license key '" + (f.length > 1 ? f[1] : "") + "' is not valid.");
                case "LM": return listMonitored();
                case "AS": return alertSettings(f[0]);
                case "SA": return setAlertSettings(rest);
                case "AL": return alerts(Long.parseLong(f[0]), Integer.parseInt(f[1]), f[2]);
                case "DA": return deleteAlerts(f[0]);
                case "SD": return statisticsDays(f[0]);
                case "SC": return configuration(f[0]);
                case "WI": return wizardInfo();
                case "AW": return alertWizard(rest);
                case "SP": return processes(Integer.parseInt(f[0]), f[1].equals("1"), f[2]);
                case "PD": return processDetail(f[0], Integer.parseInt(f[1]));
                case "KP": return killProcess(f[0], Integer.parseInt(f[1]));
                case "LD": return listDatabases(f[0]);
                case "SQ": return runSql(user, device, f[0], f[2], Integer.parseInt(f[3]));
                case "GM": return moreRows(user, device, Integer.parseInt(f[0]));
                case "GJ": return jobs(Integer.parseInt(f[0]), f[1]);
                case "JH": return jobStepsHistory(f[0], f[1]);
                case "SJ": return jobAction(f[0], f[1], true);
                case "TJ": return jobAction(f[0], f[1], false);
                case "RA": return agentAction(f[0], true);
                case "TA": return agentAction(f[0], false);
                case "NA": return serverAction(f[0], Integer.parseInt(f[1]), f.length > 2 ? f[2] : "");
                case "GD": return details(f[0], f[1], Long.parseLong(f[2]), Integer.parseInt(f[3]));
                case "AA": return newAlerts(user, device);
                case "SI": return serverInformation(f[0], f.length > 1 && f[1].equals("1"));
                case "CR": upd("UPDATE devices SET refresh_rate = ? WHERE device_id = ?", Integer.parseInt(f[0]), device); return reply(0);
                case "EL": return eventLog(f);
                case "TM": return taskManager(f[0], f[1].equals("1"));
                case "TD": return taskDetail(f[0], Integer.parseInt(f[1]));
                case "TK": return taskKill(f[0], Integer.parseInt(f[1]));
                case "OS": return overview(f[0]);
                default: return reply(1, "Unknown command " + code + ".");
            }
        } catch (SQLException e) {
            return reply(4, message(e));
        } catch (RuntimeException e) {
            return reply(4, "Malformed " + code + " request: " + e);
        }
    }

    // ---- logon, licence, servers ----------------------------------------------------------------

    private String testUser(String[] f) throws SQLException {
        Object[] u = row("SELECT user_id, password, save_name, failed_attempts, max_failed_attempts FROM users WHERE user_name = ?", f[0]);
        if (u == null) return reply(3, "0" + V + "0");
        if (!u[1].equals(f[1])) {
            upd("UPDATE users SET failed_attempts = failed_attempts + 1 WHERE user_id = ?", u[0]);
            return reply(3, ((Integer) u[3] + 1) + V + u[4]);
        }
        upd("UPDATE users SET failed_attempts = 0 WHERE user_id = ?", u[0]);
        Object dev = one("SELECT device_id FROM devices WHERE user_id = ? AND imei = ? AND serial = ?", u[0], f[8], f[10]);
        if (dev == null) {
            dev = one("SELECT COALESCE(MAX(device_id), 100) + 1 FROM devices");
            upd("INSERT INTO devices (device_id, user_id, imei, imsi, serial, provider, phone, emulator) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    dev, u[0], f[8], f[9], f[10], f[11], f[12], f[13].equals("1"));
        }
        List<String> servers = new ArrayList<>();
        for (Object[] r : q("SELECT server_name FROM servers WHERE monitored ORDER BY server_name")) servers.add((String) r[0]);
        // a valid user, but the licence has expired: rc 6 with the valid-user body
        return reply(6, u[0] + V + dev + V + ((Boolean) u[2] ? "1" : "0") + V + String.join(Z, servers));
    }

    private String license() throws SQLException {
        Object[] l = row("SELECT max_servers, (SELECT COUNT(*) FROM servers WHERE monitored), expires, company, license_key, "
                + "DATEDIFF('DAY', CURRENT_DATE, expires), site_license FROM licence");
        return reply(0, l[0] + Z + l[1] + Z + l[2] + Z + l[3] + Z + l[4] + Z + l[5] + Z + ((Boolean) l[6] ? "1" : "0"));
    }

    private String serverMaintenance(String rest) throws SQLException {
        List<String[]> recs = new ArrayList<>();
        for (String r : rest.split(V, -1)) if (!r.isEmpty()) recs.add(r.split(Z, -1));
        for (String[] r : recs) {
            if (r[0].equals("1") && !Boolean.TRUE.equals(one("SELECT monitored FROM servers WHERE server_name = ?", r[1]))) {
                int max = ((Number) one("SELECT max_servers FROM licence")).intValue();
                return reply(8, "Server " + r[1] + " cannot be added: the number of monitored servers would exceed your license ("
                        + max + " servers).");
            }
        }
        for (String[] r : recs) if (r[0].equals("0")) upd("UPDATE servers SET monitored = FALSE WHERE server_name = ?", r[1]);
        return reply(0);
    }

    private String listServers(boolean all) throws SQLException {
        StringBuilder g = new StringBuilder();
        int n = 0;
        for (Object[] r : q("SELECT monitored, server_name FROM servers" + (all ? "" : " WHERE monitored") + " ORDER BY server_name")) {
            g.append((Boolean) r[0] ? "True" : "False").append('\t').append(r[1]).append('\n');
            n++;
        }
        return reply(0, g + Z + n + Z + 2);
    }

    private String listMonitored() throws SQLException {
        return reply(0, grid(q("SELECT server_name, group_name, CASE WHEN is_sql THEN 1 ELSE 0 END, CASE WHEN online THEN 1 ELSE 0 END "
                + "FROM servers WHERE monitored ORDER BY server_name"), 4));
    }

    // ---- alerts -----------------------------------------------------------------------------------

    private String alertSettings(String server) throws SQLException {
        String key = one("SELECT 1 FROM alert_setting WHERE server_name = ?", server) == null ? "" : server;
        Object wiz = one("SELECT wizard_driven FROM servers WHERE server_name = ?", server);
        List<Object[]> rows = new ArrayList<>();
        for (Object[] r : q("SELECT name, enabled, warning_level FROM alert_setting WHERE server_name = ? ORDER BY name", key))
            rows.add(new Object[] {r[0], (Boolean) r[1] ? "True" : "False", String.valueOf(((Number) r[2]).floatValue())});
        return reply(0, (Boolean.TRUE.equals(wiz) ? "True" : "False") + Z + grid(rows, 3));
    }

    private String setAlertSettings(String rest) throws SQLException {
        String[] recs = rest.split(V, -1);
        String[] head = recs[0].split(Z, -1);
        int appliesTo = Integer.parseInt(head[0]);
        List<String> targets = new ArrayList<>();
        if (appliesTo == 1) targets.add(head[1]);
        else {
            if (appliesTo == 0) targets.add("");
            for (Object[] r : q("SELECT server_name FROM servers" + (appliesTo == 2 ? " WHERE NOT wizard_driven" : ""))) targets.add((String) r[0]);
        }
        for (int i = 1; i < recs.length; i++) {
            String[] a = recs[i].split(Z, -1);
            for (String s : targets)
                upd("UPDATE alert_setting SET enabled = ?, warning_level = ? WHERE server_name = ? AND name = ?",
                        a[1].equals("True"), Float.parseFloat(a[2]), s, a[0]);
        }
        return reply(0);
    }

    private String alerts(long fromTicks, int count, String server) throws SQLException {
        LocalDateTime from = fromTicks <= 0 ? null : fromTicks(fromTicks);
        List<Object[]> rows = new ArrayList<>();
        long last = fromTicks;
        for (Object[] r : q("SELECT alerted_at, server_name, severity, description FROM alert WHERE (? = '' OR server_name = ?) "
                + "AND (CAST(? AS TIMESTAMP) IS NULL OR alerted_at < ?) ORDER BY alerted_at DESC, id DESC", server, server, from, from)) {
            if (count > 0 && rows.size() == count) break;
            last = ticks(((Timestamp) r[0]).toLocalDateTime());
            rows.add(new Object[] {last, r[1], r[2], r[3]});
        }
        return reply(0, last + Z + grid(rows, 4));
    }

    private String deleteAlerts(String server) throws SQLException {
        upd("DELETE FROM alert WHERE ? = '' OR server_name = ?", server, server);
        return reply(0);
    }

    private String wizardInfo() throws SQLException {
        List<Object[]> rows = new ArrayList<>();
        for (Object[] r : q("SELECT server_name, wizard_driven FROM servers WHERE monitored AND is_sql ORDER BY server_name"))
            rows.add(new Object[] {r[0], String.valueOf(r[1])});
        return reply(0, grid(rows, 2));
    }

    private String alertWizard(String rest) throws SQLException {
        for (String r : rest.split(V, -1)) {
            if (r.isEmpty()) continue;
            String[] a = r.split(Z, -1);
            upd("UPDATE servers SET wizard_driven = ? WHERE server_name = ?", a[1].equals("true"), a[0]);
        }
        return reply(0);
    }

    private String newAlerts(short user, short device) throws SQLException {
        if (one("SELECT device_id FROM devices WHERE device_id = ?", device) == null)
            upd("INSERT INTO devices (device_id, user_id) VALUES (?, ?)", device, user);
        int seen = ((Number) one("SELECT last_alert_id FROM devices WHERE device_id = ?", device)).intValue();
        // the highest priority (lowest severity number) of the new alerts is reported, the newest of those
        List<Object[]> fresh = q("SELECT id, description, server_name, severity, alerted_at FROM alert WHERE id > ? ORDER BY severity, id DESC", seen);
        if (fresh.isEmpty()) return reply(0);
        Object[] a = fresh.get(0);
        upd("UPDATE devices SET last_alert_id = (SELECT MAX(id) FROM alert) WHERE device_id = ?", device);
        return reply(0, fresh.size() + Z + a[1] + Z + a[2] + Z + a[3] + Z + ticks(((Timestamp) a[4]).toLocalDateTime()));
    }

    private void raise(String server, int severity, String text) throws SQLException {
        upd("INSERT INTO alert (server_name, description, severity, alerted_at) VALUES (?, ?, ?, LOCALTIMESTAMP)", server, text, severity);
    }

    private void checkSample(String server, int counter, float value) throws SQLException {
        for (Object[] r : q("SELECT name, warning_level FROM alert_setting WHERE server_name = ? AND counter_id = ? AND enabled "
                + "AND warning_level < ? AND server_name IN (SELECT server_name FROM servers WHERE monitored)", server, counter, value))
            raise(server, 1, r[0] + " on " + server + " is " + value + " (warning level " + ((Number) r[1]).floatValue() + ").");
    }

    // ---- SQL Server -----------------------------------------------------------------------------

    /** The refusal for a SQL command on this server, or null when it can run. */
    private String sqlGate(String server) throws SQLException {
        Object[] s = row("SELECT is_sql, online, sql_state FROM servers WHERE server_name = ?", server);
        if (s == null) return reply(4, "Server " + server + " is not known to the monitoring service.");
        if (!(Boolean) s[0]) return reply(10);
        if (!(Boolean) s[1]) return reply(4, "Server " + server + " is unavailable.");
        if ((Integer) s[2] == 1) return reply(4, "SQL Server is not running on " + server + ".");
        return null;
    }

    private static final String RUNNING_SQL = "SELECT server_name FROM servers WHERE monitored AND is_sql AND online AND sql_state <> 1";

    private String processes(int type, boolean excludeSystem, String server) throws SQLException {
        String gate = server.isEmpty() ? null : sqlGate(server);
        if (gate != null) return gate;
        String filter = switch (type) {
            case 1 -> " AND p.status NOT IN ('sleeping', 'background')";
            case 2 -> " AND (p.cpu_delta >= 100 OR p.io_delta >= 100)";
            case 3 -> " AND (p.blocked_by <> 0 OR EXISTS (SELECT 1 FROM sql_process b WHERE b.server_name = p.server_name AND b.blocked_by = p.spid))";
            case 4 -> " AND p.blocked_by = 0 AND EXISTS (SELECT 1 FROM sql_process b WHERE b.server_name = p.server_name AND b.blocked_by = p.spid)";
            default -> "";
        };
        List<Object[]> rows = new ArrayList<>();
        for (Object[] r : q("SELECT p.spid, p.status, p.blocked_by, p.wait_type, "
                + "(SELECT LISTAGG(CAST(b.spid AS VARCHAR), ', ') WITHIN GROUP (ORDER BY b.spid) FROM sql_process b WHERE b.server_name = p.server_name AND b.blocked_by = p.spid), "
                + "p.login, p.cpu_delta, p.cpu, p.io_delta, p.io, p.locks, p.open_tran, p.program, p.host, p.last_batch, p.login_time, p.server_name "
                + "FROM sql_process p WHERE " + (server.isEmpty() ? "p.server_name IN (" + RUNNING_SQL + ")" : "p.server_name = ?")
                + (excludeSystem ? " AND p.spid > 50" : "") + filter + " ORDER BY p.server_name, p.spid",
                server.isEmpty() ? new Object[0] : new Object[] {server})) {
            String status = (String) r[1], icon, tip;
            if (r[4] != null) { icon = "1"; tip = "Blocking process(es) " + r[4]; }
            else if ((Integer) r[2] != 0) { icon = "2"; tip = "Blocked by process " + r[2]; }
            else if (!((String) r[3]).isEmpty()) { icon = "3"; tip = "Waiting: " + r[3]; }
            else {
                icon = switch (status) { case "sleeping" -> "4"; case "background" -> "5"; case "suspended" -> "7"; default -> "6"; };
                tip = Character.toUpperCase(status.charAt(0)) + status.substring(1);
            }
            List<Object> row = new ArrayList<>(Arrays.asList(r[0], icon, tip, r[5], r[6], r[7], r[8], r[9], r[10], r[11], r[12], r[13], r[14], r[15]));
            if (server.isEmpty()) row.add(r[16]);
            rows.add(row.toArray());
        }
        StringBuilder g = new StringBuilder();
        for (Object[] r : rows) g.append(line(r)).append('\n');
        return reply(0, g + Z + rows.size() + Z + (server.isEmpty() ? 15 : 14));
    }

    private String processDetail(String server, int spid) throws SQLException {
        String gate = sqlGate(server);
        if (gate != null) return gate;
        Object[] p = row("SELECT spid, status, login, host, program, db_name, command, cpu, io, blocked_by, wait_type, login_time, last_batch, "
                + "last_sql, open_tran, xlock FROM sql_process WHERE server_name = ? AND spid = ?", server, spid);
        if (p == null) return reply(4, "Process ID " + spid + " is not an active process ID.");
        String[] names = {"SPID", "Status", "Login", "Host", "Program", "Database", "Command", "CPU", "IO", "Blocked By", "Wait Type",
            "Login Time", "Last Batch", "Last SQL"};
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < names.length; i++) rows.add(new Object[] {names[i], p[i]});
        int flags = ((Integer) p[14] > 0 ? 0 : 1) | ((Boolean) p[15] ? 0 : 2) | (((String) p[10]).isEmpty() ? 4 : 0);
        return reply(0, grid(rows, 2) + Z + flags);
    }

    private String killProcess(String server, int spid) throws SQLException {
        String gate = sqlGate(server);
        if (gate != null) return gate;
        if (upd("DELETE FROM sql_process WHERE server_name = ? AND spid = ?", server, spid) == 0)
            return reply(4, "Process ID " + spid + " is not an active process ID.");
        upd("UPDATE sql_process SET blocked_by = 0, wait_type = '' WHERE server_name = ? AND blocked_by = ?", server, spid);
        return reply(0);
    }

    private String listDatabases(String server) throws SQLException {
        String gate = sqlGate(server);
        if (gate != null) return gate;
        List<String> names = new ArrayList<>();
        for (Object[] r : q("SELECT name FROM databases WHERE server_name = ? ORDER BY name", server)) names.add((String) r[0]);
        return reply(0, String.join(Z, names));
    }

    private String configuration(String server) throws SQLException {
        String gate = sqlGate(server);
        if (gate != null) return gate;
        String sql = "SELECT name, config_value, run_value FROM config_option WHERE server_name = ? AND dynamic = ? ORDER BY name";
        return reply(0, grid(q(sql, server, true), 3) + Z + grid(q(sql, server, false), 3));
    }

    private String statisticsDays(String server) throws SQLException {
        Object d = one("SELECT DATEDIFF('DAY', MIN(sampled_at), LOCALTIMESTAMP) + 1 FROM counter_sample WHERE ? = '' OR server_name = ?", server, server);
        return reply(0, String.valueOf(d == null ? 0 : d));
    }

    // ---- RunSql ---------------------------------------------------------------------------------

    private static final int PAGE_LINES = 50, PAGE_CHARS = 48000;

    private String runSql(short user, short device, String server, String sql, int maxChars) throws SQLException {
        if (!server.equalsIgnoreCase(LOGICAL)) {
            String gate = sqlGate(server);
            if (gate != null) return gate;
        }
        long t0 = System.nanoTime();
        Sql.Result r = Sql.run(db, server.equalsIgnoreCase(LOGICAL) ? null : server, sql, maxChars);
        String elapsed = (System.nanoTime() - t0) / 1_000_000 + " ms";
        lastResults.put(user + "/" + device, r);
        String[] page = page(r, 0);
        return reply(0, page[0] + Z + page[1] + Z + r.cols + Z + page[2] + Z + r.lines.size() + Z + elapsed + Z + page[3]);
    }

    private String moreRows(short user, short device, int from) {
        Sql.Result r = lastResults.get(user + "/" + device);
        if (r == null || from >= r.lines.size()) return reply(4, "There are no more rows to fetch.");
        String[] page = page(r, from);
        return reply(0, page[0] + Z + page[1] + Z + r.cols + Z + page[2] + Z + page[3]);
    }

    /** grid text, rows, last row number, heading line numbers (1-based within the page). */
    private static String[] page(Sql.Result r, int from) {
        StringBuilder g = new StringBuilder();
        List<String> heads = new ArrayList<>();
        int to = from;
        while (to < r.lines.size() && to - from < PAGE_LINES && g.length() < PAGE_CHARS) {
            if (r.headings.contains(to)) heads.add(String.valueOf(to - from + 1));
            g.append(r.lines.get(to++)).append('\r');
        }
        if (to < r.lines.size()) g.append("More...");
        return new String[] {g.toString(), String.valueOf(to - from), String.valueOf(to), String.join(V, heads)};
    }

    // ---- SQL Agent jobs -------------------------------------------------------------------------

    private String jobs(int type, String server) throws SQLException {
        String agent = "";
        if (!server.isEmpty()) {
            String gate = sqlGate(server);
            if (gate != null) return gate;
            agent = String.valueOf(one("SELECT agent_state FROM servers WHERE server_name = ?", server));
        }
        String filter = type == 1 ? " AND j.status = 4 AND j.last_outcome IN (0, 3)" : type == 2 ? " AND j.status <> 4" : "";
        List<Object[]> rows = new ArrayList<>();
        for (Object[] r : q("SELECT j.name, j.status, j.last_outcome, j.enabled, j.next_run, j.server_name, j.current_step, "
                + "(SELECT step_name FROM sysjobsteps s WHERE s.job_id = j.job_id AND s.step_id = j.current_step) FROM sysjobs j WHERE "
                + (server.isEmpty() ? "j.server_name IN (" + RUNNING_SQL + ")" : "j.server_name = ?") + filter + " ORDER BY j.server_name, j.name",
                server.isEmpty() ? new Object[0] : new Object[] {server})) {
            int status = (Integer) r[1], outcome = (Integer) r[2];
            String text = status == 1 ? "Executing step " + r[6] + " (" + r[7] + ")"
                    : new String[] {"Unknown", "Executing", "Waiting for thread", "Between retries", "Idle", "Suspended",
                        "Waiting for step to finish", "Performing completion actions"}[status];
            String outcomeText = outcome == 0 ? "Failed" : outcome == 1 ? "Succeeded" : outcome == 3 ? "Cancelled" : "Unknown";
            List<Object> row = new ArrayList<>(Arrays.asList(r[0], status == 4 ? 10 + outcome : status, text, outcomeText, r[3],
                    r[4] == null ? "(not scheduled)" : r[4]));
            if (server.isEmpty()) row.add(r[5]);
            rows.add(row.toArray());
        }
        return reply(0, agent + Z + grid(rows, server.isEmpty() ? 7 : 6));
    }

    private String jobStepsHistory(String server, String job) throws SQLException {
        String gate = sqlGate(server);
        if (gate != null) return gate;
        Object id = one("SELECT job_id FROM sysjobs WHERE server_name = ? AND name = ?", server, job);
        if (id == null) return reply(4, "The specified @job_name ('" + job + "') does not exist.");
        List<Object[]> steps = new ArrayList<>();
        for (Object[] r : q("SELECT s.step_id, s.step_name, s.command, s.database_name, s.on_success_action, "
                + "(SELECT step_name FROM sysjobsteps g WHERE g.job_id = s.job_id AND g.step_id = s.on_success_step_id), s.on_fail_action, "
                + "(SELECT step_name FROM sysjobsteps g WHERE g.job_id = s.job_id AND g.step_id = s.on_fail_step_id), s.retry_attempts, s.retry_interval "
                + "FROM sysjobsteps s WHERE s.job_id = ? ORDER BY s.step_id", id))
            steps.add(new Object[] {r[0], r[1], r[2], r[3], action((Integer) r[4], r[5]), action((Integer) r[6], r[7]), r[8], r[9]});
        List<Object[]> history = q("SELECT run_at, step_id, step_name, run_status, run_duration, message FROM sysjobhistory "
                + "WHERE job_id = ? ORDER BY run_at DESC, instance_id DESC", id);
        return reply(0, grid(steps, 8) + Z + grid(history, 6));
    }

    private static String action(int a, Object gotoStep) {
        return a == 1 ? "Quit with success" : a == 2 ? "Quit with failure" : a == 3 ? "Goto next step" : "goto step: " + gotoStep;
    }

    private String jobAction(String server, String job, boolean start) throws SQLException {
        String gate = sqlGate(server);
        if (gate != null) return gate;
        Object[] j = row("SELECT job_id, status FROM sysjobs WHERE server_name = ? AND name = ?", server, job);
        if (j == null) return reply(4, "The specified @job_name ('" + job + "') does not exist.");
        if (start) {
            if (!Integer.valueOf(4).equals(one("SELECT agent_state FROM servers WHERE server_name = ?", server)))
                return reply(4, "SQLServerAgent is not currently running so it cannot be notified of this action.");
            if ((Integer) j[1] != 4) return reply(4, "Request to run job " + job + " refused because the job is already running.");
            upd("UPDATE sysjobs SET status = 1, current_step = (SELECT COALESCE(MIN(step_id), 0) FROM sysjobsteps WHERE job_id = ?) "
                    + "WHERE job_id = ?", j[0], j[0]);
        } else {
            if ((Integer) j[1] == 4) return reply(4, "Request to stop job " + job + " refused because the job is not currently running.");
            upd("UPDATE sysjobs SET status = 4, last_outcome = 3, current_step = 0 WHERE job_id = ?", j[0]);
            upd("INSERT INTO sysjobhistory (job_id, step_id, step_name, run_status, run_at, run_duration, message) "
                    + "VALUES (?, 0, '(Job outcome)', 3, LOCALTIMESTAMP, 0, 'The job was stopped prior to completion by User admin.')", j[0]);
        }
        return reply(0);
    }

    private String agentAction(String server, boolean start) throws SQLException {
        String gate = sqlGate(server);
        if (gate != null) return gate;
        upd("UPDATE servers SET agent_state = ? WHERE server_name = ?", start ? 4 : 1, server);
        if (!start) raise(server, 0, "SQL Server Agent stopped on " + server + ".");
        return reply(0);
    }

    // ---- server actions, overview, counters ---------------------------------------------------------

    private String serverAction(String server, int action, String command) throws SQLException {
        Object[] s = row("SELECT is_sql, online, sql_state, agent_state FROM servers WHERE server_name = ?", server);
        if (s == null) return reply(4, "Server " + server + " is not known to the monitoring service.");
        if (!(Boolean) s[1]) return reply(4, "Server " + server + " is unavailable.");
        boolean sql = (Boolean) s[0];
        if (action >= 2 && action <= 6 && !sql) return reply(4, server + " is not a SQL Server.");
        List<String> out = new ArrayList<>();
        switch (action) {
            case 0:
                upd("UPDATE servers SET sql_state = CASE WHEN is_sql THEN 4 ELSE sql_state END, agent_state = CASE WHEN is_sql THEN 4 "
                        + "ELSE agent_state END, dtc_state = 4, search_state = 4 WHERE server_name = ?", server);
                raise(server, 2, "Server " + server + " was restarted.");
                out.add("Server " + server + " is restarting.");
                break;
            case 1:
                upd("UPDATE servers SET online = FALSE WHERE server_name = ?", server);
                raise(server, 0, "Server " + server + " was shut down.");
                out.add("Server " + server + " is shutting down.");
                break;
            case 2: out.add(service(server, "agent_state", "SQL Server Agent", 1)); break;
            case 3:
                out.add((Integer) s[2] == 1 ? "SQL Server Agent cannot start: SQL Server is not running on " + server + "."
                        : service(server, "agent_state", "SQL Server Agent", 4));
                break;
            case 4:
                if ((Integer) s[3] != 1) out.add(service(server, "agent_state", "SQL Server Agent", 1));
                out.add(service(server, "sql_state", "SQL Server", 1));
                break;
            case 5: out.add(service(server, "sql_state", "SQL Server", 4)); break;
            case 6: out.add((Integer) s[2] == 1 ? "SQL Server is not running on " + server + "." : service(server, "sql_state", "SQL Server", 7)); break;
            case 7: out.add(service(server, "dtc_state", "Distributed Transaction Coordinator", 1)); break;
            case 8: out.add(service(server, "dtc_state", "Distributed Transaction Coordinator", 4)); break;
            case 11: out.add(service(server, "search_state", "Search", 1)); break;
            case 12: out.add(service(server, "search_state", "Search", 4)); break;
            case 13: out.addAll(osCommand(server, command.trim())); break;
            default: return reply(4, "Action " + action + " is not supported.");
        }
        StringBuilder g = new StringBuilder();
        int cols = 1;
        for (String l : out) {
            g.append(l).append('\r');
            cols = Math.max(cols, l.split("\t", -1).length);
        }
        return reply(0, g + Z + out.size() + Z + cols);
    }

    /** Sets one service state; stopping a running service records a critical alert. */
    private String service(String server, String column, String name, int state) throws SQLException {
        int now = ((Number) one("SELECT " + column + " FROM servers WHERE server_name = ?", server)).intValue();
        String word = state == 1 ? "stopped" : state == 7 ? "paused" : "running";
        if (now == state) return "The " + name + " service on " + server + " is already " + word + ".";
        upd("UPDATE servers SET " + column + " = ? WHERE server_name = ?", state, server);
        if (state == 1) raise(server, 0, "The " + name + " service on " + server + " was stopped.");
        return "The " + name + " service on " + server + " is now " + word + ".";
    }

    private List<String> osCommand(String server, String command) throws SQLException {
        List<String> out = new ArrayList<>();
        if (command.equalsIgnoreCase("hostname")) {
            out.add(server);
        } else if (command.equalsIgnoreCase("tasklist")) {
            out.add("Image Name\tPID\tMem Usage");
            for (Object[] r : q("SELECT name, pid, committed / 1024 FROM windows_task WHERE server_name = ? ORDER BY pid", server))
                out.add(r[0] + "\t" + r[1] + "\t" + r[2] + " K");
        } else if (command.equalsIgnoreCase("net start")) {
            out.add("These Windows services are started:");
            Object[] s = row("SELECT is_sql, sql_state, agent_state, dtc_state, search_state FROM servers WHERE server_name = ?", server);
            String[] names = {"MSSQLSERVER", "SQLSERVERAGENT", "Distributed Transaction Coordinator", "Microsoft Search"};
            for (int i = 0; i < 4; i++) if ((i >= 2 || (Boolean) s[0]) && (Integer) s[i + 1] == 4) out.add("   " + names[i]);
            out.add("The command completed successfully.");
        } else {
            out.add("'" + command + "' is not recognized as an internal or external command, operable program or batch file.");
        }
        return out;
    }

    private String overview(String server) throws SQLException {
        List<String> recs = new ArrayList<>();
        for (Object[] s : q("SELECT server_name, group_name, is_sql, online, sql_state, agent_state, dtc_state, search_state FROM servers "
                + "WHERE monitored AND (? = '' OR server_name = ?) ORDER BY server_name", server, server)) {
            String name = (String) s[0];
            boolean sql = (Boolean) s[2], up = sql && (Integer) s[4] != 1;
            List<Integer> ind = new ArrayList<>();
            List<String> text = new ArrayList<>();
            if (!(Boolean) s[3]) { ind.add(1); text.add("Server unavailable"); }
            else {
                if (sql && (Integer) s[4] == 1) { ind.add(2); text.add("SQL Server not started"); }
                if (sql && (Integer) s[4] == 7) { ind.add(3); text.add("SQL Server paused"); }
                if (sql && (Integer) s[5] != 4) { ind.add(4); text.add("SQL Server Agent not started"); }
                if ((Integer) s[6] != 4) { ind.add(5); text.add("DTC not started"); }
                if ((Integer) s[7] != 4) { ind.add(8); text.add("Search not started"); }
                if (up) {
                    for (Object[] d : q("SELECT name FROM databases WHERE server_name = ? AND (data_used_kb * 100 >= data_size_kb * 95 "
                            + "OR log_used_kb * 100 >= log_size_kb * 95) ORDER BY name", name)) { ind.add(9); text.add("Space low in " + d[0]); }
                    if (one("SELECT 1 FROM sql_process WHERE server_name = ? AND blocked_by <> 0", name) != null) { ind.add(10); text.add("Blocked processes"); }
                    for (Object[] j : q("SELECT name FROM sysjobs WHERE server_name = ? AND status = 4 AND last_outcome = 0 ORDER BY name", name)) {
                        ind.add(11); text.add("Job failed: " + j[0]);
                    }
                }
                for (Object[] c : q("SELECT a.name FROM alert_setting a JOIN latest_sample c ON c.server_name = a.server_name AND c.counter_id = a.counter_id "
                        + "WHERE a.server_name = ? AND a.enabled AND c.sample_value > a.warning_level ORDER BY a.name", name)) {
                    ind.add(12); text.add("Counter over limit: " + c[0]);
                }
            }
            int indicator = ind.isEmpty() ? (sql ? 13 : 14) : ind.stream().min(Integer::compare).get();
            recs.add(name + Z + s[1] + Z + indicator + Z + ind.size() + Z + (text.isEmpty() ? (sql ? "SQL Server OK" : "OK") : String.join("; ", text)));
        }
        return reply(0, String.join(V, recs));
    }

    private String serverInformation(String server, boolean refresh) throws SQLException {
        if (!Boolean.TRUE.equals(one("SELECT online FROM servers WHERE server_name = ?", server))) return reply(0);
        if (refresh) sample(server);
        List<String> recs = new ArrayList<>();
        for (int id = 1; id <= 26; id++) {
            List<Object[]> h = q("SELECT sample_value FROM counter_sample WHERE server_name = ? AND counter_id = ? ORDER BY sampled_at DESC FETCH FIRST 9 ROWS ONLY", server, id);
            if (h.isEmpty()) continue;
            float value = ((Number) h.get(0)[0]).floatValue(), max = 0;
            for (Object[] r : h) max = Math.max(max, ((Number) r[0]).floatValue());
            StringBuilder hist = new StringBuilder();
            for (int i = 8; i >= 0; i--) {
                float v = i < h.size() ? ((Number) h.get(i)[0]).floatValue() : 0;
                hist.append((char) (50 + (max == 0 ? 0 : Math.round(11 * v / max))));
            }
            Object level = one("SELECT MIN(warning_level) FROM alert_setting WHERE server_name = ? AND counter_id = ? AND enabled", server, id);
            float l = level == null ? Float.MAX_VALUE : ((Number) level).floatValue();
            int animation = value > l ? 5 : value > 0.8f * l ? 3 : 0;
            recs.add(id + Z + value + Z + animation + Z + hist);
        }
        return reply(0, String.join(V, recs));
    }

    /** Takes a new sample of every counter of the server: the value seen two hours (24 samples) before. */
    private void sample(String server) throws SQLException {
        Object last = one("SELECT MAX(sampled_at) FROM counter_sample WHERE server_name = ?", server);
        LocalDateTime at = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        if (last != null && !at.isAfter(((Timestamp) last).toLocalDateTime())) at = ((Timestamp) last).toLocalDateTime().plusSeconds(1);
        for (Object[] c : q("SELECT CounterID FROM allowedcounters")) {
            List<Object[]> h = q("SELECT sample_value FROM counter_sample WHERE server_name = ? AND counter_id = ? ORDER BY sampled_at DESC FETCH FIRST 24 ROWS ONLY", server, c[0]);
            if (h.isEmpty()) continue;
            float v = ((Number) h.get(h.size() - 1)[0]).floatValue();
            upd("INSERT INTO counter_sample VALUES (?, ?, ?, ?)", server, c[0], at, v);
            checkSample(server, (Integer) c[0], v);
        }
    }

    private static final int BUCKET = 30;

    private String details(String server, String counters, long lastRef, int direction) throws SQLException {
        LocalDateTime ref = fromTicks(lastRef);
        List<Object[]> times = direction == 1
                ? q("SELECT DISTINCT sampled_at FROM counter_sample WHERE server_name = ? AND sampled_at > ? ORDER BY sampled_at FETCH FIRST " + BUCKET + " ROWS ONLY", server, ref)
                : q("SELECT DISTINCT sampled_at FROM counter_sample WHERE server_name = ? AND sampled_at < ? ORDER BY sampled_at DESC FETCH FIRST " + BUCKET + " ROWS ONLY", server,
                        direction == 2 ? LocalDateTime.of(9999, 1, 1, 0, 0) : ref);
        if (times.isEmpty() || counters.isEmpty()) return reply(0, Z + Z + Z + Z + lastRef);
        Timestamp lo = (Timestamp) times.get(0)[0], hi = lo;
        for (Object[] t : times) {
            Timestamp x = (Timestamp) t[0];
            if (x.before(lo)) lo = x;
            if (x.after(hi)) hi = x;
        }
        List<String> desc = new ArrayList<>(), samplings = new ArrayList<>(), highs = new ArrayList<>(), highDates = new ArrayList<>();
        for (String id : counters.split(V)) {
            Object name = one("SELECT CounterName FROM allowedcounters WHERE CounterID = ?", Integer.parseInt(id));
            if (name == null) continue;
            List<String> s = new ArrayList<>();
            float high = 0;
            LocalDateTime highAt = lo.toLocalDateTime();
            for (Object[] r : q("SELECT sampled_at, sample_value FROM counter_sample WHERE server_name = ? AND counter_id = ? AND sampled_at BETWEEN ? AND ? "
                    + "ORDER BY sampled_at", server, Integer.parseInt(id), lo, hi)) {
                LocalDateTime at = ((Timestamp) r[0]).toLocalDateTime();
                float v = ((Number) r[1]).floatValue();
                s.add(at.format(DateTimeFormatter.ofPattern("HH:mm")) + "\t" + v);
                if (v > high) { high = v; highAt = at; }
            }
            desc.add((String) name);
            samplings.add(String.join("\n", s));
            highs.add(String.valueOf(high));
            highDates.add(highAt.format(DateTimeFormatter.ofPattern("ddMMHHmm")));
        }
        if (desc.isEmpty()) return reply(0, Z + Z + Z + Z + lastRef);
        return reply(0, String.join(V, desc) + Z + String.join(V, samplings) + Z + String.join(V, highs) + Z + String.join(V, highDates)
                + Z + ticks(lo.toLocalDateTime()));
    }

    // ---- event logs, Windows tasks ----------------------------------------------------------------

    private static final int EL_PAGE = 40;

    private String eventLog(String[] f) throws SQLException {
        String server = f[0];
        int type = Integer.parseInt(f[1]), period = Integer.parseInt(f[2]), filter = Integer.parseInt(f[3]), from = Integer.parseInt(f[7]);
        Object[] s = row("SELECT is_sql, online FROM servers WHERE server_name = ?", server);
        if (s == null) return reply(4, "Server " + server + " is not known to the monitoring service.");
        if (!(Boolean) s[0] && type >= 3) return reply(10);
        if (!(Boolean) s[1]) return reply(4, "Server " + server + " is unavailable.");
        LocalDate today = LocalDate.now();
        LocalDateTime start = switch (period) {
            case 1 -> today.minusDays(1).atStartOfDay();
            case 2 -> today.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).atStartOfDay();
            case 3 -> LocalDateTime.now().minusDays(7);
            case 4 -> LocalDateTime.now().minusMonths(1);
            default -> today.atStartOfDay();
        };
        LocalDateTime end = period == 1 ? today.atStartOfDay() : LocalDateTime.of(9999, 1, 1, 0, 0);
        List<Object[]> rows = q("SELECT logged_at, type, source, description FROM event_log WHERE server_name = ? AND log_type = ? "
                + "AND logged_at >= ? AND logged_at < ? AND type <= ? AND LOWER(description) LIKE ? AND LOWER(source) LIKE ? AND (? = '' OR CAST(event_id AS VARCHAR) = ?) "
                + "ORDER BY logged_at DESC, id DESC OFFSET " + from + " ROWS FETCH NEXT " + (EL_PAGE + 1) + " ROWS ONLY",
                server, type, start, end, filter == 2 ? 0 : filter == 1 ? 1 : 2, "%" + f[4].toLowerCase() + "%", "%" + f[5].toLowerCase() + "%",
                f[6].trim(), f[6].trim());
        boolean more = rows.size() > EL_PAGE;
        if (more) rows.remove(EL_PAGE);
        StringBuilder g = new StringBuilder();
        for (Object[] r : rows) g.append(line(r)).append('\r');
        if (more) g.append("More...\r");
        return reply(0, g + Z + rows.size() + Z + 4 + Z + (from + rows.size()));
    }

    private String taskManager(String server, boolean activeOnly) throws SQLException {
        Object online = one("SELECT online FROM servers WHERE server_name = ?", server);
        if (online == null) return reply(4, "Server " + server + " is not known to the monitoring service.");
        if (!(Boolean) online) return reply(7);
        Object[] tot = row("SELECT COUNT(*), LEAST(100, COALESCE(SUM(cpu_pct), 0)), LEAST(2147483647, COALESCE(SUM(CAST(committed AS BIGINT)), 0)) "
                + "FROM windows_task WHERE server_name = ?", server);
        List<Object[]> rows = q("SELECT pid, name, cpu_pct, committed, state FROM windows_task WHERE server_name = ?"
                + (activeOnly ? " AND (state = 1 OR cpu_pct > 0)" : "") + " ORDER BY pid", server);
        return reply(0, tot[0] + Z + tot[1] + Z + tot[2] + Z + grid(rows, 5));
    }

    private String taskDetail(String server, int pid) throws SQLException {
        Object online = one("SELECT online FROM servers WHERE server_name = ?", server);
        if (online == null) return reply(4, "Server " + server + " is not known to the monitoring service.");
        if (!(Boolean) online) return reply(7);
        Object[] r = row("SELECT state, priority, started_at, user_cpu_ms, priv_cpu_ms, cpu_pct, committed, peak_committed, private_bytes, "
                + "io_reads, io_writes, io_other FROM windows_task WHERE server_name = ? AND pid = ?", server, pid);
        if (r == null) return reply(0, "0");
        long user = (Long) r[3] * 10000, priv = (Long) r[4] * 10000;
        return reply(0, "1" + Z + r[0] + Z + r[1] + Z + ticks(((Timestamp) r[2]).toLocalDateTime()) + Z + user + Z + priv + Z + (user + priv)
                + Z + r[5] + Z + r[6] + Z + r[7] + Z + r[8] + Z + r[9] + Z + r[10] + Z + r[11]);
    }

    private String taskKill(String server, int pid) throws SQLException {
        Object online = one("SELECT online FROM servers WHERE server_name = ?", server);
        if (online == null) return reply(4, "Server " + server + " is not known to the monitoring service.");
        if (!(Boolean) online) return reply(7);
        return reply(0, upd("DELETE FROM windows_task WHERE server_name = ? AND pid = ?", server, pid) > 0 ? "1" : "0");
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static String reply(int rc, String... fields) {
        return (char) rc + String.join(Z, fields);
    }

    /** A grid in the stand-in's own layout: every row ended by \r, cells by \t; then rows and cols. */
    private static String grid(List<Object[]> rows, int cols) {
        StringBuilder g = new StringBuilder();
        for (Object[] r : rows) g.append(line(r)).append('\r');
        return g + Z + rows.size() + Z + cols;
    }

    private static String line(Object[] r) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < r.length; i++) {
            Object v = r[i];
            String s = v == null ? "" : v instanceof Timestamp ? ((Timestamp) v).toLocalDateTime().format(TEXT)
                    : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString();
            sb.append(i > 0 ? "\t" : "").append(s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ').replace('\0', ' '));
        }
        return sb.toString();
    }

    static long ticks(LocalDateTime t) {
        return t.toEpochSecond(ZoneOffset.UTC) * 10_000_000L + t.getNano() / 100 + EPOCH_TICKS;
    }

    static LocalDateTime fromTicks(long ticks) {
        long t = ticks - EPOCH_TICKS;
        LocalDateTime d = LocalDateTime.ofEpochSecond(Math.floorDiv(t, 10_000_000L), (int) Math.floorMod(t, 10_000_000L) * 100, ZoneOffset.UTC);
        return d.getYear() > 9999 ? LocalDateTime.of(9999, 1, 1, 0, 0) : d;
    }

    private static String message(SQLException e) {
        String m = String.valueOf(e.getMessage());
        int i = m.indexOf("; SQL statement:");
        if (i > 0) m = m.substring(0, i);
        return m.replaceAll(" \\[[0-9]+-[0-9]+\\]$", "").trim();
    }

    private List<Object[]> q(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                List<Object[]> out = new ArrayList<>();
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] r = new Object[n];
                    for (int i = 0; i < n; i++) r[i] = rs.getObject(i + 1);
                    out.add(r);
                }
                return out;
            }
        }
    }

    private Object[] row(String sql, Object... args) throws SQLException {
        List<Object[]> r = q(sql, args);
        return r.isEmpty() ? null : r.get(0);
    }

    private Object one(String sql, Object... args) throws SQLException {
        Object[] r = row(sql, args);
        return r == null ? null : r[0];
    }

    private int upd(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            return ps.executeUpdate();
        }
    }
}
