/*
 * Maps symbolic dimension names to integer resource IDs that code passes to the Android resource
 * system to look up sizes at runtime; the class holds no state or logic, only constants. Every
 * field is a static final int literal, so the Java compiler copies its value into each class that
 * references it, and editing a number here without recompiling those callers leaves them using the
 * old ID. The IDs run from 2131296256 up to 2131296346, and their numeric order does not follow
 * declaration order.
 */
package com.mivinex.lvban;

public final class R$dimen {
	
	/**
	 * Lowest ID in this class; the entries in this group count upward from it by one, so the
	 * progress bar size at 2131296258 is two above it.
	 */
	public static final int abc_action_bar_default_height_material = 2131296256;	
	
	public static final int abc_action_bar_default_padding_material = 2131296257;	

	public static final int abc_action_bar_progress_bar_size = 2131296258;	
	
	public static final int abc_text_size_subtitle_material_toolbar = 2131296259;	
	
	public static final int abc_text_size_title_material_toolbar = 2131296260;	
	
	public static final int abc_config_prefDialogWidth = 2131296261;	
	
	public static final int abc_search_view_text_min_width = 2131296262;	
	/**
	 * The major and minor dialog pairs are not numbered as declared: the heights take 2131296263
	 * and 2131296264 and the widths take 2131296265 and 2131296266, so a lookup must go by field
	 * name, not by position.
	 */
	public static final int dialog_fixed_width_major = 2131296265;	
	public static final int dialog_fixed_height_major = 2131296263;	
	public static final int dialog_fixed_width_minor = 2131296266;	
	public static final int dialog_fixed_height_minor = 2131296264;	
	
	/**
	 * These two IDs, 2131296275 and 2131296276, come after the action button entries declared
	 * below them, so position in this file says nothing about the value.
	 */
	public static final int abc_control_inset_material = 2131296275;	
	public static final int abc_control_padding_material = 2131296276;	

	public static final int abc_action_bar_icon_vertical_padding_material = 2131296267;	
	public static final int abc_action_bar_stacked_max_height = 2131296268;	
	
	public static final int abc_action_bar_stacked_tab_max_width = 2131296269;	
	
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296270;	
	
	public static final int abc_action_bar_subtitle_top_margin_material = 2131296271;	
	
	public static final int abc_action_button_min_width_material = 2131296273;	
	
	public static final int abc_action_button_min_width_overflow_material = 2131296274;	
	
	public static final int abc_action_button_min_height_material = 2131296272;	
	
	/**
	 * Display sizes count down as the ID falls: display_4 is 2131296289 and display_1 is
	 * 2131296286, three lower, while headline follows at 2131296290.
	 */
	public static final int abc_text_size_display_4_material = 2131296289;	
	public static final int abc_text_size_display_3_material = 2131296288;	
	public static final int abc_text_size_display_2_material = 2131296287;	
	public static final int abc_text_size_display_1_material = 2131296286;	
	public static final int abc_text_size_headline_material = 2131296290;	
	public static final int abc_text_size_title_material = 2131296296;	
	public static final int abc_text_size_subhead_material = 2131296295;	
	public static final int abc_text_size_body_2_material = 2131296283;	
	public static final int abc_text_size_body_1_material = 2131296282;	
	public static final int abc_text_size_caption_material = 2131296285;	
	public static final int abc_text_size_button_material = 2131296284;	
	public static final int abc_panel_menu_list_width = 2131296280;	
	
	public static final int abc_search_view_preferred_width = 2131296281;	
	public static final int abc_dropdownitem_text_padding_left = 2131296278;	
	public static final int abc_dropdownitem_text_padding_right = 2131296279;	
	
	public static final int abc_dropdownitem_icon_width = 2131296277;	
	public static final int abc_text_size_large_material = 2131296291;	
	public static final int abc_text_size_medium_material = 2131296292;	
	public static final int abc_text_size_menu_material = 2131296293;	
	public static final int abc_text_size_small_material = 2131296294;	
	/**
	 * The light and dark variants also swap order: the dark entry, 2131296311, is one below the
	 * light one at 2131296312.
	 */
	public static final int disabled_alpha_material_light = 2131296312;	
	public static final int disabled_alpha_material_dark = 2131296311;	
	
	public static final int indicators_margin = 2131296314;	
	public static final int activity_padding = 2131296298;	
	public static final int activity_horizontal_margin = 2131296297;	
	public static final int activity_vertical_margin = 2131296299;	
	
	public static final int indicators_size = 2131296315;	
	
	public static final int title_text_btn_size = 2131296340;	
	public static final int title_btn_size = 2131296339;	
	
	// top list 
	public static final int top_icon_margin = 2131296341;	
	/**
	 * This size entry belongs to the top list group that starts with top_icon_margin at
	 * 2131296341; it and the divider follow at 2131296342 and 2131296343.
	 */
	public static final int top_icon_size = 2131296342;	
	public static final int top_list_divider = 2131296343;	
	
	public static final int msg_head_size = 2131296330;	
	public static final int msg_tab_radius = 2131296331;	
	
	public static final int photo_corner_radius = 2131296332;
	public static final int text_minimum = 2131296337;
	
	/**
	 * Numbered by name rather than by size, in alphabetical order: large 2131296334, medium
	 * 2131296335, micro 2131296336, minimum 2131296337, small 2131296338.
	 */
	public static final int text_small = 2131296338;	
	public static final int text_medium = 2131296335;	
	public static final int text_large = 2131296334;	
	public static final int text_micro = 2131296336;	
	
	public static final int auth_divider_margin_left = 2131296300;	
	public static final int auth_icon_margin = 2131296301;	
	public static final int auth_icon_margin_left = 2131296302;	
	public static final int auth_input_height = 2131296303;	
	public static final int auth_margin_top = 2131296304;	
	
	public static final int circle_divider_size = 2131296305;	
	
	public static final int date_filter_offset = 2131296306;	
	public static final int date_filter_width = 2131296307;	
	public static final int date_photo_width = 2131296308;	
	public static final int date_theme_height = 2131296309;	
	public static final int date_theme_item_height = 2131296310;	
	
	public static final int fs_action_delta = 2131296313;	
	
	public static final int info_guard_head_size = 2131296316;	
	public static final int info_head_bg = 2131296317;	
	public static final int info_head_bg_small = 2131296318;	
	public static final int info_head_size = 2131296319;	
	public static final int info_head_small_size = 2131296320;	
	
	public static final int item_album_space = 2131296321;	
	public static final int item_album_switch_margin = 2131296322;	
	public static final int item_album_switch_width = 2131296323;	
	public static final int item_albumly_padding = 2131296324;	
	public static final int item_dicovery_height = 2131296325;	
	public static final int item_marginTop = 2131296326;	
	public static final int item_match_list_padding = 2131296327;	
	public static final int item_slide_width = 2131296328;	
	
	public static final int match_photo_width = 2131296329;	
	public static final int star_width = 2131296333;	
	
	/**
	 * The class's highest IDs end here at 2131296346, which is 90 above the first entry, and the
	 * three grid entries take consecutive values.
	 */
	public static final int user_grid_padding = 2131296344;	
	public static final int user_grid_padding_Bottom = 2131296345;	
	public static final int user_grid_spacing = 2131296346;	
}
