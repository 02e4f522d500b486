// Stand-in for the enterprise server the client talks to: runs a RunSql (SQ) batch against the H2
// state as a monitored SQL Server would - T-SQL variables, IF/BEGIN/END, SET NOCOUNT/PARSEONLY,
// the msdb job procedures and sp_databases the client sends - and renders the output as text lines.
package standin.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Sql {
    /** Output of a batch: text lines (cells joined by \t), heading line indexes, widest row. */
    static final class Result {
        final List<String> lines = new ArrayList<>();
        final Set<Integer> headings = new HashSet<>();
        int cols = 1;
    }

    private static final Set<String> START = Set.of("SELECT", "INSERT", "UPDATE", "DELETE", "DECLARE", "SET", "IF", "BEGIN",
            "EXEC", "EXECUTE", "CREATE", "DROP", "ALTER", "TRUNCATE", "PRINT");
    private static final Set<String> NOT_ALIAS = Set.of("WHERE", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "OUTER", "ON",
            "ORDER", "GROUP", "HAVING", "UNION", "EXCEPT", "INTERSECT", "ELSE", "END", "WITH", "NATURAL", "LIMIT", "OFFSET", "FETCH");

    private record Tok(char kind, String text, int start, int end) { // kind: W word, V variable, S string, N number, P punctuation
        String up() {
            return text.toUpperCase(Locale.ROOT);
        }
    }

    private final Connection db;
    private final String server; // null = the monitoring service's own instance: no job scoping
    private final int maxChars;
    private final Map<String, Object> vars = new HashMap<>();
    private final Result out = new Result();
    private List<Tok> t;
    private int pos;
    private boolean nocount, parseOnly, anyResultSet;

    private Sql(Connection db, String server, int maxChars) {
        this.db = db;
        this.server = server;
        this.maxChars = maxChars;
    }

    static Result run(Connection db, String server, String text, int maxChars) throws SQLException {
        Sql s = new Sql(db, server, maxChars);
        s.t = strip(lex(text));
        while (s.pos < s.t.size()) s.statement(true);
        if (!s.anyResultSet) {
            s.out.lines.add("");
            s.out.lines.add("The command(s) completed successfully.");
        }
        return s.out;
    }

    // ---- lexing -------------------------------------------------------------------------------

    private static List<Tok> lex(String s) {
        List<Tok> r = new ArrayList<>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            int st = i;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            if (s.startsWith("--", i)) {
                while (i < n && s.charAt(i) != '\n') i++;
                continue;
            }
            if (s.startsWith("/*", i)) {
                int e = s.indexOf("*/", i + 2);
                i = e < 0 ? n : e + 2;
                continue;
            }
            if (c == '\'' || ((c == 'N' || c == 'n') && i + 1 < n && s.charAt(i + 1) == '\'')) {
                i = s.charAt(i) == '\'' ? i + 1 : i + 2;
                while (i < n) {
                    if (s.charAt(i) == '\'' && i + 1 < n && s.charAt(i + 1) == '\'') i += 2;
                    else if (s.charAt(i) == '\'') break;
                    else i++;
                }
                i = Math.min(i + 1, n);
                r.add(new Tok('S', s.substring(st, i), st, i));
            } else if (c == '[' || c == '"') {
                int e = s.indexOf(c == '[' ? ']' : '"', i + 1);
                i = e < 0 ? n : e + 1;
                r.add(new Tok('W', s.substring(st, i), st, i));
            } else if (c == '@' || Character.isLetter(c) || c == '_' || c == '#') {
                i++;
                while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || "_@#$".indexOf(s.charAt(i)) >= 0)) i++;
                r.add(new Tok(c == '@' ? 'V' : 'W', s.substring(st, i), st, i));
            } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1)))) {
                while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.')) i++;
                r.add(new Tok('N', s.substring(st, i), st, i));
            } else {
                i += (i + 1 < n && Set.of("<=", ">=", "<>", "!=", "||").contains(s.substring(i, i + 2))) ? 2 : 1;
                r.add(new Tok('P', s.substring(st, i), st, i));
            }
        }
        return r;
    }

    /** Drops database/owner qualifiers: db..obj, db.dbo.obj and dbo.obj become obj. */
    private static List<Tok> strip(List<Tok> in) {
        List<Tok> r = new ArrayList<>();
        for (int i = 0; i < in.size(); i++) {
            // Qualifiers are dropped rather than resolved, so msdb..sysjobs, otherdb.dbo.sysjobs
            // and sysjobs all name the same H2 table. In SQL Server, a database qualifier selects
            // which database's object is used.
            if (isP(in, i + 1, ".") && isP(in, i + 2, ".") && in.get(i).kind == 'W') {
                i += 2;
            } else if (in.get(i).kind == 'W' && isP(in, i + 1, ".") && i + 2 < in.size() && in.get(i + 2).up().equals("DBO")
                    && isP(in, i + 3, ".")) {
                i += 3;
            } else if (in.get(i).up().equals("DBO") && isP(in, i + 1, ".")) {
                i += 1;
            } else {
                r.add(in.get(i));
            }
        }
        return r;
    }

    private static boolean isP(List<Tok> l, int i, String p) {
        return i < l.size() && l.get(i).kind == 'P' && l.get(i).text.equals(p);
    }

    private boolean isW(int i, String w) {
        return i < t.size() && t.get(i).kind == 'W' && t.get(i).up().equals(w);
    }

    // ---- statements ---------------------------------------------------------------------------

    private void statement(boolean exec) throws SQLException {
        Tok k = t.get(pos);
        if (k.kind == 'P' && k.text.equals(";")) {
            pos++;
        } else if (isW(pos, "IF")) {
            int a = ++pos;
            pos = end(a, "IF");
            boolean c = exec && (parseOnly || truth(a, pos));
            statement(exec && c);
            if (isW(pos, "ELSE")) {
                pos++;
                statement(exec && (parseOnly || !c));
            }
        } else if (isW(pos, "BEGIN") && !isW(pos + 1, "TRAN") && !isW(pos + 1, "TRANSACTION")) {
            pos++;
            while (pos < t.size() && !isW(pos, "END")) statement(exec);
            pos++;
        } else {
            int a = pos;
            // SET <option> ON|OFF ends at its value, so a statement that follows it is parsed on its own
            boolean option = isW(a, "SET") && a + 1 < t.size() && t.get(a + 1).kind == 'W' && (isW(a + 2, "ON") || isW(a + 2, "OFF"));
            pos = option ? a + 3 : end(a + 1, k.up());
            if (exec) simple(a, pos);
        }
    }

    /** Index where the statement that began with `first` ends (the next statement at depth 0). */
    private int end(int i, String first) {
        int depth = 0, cases = 0;
        boolean values = false, updateSet = false;
        for (; i < t.size(); i++) {
            Tok k = t.get(i);
            if (k.kind == 'P') {
                if (k.text.equals("(")) depth++;
                else if (k.text.equals(")")) depth--;
                else if (k.text.equals(";") && depth == 0) return i;
                continue;
            }
            if (depth > 0 || k.kind != 'W') continue;
            String w = k.up(), prev = i > 0 ? t.get(i - 1).up() : "";
            if (w.equals("VALUES")) values = true;
            if (w.equals("CASE")) cases++;
            if (cases > 0 && (w.equals("END") || w.equals("ELSE"))) {
                if (w.equals("END")) cases--;
                continue;
            }
            if (w.equals("END") || w.equals("ELSE")) return i;
            if (!START.contains(w)) continue;
            if (w.equals("SELECT") && (Set.of("UNION", "ALL", "EXCEPT", "INTERSECT").contains(prev)
                    || (first.equals("INSERT") && !values) || first.equals("CREATE"))) continue;
            // an UPDATE has one SET clause of its own; a later SET starts the next statement
            if (w.equals("SET") && first.equals("UPDATE") && !updateSet) {
                updateSet = true;
                continue;
            }
            if ((w.equals("UPDATE") || w.equals("DELETE")) && (prev.equals("ON") || prev.equals("FOR"))) continue;
            return i;
        }
        return i;
    }

    private void simple(int a, int b) throws SQLException {
        String w = t.get(a).up();
        if (w.equals("DECLARE")) {
            for (int[] it : split(a + 1, b)) {
                Tok v = t.get(it[0]);
                int eq = find(it[0], it[1], "=");
                // The declared type is ignored here: the variable keeps the value exactly as
                // evaluated, and SET @v does the same. SQL Server converts an assigned value to
                // the declared type and silently truncates strings longer than a varchar(n) or
                // char(n) length.
                vars.put(v.text.toLowerCase(Locale.ROOT), eq < 0 ? null : eval(eq + 1, it[1]));
            }
        } else if (w.equals("SET")) {
            if (t.get(a + 1).kind == 'V') {
                vars.put(t.get(a + 1).text.toLowerCase(Locale.ROOT), eval(a + 3, b));
            } else if (isW(a + 1, "NOCOUNT")) {
                nocount = isW(a + 2, "ON");
            } else if (isW(a + 1, "PARSEONLY")) {
                parseOnly = isW(a + 2, "ON");
            }
        } else if (w.equals("PRINT")) {
            Object v = eval(a + 1, b);
            if (!parseOnly) out.lines.add(cell(v));
        } else if (w.equals("EXEC") || w.equals("EXECUTE")) {
            exec(a + 1, b);
        } else if (w.startsWith("SP_")) {
            exec(a, b);
        } else if (w.equals("SELECT") && t.get(a + 1).kind == 'V' && isP(t, a + 2, "=")) {
            assign(a, b);
        } else {
            h2(a, b);
        }
    }

    private void assign(int a, int b) throws SQLException {
        int from = b;
        for (int i = a + 1, depth = 0; i < b; i++) {
            if (isP(t, i, "(")) depth++;
            if (isP(t, i, ")")) depth--;
            if (depth == 0 && isW(i, "FROM")) {
                from = i;
                break;
            }
        }
        List<String> names = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int[] it : split(a + 1, from)) {
            names.add(t.get(it[0]).text.toLowerCase(Locale.ROOT));
            sql.append(names.size() > 1 ? ", " : "").append(text(it[0] + 2, it[1]));
        }
        sql.append(' ').append(text(from, b));
        if (parseOnly) {
            db.prepareStatement(sql.toString()).close();
            return;
        }
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql.toString())) {
            while (rs.next()) for (int i = 0; i < names.size(); i++) vars.put(names.get(i), rs.getObject(i + 1));
        }
    }

    private void h2(int a, int b) throws SQLException {
        String sql = text(a, b);
        // Under PARSEONLY this stub compiles the statement in H2, so names are checked against the
        // H2 schema as well as the syntax. SQL Server's PARSEONLY checks syntax only and resolves
        // no object names.
        if (parseOnly) {
            db.prepareStatement(sql).close();
            return;
        }
        try (Statement st = db.createStatement()) {
            if (st.execute(sql)) {
                try (ResultSet rs = st.getResultSet()) {
                    show(rs);
                }
            } else if (!nocount && Set.of("INSERT", "UPDATE", "DELETE", "MERGE").contains(t.get(a).up())) {
                out.lines.add("(" + st.getUpdateCount() + " row(s) affected)");
            }
        }
    }

    /** Renders a result set: its heading line, its rows and (without NOCOUNT) the row count. */
    private void show(ResultSet rs) throws SQLException {
        anyResultSet = true;
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount(), count = 0;
        if (!out.lines.isEmpty()) out.lines.add("");
        List<String> head = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            String l = md.getColumnLabel(i);
            head.add(l.matches("[A-Za-z_@#][A-Za-z0-9_@#$]*") ? l : "");
        }
        out.headings.add(out.lines.size());
        line(head);
        while (rs.next()) {
            List<String> row = new ArrayList<>();
            for (int i = 1; i <= n; i++) row.add(cell(rs.getObject(i)));
            line(row);
            count++;
        }
        if (!nocount) {
            out.lines.add("");
            out.lines.add("(" + count + " row(s) affected)");
        }
    }

    private void line(List<String> cells) {
        StringBuilder sb = new StringBuilder();
        for (String c : cells) {
            if (sb.length() > 0) sb.append('\t');
            sb.append(c.length() > maxChars && maxChars > 0 ? c.substring(0, maxChars) : c);
        }
        out.cols = Math.max(out.cols, cells.size());
        out.lines.add(sb.toString());
    }

    private static String cell(Object v) {
        if (v instanceof java.sql.Timestamp) v = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(v);
        return v == null ? "NULL" : v.toString().replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    // ---- expressions --------------------------------------------------------------------------

    /** SQL text of tokens [a,b) for H2: variables become literals, sysjobs is scoped to the server. */
    private String text(int a, int b) throws SQLException {
        StringBuilder sb = new StringBuilder();
        for (int i = a; i < b; i++) {
            Tok k = t.get(i);
            if (i > a && t.get(i - 1).end < k.start) sb.append(' ');
            if (k.kind == 'V') {
                String name = k.text.toLowerCase(Locale.ROOT);
                if (!vars.containsKey(name)) throw new SQLException("Must declare the scalar variable \"" + k.text + "\".");
                sb.append(literal(vars.get(name)));
            } else if (k.kind == 'S') {
                sb.append(k.text.charAt(0) == '\'' ? k.text : k.text.substring(1));
            } else if (server != null && k.up().equals("SYSJOBS") && i > a && (isW(i - 1, "FROM") || isW(i - 1, "JOIN"))) {
                sb.append("(SELECT * FROM sysjobs WHERE server_name = ").append(literal(server)).append(')');
                boolean alias = i + 1 < b && (isW(i + 1, "AS") || (t.get(i + 1).kind == 'W' && !NOT_ALIAS.contains(t.get(i + 1).up())
                        && !START.contains(t.get(i + 1).up())));
                if (!alias) sb.append(" sysjobs");
            } else {
                sb.append(k.text);
            }
        }
        return sb.toString();
    }

    private static String literal(Object v) {
        if (v == null) return "NULL";
        if (v instanceof Number) return v.toString();
        if (v instanceof Boolean) return (Boolean) v ? "1" : "0";
        return "'" + v.toString().replace("'", "''") + "'";
    }

    private Object eval(int a, int b) throws SQLException {
        if (b - a == 1) {
            Tok k = t.get(a);
            if (k.kind == 'S') return unquote(k.text);
            if (k.kind == 'N') return k.text.contains(".") ? (Object) new java.math.BigDecimal(k.text) : (Object) Long.valueOf(k.text);
            if (k.kind == 'V' && vars.containsKey(k.text.toLowerCase(Locale.ROOT))) return vars.get(k.text.toLowerCase(Locale.ROOT));
            if (isW(a, "NULL")) return null;
        }
        String sql = "SELECT " + text(a, b);
        if (parseOnly) {
            db.prepareStatement(sql).close();
            return null;
        }
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    private boolean truth(int a, int b) throws SQLException {
        Object v;
        String sql = "SELECT CASE WHEN " + text(a, b) + " THEN 1 ELSE 0 END";
        try (Statement st = db.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            v = rs.next() ? rs.getObject(1) : null;
        }
        return v != null && ((Number) v).intValue() == 1;
    }

    private static String unquote(String s) {
        int q = s.indexOf('\'');
        return s.substring(q + 1, s.length() - 1).replace("''", "'");
    }

    /** Comma-separated items of [a,b) at parenthesis depth 0, as [start,end) pairs. */
    private List<int[]> split(int a, int b) {
        List<int[]> r = new ArrayList<>();
        int s = a, depth = 0;
        for (int i = a; i < b; i++) {
            if (isP(t, i, "(")) depth++;
            if (isP(t, i, ")")) depth--;
            if (depth == 0 && isP(t, i, ",")) {
                r.add(new int[] {s, i});
                s = i + 1;
            }
        }
        if (s < b) r.add(new int[] {s, b});
        return r;
    }

    private int find(int a, int b, String p) {
        for (int i = a; i < b; i++) if (isP(t, i, p)) return i;
        return -1;
    }

    // ---- msdb job procedures --------------------------------------------------------------------

    private void exec(int a, int b) throws SQLException {
        String proc = t.get(a).text.toLowerCase(Locale.ROOT);
        Map<String, Object> p = new HashMap<>();
        for (int[] it : split(a + 1, b)) {
            int eq = find(it[0], it[1], "=");
            // Only @name = value arguments are kept; positional arguments are dropped. In SQL
            // Server, EXEC sp_start_job 'x' binds 'x' to the first parameter, but here the same
            // call fails with @job_name ('null') does not exist.
            if (t.get(it[0]).kind == 'V' && eq == it[0] + 1) p.put(t.get(it[0]).text.substring(1).toLowerCase(Locale.ROOT), eval(eq + 1, it[1]));
        }
        if (proc.equals("sp_databases")) {
            if (parseOnly) return;
            try (PreparedStatement ps = db.prepareStatement("SELECT name AS DATABASE_NAME, data_size_kb + log_size_kb AS DATABASE_SIZE, "
                    + "NULL AS REMARKS FROM databases WHERE server_name = ? ORDER BY name")) {
                ps.setString(1, server);
                try (ResultSet rs = ps.executeQuery()) {
                    show(rs);
                }
            }
            return;
        }
        // This check runs before the PARSEONLY return, so a batch parsed with PARSEONLY ON still
        // fails on an unknown procedure. SQL Server reports a missing procedure only when it
        // executes, and PARSEONLY never executes.
        if (!Set.of("sp_update_job", "sp_add_jobstep", "sp_update_jobstep", "sp_delete_jobstep", "sp_start_job").contains(proc))
            throw new SQLException("Could not find stored procedure '" + t.get(a).text + "'.");
        if (parseOnly) return;
        UUID job = job(p);
        switch (proc) {
            case "sp_update_job":
                // Only @enabled is applied here; every other sp_update_job argument is accepted
                // and ignored. SQL Server also updates attributes such as the job's name and
                // description.
                if (p.containsKey("enabled")) update("UPDATE sysjobs SET enabled = ? WHERE job_id = ?", p.get("enabled"), job);
                break;
            case "sp_add_jobstep": {
                int max = intOf(one("SELECT COALESCE(MAX(step_id), 0) FROM sysjobsteps WHERE job_id = ?", job));
                int id = p.get("step_id") == null ? max + 1 : intOf(p.get("step_id"));
                if (id < 1 || id > max + 1)
                    throw new SQLException("The specified @step_id ('" + id + "') is invalid (valid values are: 1.." + (max + 1) + ").");
                renumber(job, id, 1);
                update("INSERT INTO sysjobsteps (job_id, step_id, step_name) VALUES (?, ?, ?)", job, id, p.getOrDefault("step_name", "Step " + id));
                setStep(job, id, p);
                break;
            }
            case "sp_update_jobstep":
                setStep(job, step(job, p), p);
                break;
            case "sp_delete_jobstep": {
                int id = intOf(p.get("step_id"));
                if (id == 0) {
                    update("DELETE FROM sysjobsteps WHERE job_id = ?", job);
                } else {
                    step(job, p);
                    update("UPDATE sysjobsteps SET on_success_action = 1, on_success_step_id = 0 WHERE job_id = ? AND on_success_step_id = ?", job, id);
                    update("UPDATE sysjobsteps SET on_fail_action = 2, on_fail_step_id = 0 WHERE job_id = ? AND on_fail_step_id = ?", job, id);
                    update("DELETE FROM sysjobsteps WHERE job_id = ? AND step_id = ?", job, id);
                    renumber(job, id + 1, -1);
                }
                break;
            }
            case "sp_start_job": {
                Object agent = one("SELECT s.agent_state FROM sysjobs j JOIN servers s ON s.server_name = j.server_name WHERE j.job_id = ?", job);
                if (intOf(agent) != 4) throw new SQLException("SQLServerAgent is not currently running so it cannot be notified of this action.");
                String name = (String) one("SELECT name FROM sysjobs WHERE job_id = ?", job);
                if (intOf(one("SELECT status FROM sysjobs WHERE job_id = ?", job)) != 4)
                    throw new SQLException("Request to run job " + name + " refused because the job is already running.");
                Object first = one("SELECT MIN(step_id) FROM sysjobsteps WHERE job_id = ?", job);
                if (p.get("step_name") != null) {
                    first = one("SELECT step_id FROM sysjobsteps WHERE job_id = ? AND step_name = ?", job, p.get("step_name"));
                    if (first == null) throw new SQLException("The specified @step_name ('" + p.get("step_name") + "') does not exist.");
                }
                update("UPDATE sysjobs SET status = 1, current_step = ? WHERE job_id = ?", first == null ? 0 : first, job);
                out.lines.add("Job '" + name + "' started successfully.");
                break;
            }
            default:
                break;
        }
    }

    private UUID job(Map<String, Object> p) throws SQLException {
        Object id;
        if (p.get("job_id") != null) {
            id = one("SELECT job_id FROM sysjobs WHERE job_id = ?", UUID.fromString(p.get("job_id").toString()));
            if (id == null) throw new SQLException("The specified @job_id ('" + p.get("job_id") + "') does not exist.");
        } else {
            id = server == null ? one("SELECT job_id FROM sysjobs WHERE name = ?", p.get("job_name"))
                    : one("SELECT job_id FROM sysjobs WHERE name = ? AND server_name = ?", p.get("job_name"), server);
            if (id == null) throw new SQLException("The specified @job_name ('" + p.get("job_name") + "') does not exist.");
        }
        return (UUID) id;
    }

    private int step(UUID job, Map<String, Object> p) throws SQLException {
        Object id = p.get("step_id");
        if (id == null || one("SELECT step_id FROM sysjobsteps WHERE job_id = ? AND step_id = ?", job, intOf(id)) == null)
            throw new SQLException("The specified @step_id ('" + id + "') does not exist.");
        return intOf(id);
    }

    private void setStep(UUID job, int id, Map<String, Object> p) throws SQLException {
        for (String c : List.of("step_name", "subsystem", "command", "database_name", "on_success_action", "on_success_step_id",
                "on_fail_action", "on_fail_step_id", "retry_attempts", "retry_interval")) {
            if (p.containsKey(c) && p.get(c) != null)
                update("UPDATE sysjobsteps SET " + c + " = ? WHERE job_id = ? AND step_id = ?", p.get(c), job, id);
        }
    }

    /** Moves steps numbered from `from` on by `by` (1 or -1), and the goto-step references with them. */
    private void renumber(UUID job, int from, int by) throws SQLException {
        update("UPDATE sysjobsteps SET step_id = -(step_id + ?) WHERE job_id = ? AND step_id >= ?", by, job, from);
        update("UPDATE sysjobsteps SET step_id = -step_id WHERE job_id = ? AND step_id < 0", job);
        update("UPDATE sysjobsteps SET on_success_step_id = on_success_step_id + ? WHERE job_id = ? AND on_success_step_id >= ?", by, job, from);
        update("UPDATE sysjobsteps SET on_fail_step_id = on_fail_step_id + ? WHERE job_id = ? AND on_fail_step_id >= ?", by, job, from);
    }

    private static int intOf(Object v) {
        return v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
    }

    private Object one(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    private void update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            ps.executeUpdate();
        }
    }
}
