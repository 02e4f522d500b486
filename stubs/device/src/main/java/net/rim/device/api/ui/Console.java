// Stand-in for the BlackBerry device's screen and keys: the text console that drives the active screen.
//
// Output. After every command (and once at start), once what is due has run (and what falls due within 250 ms: the
// app's 100 ms invokeLater follow-ups), the active screen is laid out on the 480 x 360 display, painted, and printed:
//     == <screen class simple name> : <title>
//     [n] <kind> <label> <value>          one line per leaf field, in tree order; "[n]*" marks the focused one
// The title is a Dialog's message, else the text of the screen's first field when that is a LabelField.
// Kinds and values: edit / password (stars) / text: label, text; label: text; button: label;
// checkbox: label, [x] or [ ]; radio: label, (o) or ( ); choice: label, chosen item; bitmap: resource name and size;
// separator. list and tree: one indented line per row with the text drawn by drawListRow / drawTreeItem,
// ">" marking the selected row; tree rows are indented two spaces a level and show "+" (closed) or "-" (open) before
// a node with children. Other fields (and managers that draw text themselves) show the text their paint drew,
// one line per row (texts at the same y joined by " | "), the first row on the field's line; text the screen draws
// itself (a tooltip) shows last, as a pane.
// A screen stack left empty prints "== (no screen)" and the loop ends.
//
// Commands (each echoed first as "> <command>"; problems print "? <reason>"; exceptions "! <exception>"):
//     show                 print the active screen
//     menu                 list the screen's menu (makeMenu(menu, 0)), "  <i>. <label>", numbered from 1
//     menu <label>|<i>     run that menu item
//     ctx / ctx <label>|<i>  the same with the context menu (makeMenu(menu, 65536))
//     focus <n>            move the focus to leaf field n
//     type <text>          replace the focused edit field's text; the change listener is told
//     choose <i>           select item i (from 0) of the focused choice field, list, tree (visible row) or radio group;
//                          on a Dialog whose focus is on none of those: pick choice i (its buttons, from 0)
//     check                toggle the focused checkbox
//     click                navigationClick, then (if not consumed) trackwheelClick, on the active screen
//     key enter|esc|space|menu|<c>   keyDown then (if not consumed) keyChar on the active screen; Escape not
//                          consumed by keyChar calls onClose()
//     wait [s]             dispatch until no connection is open and nothing is due within 1 s (at most s s, 30)
//     quit                 end the loop (so does the end of input)
// Dialogs: Dialog.ask(D_YES_NO) shows buttons Yes (choice 0, returns 4) and No (choice 1, returns -1); alert and
// inform show OK (choice 0). Answer with "choose <i>", "key enter" (the highlighted choice, at first the default:
// the first one) or "key esc" (CANCEL, -1).
package net.rim.device.api.ui;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.rim.device.api.system.Characters;
import net.rim.device.api.system.Display;
import net.rim.device.api.ui.component.BitmapField;
import net.rim.device.api.ui.component.ButtonField;
import net.rim.device.api.ui.component.CheckboxField;
import net.rim.device.api.ui.component.ChoiceField;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.ListField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.PasswordEditField;
import net.rim.device.api.ui.component.RadioButtonField;
import net.rim.device.api.ui.component.RadioButtonGroup;
import net.rim.device.api.ui.component.RichTextField;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.component.TextField;
import net.rim.device.api.ui.component.TreeField;
import net.rim.device.api.ui.container.DialogFieldManager;
import standin.device.EventLoop;

final class Console implements EventLoop.Console {
    private final UiApplication app;
    private PrintStream out = System.out;

    Console(UiApplication app) {
        this.app = app;
    }

    public boolean finished() {
        return app.allScreensClosed();
    }

    // ---- commands ----

    public void command(String line) {
        int space = line.indexOf(' ');
        String name = space < 0 ? line : line.substring(0, space);
        String arg = space < 0 ? "" : line.substring(space + 1).trim();
        Screen screen = app.getActiveScreen();
        if (screen == null && !name.equals("wait") && !name.equals("show")) {
            problem("no screen");
            return;
        }
        switch (name) {
            case "show":
                break;
            case "menu":
                menu(screen, 0, arg);
                break;
            case "ctx":
                menu(screen, Menu.INSTANCE_CONTEXT, arg);
                break;
            case "focus":
                focus(screen, arg);
                break;
            case "type":
                type(screen, space < 0 ? "" : line.substring(space + 1));
                break;
            case "choose":
                choose(screen, arg);
                break;
            case "check":
                check(screen);
                break;
            case "click":
                if (!screen.navigationClick(0, time())) {
                    screen.trackwheelClick(0, time());
                }
                break;
            case "key":
                key(screen, arg);
                break;
            case "wait":
                EventLoop.dispatchUntilIdle(1000L * (arg.length() == 0 ? 30 : Integer.parseInt(arg)));
                break;
            default:
                problem("unknown command " + name);
        }
    }

