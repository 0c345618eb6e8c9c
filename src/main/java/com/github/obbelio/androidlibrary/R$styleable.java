/*
 * Groups attribute identifiers into int arrays, one per styleable name, for Android's
 * obtainStyledAttributes, which returns a TypedArray whose slots follow that array's order. Each
 * plain int constant named Array_attribute is the index of that attribute within its array, so a
 * value is read as typedArray.getDimension(R$styleable.CircleImageView_civ_border_width,
 * fallback). The arrays are declared final without values and are all built in the static
 * initializer when the class is first initialized. Many arrays repeat ids found in others, so one
 * attribute can be read through several groups.
 */
package com.github.obbelio.androidlibrary;

public final class R$styleable {
    /**
     * Holds a single attribute id, so its only index constant is 0.
     */
    public static final int[] AboutPreferenceCompat;
    /**
     * Index 0 into AboutPreferenceCompat; a TypedArray built from that array holds the html
     * attribute in this slot.
     */
    public static final int AboutPreferenceCompat_html = 0;
    public static final int[] ActionBar;
    public static final int[] ActionBarLayout;
    public static final int[] ActionMenuItemView;
    public static final int[] ActionMenuView;
    public static final int[] ActionMode;
    public static final int[] ActivityChooserView;
    public static final int[] AddFloatingActionButton;
    public static final int[] AlertDialog;
    public static final int[] AppCompatImageView;
    public static final int[] AppCompatSeekBar;
    public static final int[] AppCompatTextHelper;
    public static final int[] AppCompatTextView;
    /**
     * The largest array here; the R$attr values such as buttonStyle and colorAccent are found
     * inside it, so a theme read through this array has slots for them.
     */
    public static final int[] AppCompatTheme;
    public static final int[] BackgroundStyle;
    public static final int[] ButtonBarLayout;
    public static final int[] CheckBoxPreference;
    /**
     * The six CircleImageView_ constants below run 0 to 5, one per entry of its array, in the same
     * order.
     */
    public static final int[] CircleImageView;
    public static final int CircleImageView_civ_border_color = 0;
    public static final int CircleImageView_civ_border_overlay = 1;
    public static final int CircleImageView_civ_border_width = 2;
    public static final int CircleImageView_civ_fill_color = 3;
    /**
     * The shadow attributes take the last two slots, 4 and 5, matching ids 2130969540 and
     * 2130969541 at the end of the array.
     */
    public static final int CircleImageView_shadow_color = 4;
    public static final int CircleImageView_shadow_size = 5;
    /**
     * Its array has 21 entries, matched by indices 0 through 20; for example CircularSeekBar_max
     * is 9, so it reads the tenth entry, id 2130969343.
     */
    public static final int[] CircularSeekBar;
    public static final int CircularSeekBar_circle_color = 0;
    public static final int CircularSeekBar_circle_fill = 1;
    public static final int CircularSeekBar_circle_progress_color = 2;
    public static final int CircularSeekBar_circle_stroke_width = 3;
    public static final int CircularSeekBar_circle_x_radius = 4;
    public static final int CircularSeekBar_circle_y_radius = 5;
    public static final int CircularSeekBar_end_angle = 6;
    public static final int CircularSeekBar_lock_enabled = 7;
    public static final int CircularSeekBar_maintain_equal_circle = 8;
    public static final int CircularSeekBar_max = 9;
    public static final int CircularSeekBar_move_outside_circle = 10;
    public static final int CircularSeekBar_pointer_alpha_ontouch = 11;
    public static final int CircularSeekBar_pointer_color = 12;
    public static final int CircularSeekBar_pointer_halo_border_width = 13;
    public static final int CircularSeekBar_pointer_halo_color = 14;
    public static final int CircularSeekBar_pointer_halo_color_ontouch = 15;
    public static final int CircularSeekBar_pointer_halo_width = 16;
    public static final int CircularSeekBar_pointer_radius = 17;
    public static final int CircularSeekBar_progress = 18;
    public static final int CircularSeekBar_start_angle = 19;
    /**
     * Index 20 is the last slot; adding or reordering entries in the array without changing these
     * indices would make them read the wrong attribute.
     */
    public static final int CircularSeekBar_use_custom_radii = 20;
    public static final int[] ColorStateListItem;
    public static final int[] CompoundButton;
    public static final int[] DialogPreference;
    public static final int[] DrawerArrowToggle;
    public static final int[] FloatingActionButton;
    public static final int[] FloatingActionsMenu;
    public static final int[] LinearLayoutCompat;
    /**
     * Its first id, 16842931, is also the only entry of ActionBarLayout, so that attribute sits at
     * index 0 in both arrays.
     */
    public static final int[] LinearLayoutCompat_Layout;
    public static final int[] ListPopupWindow;
    public static final int[] ListPreference;
    public static final int[] MediaRouteButton;
    public static final int[] MenuGroup;
    public static final int[] MenuItem;
    public static final int[] MenuView;
    public static final int[] MultiSelectListPreference;
    public static final int[] PopupWindow;
    public static final int[] PopupWindowBackgroundState;
    public static final int[] Preference;
    public static final int[] PreferenceFragmentCompat;
    public static final int[] PreferenceGroup;
    public static final int[] PreferenceImageView;
    public static final int[] PreferenceTheme;
    public static final int[] RecycleListView;
    public static final int[] RecyclerView;
    public static final int[] SearchView;
    public static final int[] SeekBarPreference;
    public static final int[] Spinner;
    public static final int[] SquareLinearLayout;
    /**
     * Index 0 into the one-entry SquareLinearLayout array.
     */
    public static final int SquareLinearLayout_maxChild = 0;
    public static final int[] SwitchCompat;
    public static final int[] SwitchPreferenceCompat;
    public static final int[] TextAppearance;
    public static final int[] Toolbar;
    public static final int[] View;
    public static final int[] ViewBackgroundHelper;
    public static final int[] ViewStubCompat;

