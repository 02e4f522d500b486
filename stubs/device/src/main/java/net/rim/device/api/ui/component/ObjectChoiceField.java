// Stand-in for the BlackBerry device API (net.rim.device.api.ui.component.ObjectChoiceField): choices are objects
// shown by toString(); null choices mean none.
package net.rim.device.api.ui.component;

public class ObjectChoiceField extends ChoiceField {
    private Object[] choices;

    public ObjectChoiceField() {
        this("", null, 0, 0L);
    }

    public ObjectChoiceField(String label, Object[] choices) {
        this(label, choices, 0, 0L);
    }

    public ObjectChoiceField(String label, Object[] choices, int initialIndex) {
        this(label, choices, initialIndex, 0L);
    }

    public ObjectChoiceField(String label, Object[] choices, int initialIndex, long style) {
        super(label, choices == null ? 0 : choices.length, initialIndex, style);
        this.choices = choices == null ? new Object[0] : choices;
    }

    public Object getChoice(int index) {
        return choices[index];
    }

    public void setChoices(Object[] choices) {
        this.choices = choices == null ? new Object[0] : choices;
        setSize(this.choices.length);
    }

    public void setSelectedIndex(Object choice) {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] == null ? choice == null : choices[i].equals(choice)) {
                setSelectedIndex(i);
                return;
            }
        }
    }
}