    private static int time() {
        return (int) System.currentTimeMillis();
    }

    private void problem(String reason) {
        out.println("? " + reason);
    }

    private void menu(Screen screen, int instance, String arg) {
        Menu menu = new Menu();
        screen.makeMenu(menu, instance);
        if (arg.length() == 0) {
            for (int i = 0; i < menu.getSize(); i++) {
                out.println("  " + (i + 1) + ". " + menu.getItem(i));
            }
            return;
        }
        for (int i = 0; i < menu.getSize(); i++) {
            if (menu.getItem(i).toString().trim().equalsIgnoreCase(arg) || String.valueOf(i + 1).equals(arg)) {
                menu.getItem(i).run();
                return;
            }
        }
        problem("no menu item " + arg);
    }

    private void focus(Screen screen, String arg) {
        List<Field> leaves = picture(screen, out).fields;
        int n = parse(arg);
        if (n < 1 || n > leaves.size()) {
            problem("no field " + arg);
        } else if (!leaves.get(n - 1).isFocusable() || leaves.get(n - 1) instanceof Manager) {
            problem("field " + n + " cannot take the focus");
        } else {
            screen.moveFocusTo(leaves.get(n - 1));
        }
    }

    private static int parse(String arg) {
        try {
            return Integer.parseInt(arg.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void type(Screen screen, String text) {
        Field f = screen.getLeafFieldWithFocus();
        if (!(f instanceof TextField) || !f.isEditable()) {
            problem("the focus is not on an editable text field");
            return;
        }
        TextField field = (TextField) f;
        field.setText(text.length() > field.getMaxSize() ? text.substring(0, field.getMaxSize()) : text);
        field.setDirty(true);
        field.fieldChangeNotify(0);
    }

    private void choose(Screen screen, String arg) {
        int i = parse(arg);
        Field f = screen.getLeafFieldWithFocus();
        if (f instanceof ChoiceField) {
            ChoiceField choice = (ChoiceField) f;
            if (i < 0 || i >= choice.getSize()) {
                problem("no choice " + arg);
                return;
            }
            choice.setSelectedIndex(i);
            choice.setDirty(true);
            choice.fieldChangeNotify(0);
        } else if (f instanceof ListField) {
            ListField list = (ListField) f;
            if (i < 0 || i >= list.getSize()) {
                problem("no row " + arg);
                return;
            }
            list.setSelectedIndex(i);
        } else if (f instanceof TreeField) {
            List<Integer> rows = visibleNodes((TreeField) f);
            if (i < 0 || i >= rows.size()) {
                problem("no row " + arg);
                return;
            }
            ((TreeField) f).setCurrentNode(rows.get(i));
        } else if (f instanceof RadioButtonField && ((RadioButtonField) f).getGroup() != null) {
            RadioButtonGroup group = ((RadioButtonField) f).getGroup();
            if (i < 0 || i >= group.getFieldCount()) {
                problem("no choice " + arg);
                return;
            }
            RadioButtonField button = group.getField(i);
            button.setSelected(true);
            button.setDirty(true);
            button.fieldChangeNotify(0);
        } else if (screen instanceof Dialog) {
            List<ButtonField> choices = new ArrayList<>();
            Manager manager = screen.getDelegate();
            for (Field child : manager.fields) {
                if (child instanceof ButtonField) {
                    choices.add((ButtonField) child);
                }
            }
            if (i < 0 || i >= choices.size()) {
                problem("no choice " + arg);
                return;
            }
            ((Field) choices.get(i)).trackwheelClick(0, time());
        } else {
            problem("the focus is not on a choice, list, tree or radio field");
        }
    }

    private void check(Screen screen) {
        Field f = screen.getLeafFieldWithFocus();
        if (!(f instanceof CheckboxField)) {
            problem("the focus is not on a checkbox");
            return;
        }
        CheckboxField box = (CheckboxField) f;
        box.setChecked(!box.getChecked());
        box.setDirty(true);
        box.fieldChangeNotify(0);
    }

    private void key(Screen screen, String arg) {
        char c;
        switch (arg) {
            case "enter":
                c = Characters.ENTER;
                break;
            case "esc":
                c = Characters.ESCAPE;
                break;
            case "space":
                c = ' ';
                break;
            case "menu":
                c = (char) Keypad.KEY_MENU;
                break;
            default:
                if (arg.length() != 1) {
                    problem("no key " + arg);
                    return;
                }
                c = arg.charAt(0);
        }
        int t = time();
        int keycode = Keypad.keycode(c, 0);
        if (screen.keyDown(keycode, t)) {
            screen.keyUp(keycode, t);
            return;
        }
        if (c == Keypad.KEY_MENU) {
            menu(screen, 0, "");
        } else if (!screen.keyChar(c, 0, t) && c == Characters.ESCAPE) {
            screen.onClose();
        }
        screen.keyUp(keycode, t);
    }

    // ---- printing ----

    /** The active screen laid out and painted: its fields, in printed order, and the text each drew. */
    private static final class Picture {
        final List<Field> fields = new ArrayList<>();
        final List<List<Graphics.Text>> texts = new ArrayList<>();
        Map<Field, int[]> origins;
    }

    private Picture picture(Screen screen, PrintStream out) {
        List<Graphics.Text> texts = new ArrayList<>();
        Graphics g = new Graphics(texts);
        try {
            screen.focusLeaf();
            screen.layout(Display.WIDTH, Display.HEIGHT);
            g.enter(screen, screen.getLeft(), screen.getTop());
            screen.paintBackground(g);
            screen.paint(g);
        } catch (RuntimeException e) {
            out.println("! " + e);
            e.printStackTrace();
        }
        Map<Field, List<Graphics.Text>> drawn = new HashMap<>();
        for (Graphics.Text t : texts) {
            List<Graphics.Text> list = drawn.computeIfAbsent(t.owner, k -> new ArrayList<>());
            boolean seen = false;
            for (Graphics.Text u : list) {
                seen |= u.x == t.x && u.y == t.y && u.text.equals(t.text);
            }
            if (!seen) {
                list.add(t);
            }
        }
        List<Field> all = new ArrayList<>();
        collect(screen, all);
        all.add(screen); // text the screen draws itself (a tooltip) comes last
        Picture p = new Picture();
        p.origins = g.origins;
        for (Field f : all) {
            List<Graphics.Text> own = drawn.getOrDefault(f, new ArrayList<>());
            if (!(f instanceof Manager) || !own.isEmpty()) {
                p.fields.add(f);
                p.texts.add(own);
            }
        }
        return p;
    }

    public void print(PrintStream out) {
        this.out = out;
        Screen screen = app.getActiveScreen();
        if (screen == null) {
            out.println("== (no screen)");
            return;
        }
        Picture p = picture(screen, out);
        out.println("== " + className(screen) + " : " + title(screen));
        Field focus = screen.focusLeaf();
        for (int n = 0; n < p.fields.size(); n++) {
            Field f = p.fields.get(n);
            StringBuilder line = new StringBuilder("[" + (n + 1) + "]" + (f == focus ? "*" : "") + " " + kind(f));
            List<String> rows = new ArrayList<>();
            describe(f, p.texts.get(n), p.origins.get(f), line, rows);
            out.println(line);
            for (String row : rows) {
                out.println("      " + row);
            }
        }
    }

    /** The leaves in tree order, each manager that might draw text itself just before its fields. */
    private static void collect(Manager manager, List<Field> leaves) {
        for (Field f : manager.fields) {
            if (f instanceof Manager) {
                if (!(f instanceof Screen)) {
                    leaves.add(f);
                }
                collect((Manager) f, leaves);
            } else {
                leaves.add(f);
            }
        }
    }

    private static String className(Object o) {
        Class<?> c = o.getClass();
        while (c.getSimpleName().length() == 0) {
            c = c.getSuperclass();
        }
        return c.getSimpleName();
    }

    private static String title(Screen screen) {
        Manager delegate = screen.getDelegate();
        if (delegate instanceof DialogFieldManager && screen instanceof Dialog) {
            RichTextField message = ((DialogFieldManager) delegate).getMessage();
            return message == null ? "" : message.getText();
        }
        if (delegate.fields.size() > 0 && delegate.fields.get(0) instanceof LabelField) {
            return ((LabelField) delegate.fields.get(0)).getText();
        }
        return "";
    }

    private static String kind(Field f) {
        if (f instanceof PasswordEditField) {
            return "password";
        } else if (f instanceof RichTextField) {
            return "text";
        } else if (f instanceof TextField) {
            return "edit";
        } else if (f instanceof LabelField) {
            return "label";
        } else if (f instanceof ButtonField) {
            return "button";
        } else if (f instanceof CheckboxField) {
            return "checkbox";
        } else if (f instanceof RadioButtonField) {
            return "radio";
        } else if (f instanceof ChoiceField) {
            return "choice";
        } else if (f instanceof ListField) {
            return "list";
        } else if (f instanceof TreeField) {
            return "tree";
        } else if (f instanceof BitmapField) {
            return "bitmap";
        } else if (f instanceof SeparatorField) {
            return "separator";
        } else if (f instanceof Manager) {
            return "pane";
        }
        return "field";
    }

    private static void append(StringBuilder line, String part) {
        if (part != null && part.trim().length() > 0) {
            line.append(' ').append(part.trim());
        }
    }

    private static void describe(Field f, List<Graphics.Text> own, int[] origin, StringBuilder line, List<String> rows) {
        if (f instanceof TextField) {
            TextField t = (TextField) f;
            append(line, t.getLabel());
            append(line, f instanceof PasswordEditField ? "*".repeat(t.getTextLength()) : t.getText().replace("\n", " / "));
        } else if (f instanceof LabelField) {
            append(line, ((LabelField) f).getText());
        } else if (f instanceof ButtonField) {
            append(line, ((ButtonField) f).getLabel());
        } else if (f instanceof CheckboxField) {
            append(line, ((CheckboxField) f).getLabel());
            line.append(((CheckboxField) f).getChecked() ? " [x]" : " [ ]");
        } else if (f instanceof RadioButtonField) {
            append(line, ((RadioButtonField) f).getLabel());
            line.append(((RadioButtonField) f).isSelected() ? " (o)" : " ( )");
        } else if (f instanceof ChoiceField) {
            ChoiceField c = (ChoiceField) f;
            append(line, c.getLabel());
            int i = c.getSelectedIndex();
            append(line, i >= 0 && i < c.getSize() && c.getChoice(i) != null ? c.getChoice(i).toString() : "");
        } else if (f instanceof ListField) {
            ListField list = (ListField) f;
            Map<Integer, List<Graphics.Text>> byRow = byRow(own, origin, list.getRowHeight());
            for (int i = 0; i < list.getSize(); i++) {
                rows.add((i == list.getSelectedIndex() ? "> " : "  ") + join(byRow.get(i)));
            }
        } else if (f instanceof TreeField) {
            TreeField tree = (TreeField) f;
            Map<Integer, List<Graphics.Text>> byRow = byRow(own, origin, tree.getRowHeight());
            List<Integer> nodes = visibleNodes(tree);
            int current = tree.getCurrentNode();
            for (int i = 0; i < nodes.size(); i++) {
                int node = nodes.get(i);
                String mark = tree.getFirstChild(node) < 0 ? "  " : tree.getExpanded(node) ? "- " : "+ ";
                rows.add((node == current ? "> " : "  ") + "  ".repeat(tree.getDepth(node)) + mark + join(byRow.get(i)));
            }
        } else {
            if (f instanceof BitmapField) {
                BitmapField b = (BitmapField) f;
                append(line, b.getBitmap() == null ? "(none)" : b.getBitmap().toString());
            }
            Map<Integer, List<Graphics.Text>> byY = new TreeMap<>();
            for (Graphics.Text t : own) {
                byY.computeIfAbsent(t.y, k -> new ArrayList<>()).add(t);
            }
            boolean first = true;
            for (List<Graphics.Text> row : byY.values()) {
                if (first) {
                    append(line, join(row));
                    first = false;
                } else {
                    rows.add(join(row));
                }
            }
        }
    }

    private static Map<Integer, List<Graphics.Text>> byRow(List<Graphics.Text> own, int[] origin, int rowHeight) {
        Map<Integer, List<Graphics.Text>> byRow = new LinkedHashMap<>();
        int top = origin == null ? 0 : origin[1];
        for (Graphics.Text t : own) {
            byRow.computeIfAbsent(Math.floorDiv(t.y - top, Math.max(1, rowHeight)), k -> new ArrayList<>()).add(t);
        }
        return byRow;
    }

    private static String join(List<Graphics.Text> row) {
        if (row == null) {
            return "";
        }
        row.sort((a, b) -> a.x - b.x);
        StringBuilder s = new StringBuilder();
        for (Graphics.Text t : row) {
            if (s.length() > 0) {
                s.append(" | ");
            }
            s.append(t.text);
        }
        return s.toString();
    }

    private static List<Integer> visibleNodes(TreeField tree) {
        List<Integer> rows = new ArrayList<>();
        addVisible(tree, 0, rows);
        return rows;
    }

    private static void addVisible(TreeField tree, int parent, List<Integer> rows) {
        for (int c = tree.getFirstChild(parent); c >= 0; c = tree.getNextSibling(c)) {
            rows.add(c);
            if (tree.getExpanded(c)) {
                addVisible(tree, c, rows);
            }
        }
    }
}
