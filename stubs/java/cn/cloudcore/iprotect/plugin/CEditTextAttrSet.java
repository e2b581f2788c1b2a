/*
 * Stand-in for the CC-iProtect plugin's cn.cloudcore.iprotect.plugin.CEditTextAttrSet (a closed
 * plugin, not served by any registry): the settings CEditText.initialize takes, as the pay SDK's
 * InitCEditText fills them.
 */
package cn.cloudcore.iprotect.plugin;

public class CEditTextAttrSet {
    /** Names the field. */
    public String name;
    public int textColor;
    /** Regular expression the whole entry must match for verify() to pass; null accepts all. */
    public String accepts;
    public int maxLength;
    public int minLength;
    /** Shown in place of each typed character. */
    public char maskChar;

    // The plugin's own soft keyboard and display modes. The stand-in types through the system
    // keyboard, so these are kept for the callers but change nothing.
    public int softkbdType;
    public int softkbdView;
    public int softkbdStype;
    public int softkbdMode;
    public boolean kbdRandom;
    public boolean clearWhenOpenKbd;
    public boolean kbdVibrator;
    public int contentType;
    public int finishMode;
}
