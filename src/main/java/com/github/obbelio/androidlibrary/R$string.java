/*
 * Maps string resource names to integer identifiers; text is obtained through calls such as
 * Context.getString, so the wording lives in resource files and can differ by locale.
 */
package com.github.obbelio.androidlibrary;

public final class R$string {
    public static final int are_you_sure = 2131886188;
    public static final int close = 2131886207;
    public static final int default_button = 2131886250;
    /**
     * The filedialog_ entries share a prefix and name the labels and messages of a file dialog,
     * from creating a folder through renaming and deleting.
     */
    public static final int filedialog_delete = 2131886332;
    public static final int filedialog_empty = 2131886333;
    public static final int filedialog_foldercreated = 2131886334;
    public static final int filedialog_folderdeleted = 2131886335;
    public static final int filedialog_foldername = 2131886336;
    public static final int filedialog_newfolder = 2131886337;
    public static final int filedialog_readonly = 2131886338;
    public static final int filedialog_rename = 2131886339;
    public static final int filedialog_renameto = 2131886340;
    public static final int filedialog_selectfolder = 2131886341;
    public static final int filedialog_unablecreatefolder = 2131886342;
    public static final int menu_about = 2131886474;
    public static final int migrating_data = 2131886476;
    public static final int not_permitted = 2131886544;
    public static final int open_browser = 2131886554;
    public static final int optimization_alive = 2131886556;
    public static final int shared_via = 2131886602;
    /**
     * Each size unit has its own identifier, so every unit label is looked up and can be
     * translated separately.
     */
    public static final int size_gb = 2131886603;
    public static final int size_kb = 2131886604;
    public static final int size_mb = 2131886605;
    public static final int system_default = 2131886619;
}
