/*
 * Holds one subtitle option of the vlog player's picker: its type code, its button text and
 * whether it is chosen.
 */
package subtitle;

/**
 * One subtitle choice of the vlog player: type 1 English, 2 bilingual; label is the button text.
 */
public class SubTitleBean {
    public int type;
    public String label;
    public boolean selected;

    public SubTitleBean(int type, String label, boolean selected) {
        this.type = type;
        this.label = label;
        this.selected = selected;
    }
}
