package com.allenex.lib.play_module.bean;

/**
 * The current study year as stored in BaseSp.getCurYear() (JSON of the year list entry): the base
 * module's year bean. The player reads the year name, its account, the anti-cheat popup rule
 * (popUpType, popUpTime in minutes), whether the progress bar may be dragged forward
 * (timeLineDragFlag "1") and the listen callback settings.
 */
public class YearInfo extends com.allenex.lib.base_module.view.YearInfo {
    private static final long serialVersionUID = 1L;
}
