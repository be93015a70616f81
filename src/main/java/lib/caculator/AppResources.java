/*
 * Groups int constants into two nested holder classes, LayoutIds and ViewIds, so other code can
 * refer to each number by name instead of writing the literal. Nothing here runs. Every member is
 * a static final int set from a literal, which Java treats as a compile-time constant and copies
 * into each class that reads it, so a changed value reaches callers only after they are
 * recompiled. The two classes draw from separate numeric ranges, so no value appears in both.
 * Within each class the values rise in declaration order with gaps, so no two names in a class
 * share a value.
 */
package lib.caculator;

public final class AppResources {
    /**
     * Holds 37 constants from 2131296256 up to 2131296314. Because the numbers skip values, an id
     * cannot be found by adding an offset to a neighbouring one, so code that needs an id has to
     * read the named field.
     */
    public static final class LayoutIds {
        public static final int abc_action_bar_title_item = 2131296256;
        public static final int abc_action_bar_up_container = 2131296257;
        /**
         * The value 2131296258 is skipped between the previous entry and this one, and no constant
         * in this class holds it.
         */
        public static final int abc_action_menu_item_layout = 2131296259;
        public static final int abc_action_menu_layout = 2131296260;
        public static final int abc_action_mode_bar = 2131296261;
        public static final int abc_action_mode_close_item_material = 2131296262;
        public static final int abc_activity_chooser_view = 2131296263;
        public static final int abc_activity_chooser_view_list_item = 2131296264;
        public static final int abc_alert_dialog_button_bar_material = 2131296265;
        public static final int abc_alert_dialog_material = 2131296266;
        public static final int abc_alert_dialog_title_material = 2131296267;
        public static final int abc_dialog_title_material = 2131296268;
        public static final int abc_expanded_menu_layout = 2131296269;
        public static final int abc_list_menu_item_checkbox = 2131296270;
        public static final int abc_list_menu_item_icon = 2131296271;
        public static final int abc_list_menu_item_layout = 2131296272;
        public static final int abc_list_menu_item_radio = 2131296273;
        public static final int abc_popup_menu_header_item_layout = 2131296274;
        public static final int abc_popup_menu_item_layout = 2131296275;
        public static final int abc_screen_content_include = 2131296276;
        public static final int abc_screen_simple = 2131296277;
        public static final int abc_screen_simple_overlay_action_mode = 2131296278;
        public static final int abc_screen_toolbar = 2131296279;
        public static final int abc_search_dropdown_item_icons_2line = 2131296280;
        public static final int abc_search_view = 2131296281;
        public static final int abc_select_dialog_material = 2131296282;
        public static final int activity_lib_main = 2131296283;
        /**
         * The values jump from 2131296283 to 2131296296, so the twelve values from 2131296284 to
         * 2131296295 belong to no name here.
         */
        public static final int notification_action = 2131296296;
        public static final int notification_action_tombstone = 2131296297;
        /**
         * The values 2131296298 through 2131296303 are not held by any name in this class, so this
         * entry is six past the one before it.
         */
        public static final int notification_template_custom_big = 2131296304;
        public static final int notification_template_icon_group = 2131296305;
        /**
         * The values 2131296306 to 2131296308 are skipped before this entry.
         */
        public static final int notification_template_part_chronometer = 2131296309;
        public static final int notification_template_part_time = 2131296310;
        public static final int select_dialog_item_material = 2131296311;
        public static final int select_dialog_multichoice_material = 2131296312;
        public static final int select_dialog_singlechoice_material = 2131296313;
        public static final int support_simple_spinner_dropdown_item = 2131296314;
    }

