/*
 * Lists named int IDs in the same two forms as the other ID tables: inline compile-time constants
 * and blank finals assigned in the static block. Values 2131623982 through 2131624008 are used
 * without gaps in declaration order, and two further IDs sit higher up.
 */
package app.resources;

public final class StringIds {

    public static final int abc_action_bar_home_description = 2131623982;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131623984;
    public static final int abc_action_mode_done = 2131623985;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = 2131623987;
    public static final int abc_capital_off = 2131623988;
    public static final int abc_capital_on = 2131623989;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    /**
     * Declared between the shift and sym labels, and its value 2131623997 likewise lies between
     * theirs, even though the static block assigns it after abc_prepend_shortcut_label.
     */
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131624000;
    public static final int abc_searchview_description_clear = 2131624001;
    public static final int abc_searchview_description_query = 2131624002;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131624004;
    public static final int abc_searchview_description_voice = 2131624005;
    public static final int abc_shareactionprovider_share_with = 2131624006;
    public static final int abc_shareactionprovider_share_with_application = 2131624007;
    public static final int abc_toolbar_collapse_description = 2131624008;
    /**
     * Jumps to 2131624079. The last two fields, 2131624079 and 2131624081, are not adjacent to
     * each other.
     */
    public static final int search_menu_title = 2131624079;
    public static final int status_bar_notification_info_overflow = 2131624081;

    // Assigned at class initialization, so these are not inlined as compile-time constants
    static {
        abc_action_bar_up_description = 2131623983;
        abc_activity_chooser_view_see_all = 2131623986;
        abc_menu_alt_shortcut_label = 2131623990;
        abc_menu_ctrl_shortcut_label = 2131623991;
        abc_menu_delete_shortcut_label = 2131623992;
        abc_menu_enter_shortcut_label = 2131623993;
        abc_menu_function_shortcut_label = 2131623994;
        abc_menu_meta_shortcut_label = 2131623995;
        abc_menu_shift_shortcut_label = 2131623996;
        abc_menu_sym_shortcut_label = 2131623998;
        abc_prepend_shortcut_label = 2131623999;
        // Placed out of declaration order, which is allowed because assignment order in this block
        // has no effect: each field is assigned once and no assignment reads another field.
        abc_menu_space_shortcut_label = 2131623997;
        abc_searchview_description_search = 2131624003;
    }
}
