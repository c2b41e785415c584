package com.zenmeza.dzdy.tool;

import android.widget.PopupWindow;

/**
 * The older picture-choice popup of the profile screen, which now picks through ActionSheetDialog.
 */
public class SelectPicPopupWindow extends PopupWindow {
}