    /**
     * Holds 94 constants from 2131165185 up to 2131165325, ascending with gaps. The whole range
     * lies below the smallest LayoutIds value, so a value taken from one class never equals a
     * value from the other when both are compared as plain ints.
     */
    public static final class ViewIds {
        public static final int action_bar = 2131165185;
        public static final int action_bar_activity_content = 2131165186;
        public static final int action_bar_container = 2131165187;
        public static final int action_bar_root = 2131165188;
        public static final int action_bar_spinner = 2131165189;
        public static final int action_bar_subtitle = 2131165190;
        public static final int action_bar_title = 2131165191;
        public static final int action_container = 2131165192;
        public static final int action_context_bar = 2131165193;
        public static final int action_divider = 2131165194;
        public static final int action_image = 2131165195;
        public static final int action_menu_divider = 2131165196;
        public static final int action_menu_presenter = 2131165197;
        public static final int action_mode_bar = 2131165198;
        public static final int action_mode_bar_stub = 2131165199;
        public static final int action_mode_close_button = 2131165200;
        public static final int action_text = 2131165201;
        public static final int actions = 2131165202;
        public static final int activity_chooser_view_content = 2131165203;
        public static final int add = 2131165204;
        public static final int alertTitle = 2131165205;
        /**
         * The values 2131165206 to 2131165208 have no name, so bottom is not alertTitle plus one.
         */
        public static final int bottom = 2131165209;
        public static final int buttonPanel = 2131165212;
        public static final int checkbox = 2131165216;
        public static final int chronometer = 2131165217;
        public static final int contentPanel = 2131165230;
        public static final int custom = 2131165231;
        public static final int customPanel = 2131165232;
        public static final int decor_content_parent = 2131165233;
        public static final int default_activity_button = 2131165234;
        public static final int edit_query = 2131165237;
        public static final int end = 2131165238;
        public static final int expand_activities_button = 2131165240;
        public static final int expanded_menu = 2131165241;
        public static final int home = 2131165242;
        public static final int icon = 2131165244;
        public static final int icon_group = 2131165245;
        public static final int image = 2131165249;
        public static final int info = 2131165250;
        public static final int left = 2131165253;
        /**
         * line1 and line3 hold the consecutive values 2131165254 and 2131165255, so the numeric
         * step between names does not follow the digits in them.
         */
        public static final int line1 = 2131165254;
        public static final int line3 = 2131165255;
        public static final int listMode = 2131165256;
        public static final int list_item = 2131165257;
        public static final int multiply = 2131165261;
        public static final int none = 2131165264;
        public static final int normal = 2131165265;
        public static final int notification_background = 2131165266;
        public static final int notification_main_column = 2131165267;
        public static final int notification_main_column_container = 2131165268;
        public static final int parentPanel = 2131165271;
        public static final int progress_circular = 2131165273;
        public static final int progress_horizontal = 2131165274;
        public static final int radio = 2131165275;
        public static final int right = 2131165276;
        public static final int right_icon = 2131165277;
        public static final int right_side = 2131165278;
        public static final int screen = 2131165279;
        public static final int scrollIndicatorDown = 2131165280;
        public static final int scrollIndicatorUp = 2131165281;
        public static final int scrollView = 2131165282;
        public static final int search_badge = 2131165283;
        public static final int search_bar = 2131165284;
        public static final int search_button = 2131165285;
        public static final int search_close_btn = 2131165286;
        public static final int search_edit_frame = 2131165287;
        public static final int search_go_btn = 2131165288;
        public static final int search_mag_icon = 2131165289;
        public static final int search_plate = 2131165290;
        public static final int search_src_text = 2131165291;
        public static final int search_voice_btn = 2131165292;
        public static final int select_dialog_listview = 2131165293;
        public static final int shortcut = 2131165294;
        public static final int spacer = 2131165299;
        public static final int split_action_bar = 2131165300;
        /**
         * src_atop, src_in and src_over hold the three consecutive values 2131165301 to
         * 2131165303. Like every field here they are plain ints with no type of their own, so
         * passing one where a LayoutIds constant is expected still compiles.
         */
        public static final int src_atop = 2131165301;
        public static final int src_in = 2131165302;
        public static final int src_over = 2131165303;
        public static final int submenuarrow = 2131165306;
        public static final int submit_area = 2131165307;
        public static final int tabMode = 2131165308;
        /**
         * text and text2 are consecutive values, 2131165309 and 2131165310.
         */
        public static final int text = 2131165309;
        public static final int text2 = 2131165310;
        public static final int textSpacerNoButtons = 2131165311;
        public static final int textSpacerNoTitle = 2131165312;
        public static final int time = 2131165313;
        public static final int title = 2131165314;
        public static final int titleDividerNoCustom = 2131165315;
        public static final int title_template = 2131165316;
        public static final int top = 2131165317;
        public static final int topPanel = 2131165318;
        public static final int up = 2131165321;
        public static final int webview = 2131165323;
        public static final int wrap_content = 2131165325;
    }
}
