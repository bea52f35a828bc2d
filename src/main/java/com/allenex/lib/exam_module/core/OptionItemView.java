package com.allenex.lib.exam_module.core;

/**
 * One option row of a question: its text, its letter, and the look of the checked and unchecked
 * states.
 */
public interface OptionItemView {
    /**
     * Option text, HTML.
     */
    void setOptionItemText(String optionItemText);

    /**
     * The option's letter shown before the text.
     */
    void setPrefix(String prefix);

    /**
     * Shows the row as checked.
     */
    void setSelectUI();

    /**
     * Shows the row as not checked.
     */
    void setNoSelectUI();
}