    static {
        // Every array field is assigned here exactly once, as a final field declared without a
        // value must be; the block runs once, on first initialization of the class.
        AboutPreferenceCompat = new int[]{2130969115};
        // Ids are listed in ascending order, and the index constants count positions in that
        // order.
        ActionBar = new int[]{2130968650, 2130968657, 2130968658, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968899, 2130968924, 2130968925, 2130968963, 2130969095, 2130969102, 2130969110, 2130969111, 2130969128, 2130969142, 2130969165, 2130969283, 2130969411, 2130969472, 2130969492, 2130969493, 2130969620, 2130969624, 2130969745, 2130969758};
        ActionBarLayout = new int[]{16842931};
        ActionMenuItemView = new int[]{16843071};
        // Empty, so a lookup through it has no attribute slots, and no index constant points into
        // it.
        ActionMenuView = new int[0];
        // Starts with the same two ids as ActionBar, 2130968650 and 2130968657, so both arrays
        // hold those attributes at indices 0 and 1.
        ActionMode = new int[]{2130968650, 2130968657, 2130968793, 2130969095, 2130969624, 2130969758};
        ActivityChooserView = new int[]{2130968990, 2130969148};
        AddFloatingActionButton = new int[]{2130969028};
        AlertDialog = new int[]{16842994, 2130968714, 2130968715, 2130969271, 2130969272, 2130969407, 2130969557, 2130969572};
        AppCompatImageView = new int[]{16843033, 2130969594, 2130969743, 2130969744};
        AppCompatSeekBar = new int[]{16843074, 2130969738, 2130969739, 2130969740};
        AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        AppCompatTextView = new int[]{16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968941, 2130968942, 2130968943, 2130968944, 2130968946, 2130968947, 2130968948, 2130968949, 2130968967, 2130969039, 2130969073, 2130969083, 2130969193, 2130969264, 2130969673, 2130969722};
        AppCompatTheme = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968613, 2130968621, 2130968622, 2130968623, 2130968624, 2130968642, 2130968688, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968717, 2130968718, 2130968735, 2130968745, 2130968807, 2130968808, 2130968809, 2130968811, 2130968812, 2130968813, 2130968814, 2130968831, 2130968833, 2130968844, 2130968870, 2130968915, 2130968920, 2130968921, 2130968927, 2130968932, 2130968953, 2130968955, 2130968959, 2130968960, 2130968962, 2130969110, 2130969140, 2130969267, 2130969268, 2130969269, 2130969270, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969438, 2130969439, 2130969440, 2130969471, 2130969473, 2130969498, 2130969500, 2130969501, 2130969502, 2130969529, 2130969534, 2130969536, 2130969537, 2130969587, 2130969588, 2130969637, 2130969696, 2130969698, 2130969699, 2130969700, 2130969702, 2130969703, 2130969704, 2130969705, 2130969711, 2130969712, 2130969760, 2130969761, 2130969764, 2130969765, 2130969804, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823};
        BackgroundStyle = new int[]{16843534, 2130969536};
        ButtonBarLayout = new int[]{2130968628};
        CheckBoxPreference = new int[]{16843247, 16843248, 16843249, 2130968923, 2130969630, 2130969631};
        // Six ids in the order the CircleImageView_ constants assume, border color at 0 through
        // shadow size at 5.
        CircleImageView = new int[]{2130968775, 2130968776, 2130968777, 2130968778, 2130969540, 2130969541};
        CircularSeekBar = new int[]{2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968977, 2130969282, 2130969287, 2130969343, 2130969406, 2130969463, 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969491, 2130969602, 2130969799};
        ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969189};
        CompoundButton = new int[]{16843015, 2130968712, 2130968719, 2130968720};
        DialogPreference = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968916, 2130968917, 2130968918, 2130968922, 2130969414, 2130969474};
        DrawerArrowToggle = new int[]{2130968639, 2130968640, 2130968667, 2130968806, 2130968945, 2130969089, 2130969586, 2130969726};
        FloatingActionButton = new int[]{16842766, 2130968659, 2130968660, 2130968687, 2130968963, 2130968980, 2130969014, 2130969015, 2130969021, 2130969022, 2130969023, 2130969025, 2130969029, 2130969030, 2130969031, 2130969101, 2130969114, 2130969350, 2130969489, 2130969514, 2130969542, 2130969545, 2130969553, 2130969794};
        FloatingActionsMenu = new int[]{2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969024, 2130969026, 2130969027};
        LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968925, 2130968930, 2130969355, 2130969552};
        LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        ListPopupWindow = new int[]{16843436, 16843437};
        ListPreference = new int[]{16842930, 16843256, 2130968981, 2130968982, 2130969796};
        MediaRouteButton = new int[]{16843071, 16843072, 2130969007, 2130969358};
        MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968630, 2130968854, 2130969135, 2130969136, 2130969419, 2130969550, 2130969767};
        MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969488, 2130969614};
        // The same four ids as the first four of ListPreference, so those attributes have equal
        // indices in both arrays.
        MultiSelectListPreference = new int[]{16842930, 16843256, 2130968981, 2130968982};
        PopupWindow = new int[]{16843126, 16843465, 2130969428};
        PopupWindowBackgroundState = new int[]{2130969603};
        Preference = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968625, 2130968627, 2130968909, 2130968913, 2130968968, 2130968970, 2130969087, 2130969128, 2130969133, 2130969154, 2130969185, 2130969195, 2130969426, 2130969453, 2130969535, 2130969548, 2130969574, 2130969629, 2130969745, 2130969813};
        PreferenceFragmentCompat = new int[]{16842994, 16843049, 16843050, 2130968626};
        PreferenceGroup = new int[]{16843239, 2130969149, 2130969427};
        PreferenceImageView = new int[]{16843039, 16843040, 2130969349, 2130969353};
        PreferenceTheme = new int[]{2130968731, 2130968919, 2130968956, 2130968961, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969533, 2130969635, 2130969636};
        RecycleListView = new int[]{2130969430, 2130969436};
        RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969198, 2130969513, 2130969585, 2130969595};
        SearchView = new int[]{16842970, 16843039, 16843296, 16843364, 2130968786, 2130968847, 2130968907, 2130969091, 2130969137, 2130969195, 2130969495, 2130969496, 2130969527, 2130969528, 2130969619, 2130969628, 2130969806};
        SeekBarPreference = new int[]{16842994, 16843062, 2130968620, 2130969373, 2130969532, 2130969555, 2130969793};
        Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969472};
        SquareLinearLayout = new int[]{2130969348};
        SwitchCompat = new int[]{16843044, 16843045, 16843074, 2130969556, 2130969593, 2130969633, 2130969634, 2130969638, 2130969732, 2130969733, 2130969734, 2130969773, 2130969780, 2130969781};
        // Its first three ids match those of CheckBoxPreference, and it also shares 2130968923,
        // 2130969630 and 2130969631 with that array, though at later positions.
        SwitchPreferenceCompat = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130968923, 2130969630, 2130969631, 2130969639, 2130969640};
        // Its last four ids, from 2130969073 to 2130969722, also appear in AppCompatTextView, at
        // different indices there.
        TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969073, 2130969083, 2130969673, 2130969722};
        Toolbar = new int[]{16842927, 16843072, 2130968713, 2130968794, 2130968795, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130969283, 2130969285, 2130969346, 2130969369, 2130969408, 2130969409, 2130969472, 2130969620, 2130969622, 2130969623, 2130969745, 2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969756, 2130969757};
        View = new int[]{16842752, 16842970, 2130969432, 2130969435, 2130969724};
        ViewBackgroundHelper = new int[]{16842964, 2130968659, 2130968660};
        // Shares 16842960 with MenuGroup and MenuItem, and 16842994 with AlertDialog, Preference
        // and others, each at its own position per array.
        ViewStubCompat = new int[]{16842960, 16842994, 16842995};
    }
}
