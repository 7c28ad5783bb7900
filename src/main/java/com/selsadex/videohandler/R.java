package com.selsadex.videohandler;

/**
 * Master Class for the R Class
 * 
 */
public final class R {
	public static final class attr {
		public static final int adSize = 0x7f01001f;
		public static final int adSizes = 0x7f010020;
		public static final int adUnitId = 0x7f010021;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_animation_style
		 */
		public static final int brightcove_animation_style = 0x7f010028;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_chrome_cast
		 */
		public static final int brightcove_chrome_cast = 0x7f010029;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_chrome_cast_image
		 */
		public static final int brightcove_chrome_cast_image = 0x7f01002a;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_closed_captions
		 */
		public static final int brightcove_closed_captions = 0x7f01002b;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_closed_captions_image
		 */
		public static final int brightcove_closed_captions_image = 0x7f01002c;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_enter_full_screen_image
		 */
		public static final int brightcove_enter_full_screen_image = 0x7f01002d;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_exit_full_screen_image
		 */
		public static final int brightcove_exit_full_screen_image = 0x7f01002e;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_full_screen
		 */
		public static final int brightcove_full_screen = 0x7f01002f;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_live
		 */
		public static final int brightcove_live = 0x7f010030;
		/**
		 * <p>
		 * May be a color value in the form of "<code>#<i>rgb</i></code>",
		 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or "
		 * <code>#<i>aarrggbb</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_marker_color
		 */
		public static final int brightcove_marker_color = 0x7f010031;
		/**
		 * <p>
		 * May be a floating point value, such as "<code>1.2</code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_marker_width
		 */
		public static final int brightcove_marker_width = 0x7f010032;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_pause_image
		 */
		public static final int brightcove_pause_image = 0x7f010033;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_play
		 */
		public static final int brightcove_play = 0x7f010034;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_play_image
		 */
		public static final int brightcove_play_image = 0x7f010035;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_rewind
		 */
		public static final int brightcove_rewind = 0x7f010036;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_rewind_image
		 */
		public static final int brightcove_rewind_image = 0x7f010037;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_seekbar
		 */
		public static final int brightcove_seekbar = 0x7f010038;
		/**
		 * <p>
		 * May be an integer value, such as "<code>100</code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#BrightcoveMediaController_brightcove_timeout
		 */
		public static final int brightcove_timeout = 0x7f010039;

		/**
		 * <p>
		 * May be an integer value, such as "<code>100</code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#LoadingImageView_imageAspectRatioAdjust
		 */
		public static final int imageAspectRatioAdjust = 0x7f010045;
		/**
		 * <p>
		 * May be a floating point value, such as "<code>1.2</code>".
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#LoadingImageView_imageAspectRatio
		 */
		public static final int imageAspectRatio = 0x7f010046;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 * @attr ref com.selsadex.videohandler.R.styleable#LoadingImageView_circleCrop
		 */
		public static final int circleCrop = 0x7f010047;
		
	}

	public static final class color {
		public static final int black_semi_trans = 0x7f0d000d;
		public static final int bmc_background = 0x7f0d000e;
		public static final int bmc_button = 0x7f0d000f;
		public static final int bmc_live = 0x7f0d0010;
		public static final int bmc_not_live = 0x7f0d0011;
		public static final int bmc_seekbar_buffered = 0x7f0d0012;
		public static final int bmc_seekbar_marker = 0x7f0d0013;
		public static final int bmc_seekbar_played = 0x7f0d0014;
		public static final int bmc_seekbar_thumb_center = 0x7f0d0015;
		public static final int bmc_seekbar_thumb_outside = 0x7f0d0016;
		public static final int bmc_seekbar_track = 0x7f0d0017;
		public static final int bmc_time_text = 0x7f0d0018;
		public static final int green_semi_trans = 0x7f0d0036;
		public static final int white = 0x7f0d0059;
		public static final int white_almost_opaque = 0x7f0d005a;
		public static final int white_semi_trans = 0x7f0d005b;

		public static final int common_action_bar_splitter = 0x7f0d0028;
		public static final int common_signin_btn_dark_text_default = 0x7f0d0029;
		public static final int common_signin_btn_dark_text_disabled = 0x7f0d002a;
		public static final int common_signin_btn_dark_text_focused = 0x7f0d002b;
		public static final int common_signin_btn_dark_text_pressed = 0x7f0d002c;
		public static final int common_signin_btn_default_background = 0x7f0d002d;
		public static final int common_signin_btn_light_text_default = 0x7f0d002e;
		public static final int common_signin_btn_light_text_disabled = 0x7f0d002f;
		public static final int common_signin_btn_light_text_focused = 0x7f0d0030;
		public static final int common_signin_btn_light_text_pressed = 0x7f0d0031;
		public static final int common_signin_btn_text_dark = 0x7f0d0065;
		public static final int common_signin_btn_text_light = 0x7f0d0066;
	}

	public static final class array {

		public static final int captioning_color_selector_titles = 0x7f0c0000;
		public static final int captioning_color_selector_values = 0x7f0c0001;
		public static final int captioning_edge_type_selector_titles = 0x7f0c0002;
		public static final int captioning_edge_type_selector_values = 0x7f0c0003;
		public static final int captioning_font_size_selector_titles = 0x7f0c0004;
		public static final int captioning_font_size_selector_values = 0x7f0c0005;
		public static final int captioning_opacity_selector_titles = 0x7f0c0006;
		public static final int captioning_opacity_selector_values = 0x7f0c0007;
		public static final int captioning_preset_selector_titles = 0x7f0c0008;
		public static final int captioning_preset_selector_values = 0x7f0c0009;
		public static final int captioning_typeface_selector_titles = 0x7f0c000a;
		public static final int captioning_typeface_selector_values = 0x7f0c000b;
	}

	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f080012;
		public static final int activity_vertical_margin = 0x7f080043;
		public static final int captioning_preview_height = 0x7f080007;
		public static final int fab_margin = 0x7f080052;

	}

	public static final class drawable {
		public static final int caption_background = 0x7f02005b;
		public static final int common_full_open_on_phone = 0x7f020081;
		public static final int common_ic_googleplayservices = 0x7f020082;
		public static final int default_scrubber_primary = 0x7f02009f;
		public static final int default_scrubber_progress_horizontal = 0x7f0200a0;
		public static final int default_scrubber_secondary = 0x7f0200a1;
		public static final int default_scrubber_thumb = 0x7f0200a2;
		public static final int default_scrubber_track = 0x7f0200a3;
		public static final int scrubber = 0x7f020121;
		public static final int transparency = 0x7f020135;
		public static final int transparency_tileable = 0x7f020136;
	}

	/**
	 * <p>
	 * The contents of this class are used to define the attributes used by
	 * Brightcove SDK.
	 * </p>
	 */
	public static final class styleable {
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_animation_style = 0;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_chrome_cast = 1;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_chrome_cast_image = 2;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_closed_captions = 3;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_closed_captions_image = 4;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_enter_full_screen_image = 5;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_exit_full_screen_image = 6;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_full_screen = 7;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_live = 8;
		/**
		 * <p>
		 * May be a color value in the form of "<code>#<i>rgb</i></code>",
		 * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or "
		 * <code>#<i>aarrggbb</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_marker_color = 9;
		/**
		 * <p>
		 * May be a floating point value, such as "<code>1.2</code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_marker_width = 10;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_pause_image = 11;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_play = 12;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_play_image = 13;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_rewind = 14;
		/**
		 * <p>
		 * May be a reference to another resource, in the form of
		 * "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>" or to a
		 * theme attribute in the form
		 * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_rewind_image = 15;
		/**
		 * <p>
		 * May be a boolean, which includes "true" and "false".
		 * </p>
		 * <p>
		 * This may also be a color at which the button should animate. Use the
		 * {@code #AARRGGBB} format.
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_seekbar = 16;
		/**
		 * <p>
		 * May be an integer value, such as "<code>100</code>".
		 * </p>
		 * 
		 */
		public static final int BrightcoveMediaController_brightcove_timeout = 17;
		/**
		 * <p>
		 * This symbol is the offset where the {@link #AdsAttrs_adSize}
		 * attribute's value can be found in the
		 * {@link #AdsAttrs} array.
		 * 
		 * @attr description Specifies the size of an ad.
		 */
		public static final int AdsAttrs_adSize = 0;
		/**
		 * <p>
		 * This symbol is the offset where the {@link #AdsAttrs_adSizes}
		 * attribute's value can be found in the
		 * {@link #AdsAttrs} array.
		 * 
		 * @attr description Specifies the sizes of ads that may appear in an
		 *      {@code com.google.ads.AdView}.
		 */
		public static final int AdsAttrs_adSizes = 1;
		/**
		 * <p>
		 * This symbol is the offset where the {@link #AdsAttrs_adUnitId}
		 * attribute's value can be found in the
		 * {@link #AdsAttrs} array.
		 * 
		 * @attr description Specifies the ad unit ID.
		 */
		public static final int AdsAttrs_adUnitId = 2;

		public static final int LoadingImageView_circleCrop = 0x00000002;
		public static final int LoadingImageView_imageAspectRatio = 0x00000001;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;

		public static final int[] AdsAttrs = { 0x7f01001f, 0x7f010020, 0x7f010021 };
		public static final int[] BrightcoveMediaController = { 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
				0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039 };
		public static final int[] LoadingImageView = { 0x7f010045, 0x7f010046, 0x7f010047 };
	}

	/**
	 * <p>
	 * The Theme class contains all the theme variables used for a customized
	 * Brightcove interface.
	 * </p>
	 */
	public static final class style {

		public static final int BorderlessButton = 0x7f0900b0;
		public static final int BrightcoveControlBar = 0x7f0900b1;
		public static final int BrightcoveSeekBar = 0x7f0900b2;

		public static final int Theme_IAPTheme = 0x7f0900f1;

		public static final int caption_text_bold = 0x7f09013c;
		public static final int caption_text_default = 0x7f09013d;
		public static final int caption_text_italic = 0x7f09013e;
	}

	public static final class xml {
		public static final int brightcove_captioning_settings = 0x7f050000;
	}

	public static final class string {

		public static final int app_name = 0x7f07006e;
		public static final int auth_google_play_services_client_facebook_display_name = 0x7f070070;
		public static final int auth_google_play_services_client_google_display_name = 0x7f070071;

		public static final int common_google_play_services_unknown_issue = 0x7f070022;
		public static final int common_open_on_phone = 0x7f07002a;
		public static final int common_android_wear_update_title = 0x7f07000f;
		public static final int common_android_wear_update_text = 0x7f07000e;
		public static final int common_android_wear_notification_needs_update_text = 0x7f07000d;

		public static final int common_google_play_services_network_error_title = 0x7f07001d;
		public static final int common_google_play_services_network_error_text = 0x7f07001c;
		public static final int common_google_play_services_invalid_account_title = 0x7f07001a;
		public static final int common_google_play_services_invalid_account_text = 0x7f070019;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f070021;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f070020;
		public static final int common_google_play_services_unsupported_title = 0x7f070024;
		public static final int common_google_play_services_unsupported_text = 0x7f070023;
		public static final int common_google_play_services_api_unavailable_text = 0x7f070010;
		public static final int common_google_play_services_enable_button = 0x7f070011;
		public static final int common_google_play_services_enable_text = 0x7f070012;
		public static final int common_google_play_services_enable_title = 0x7f070013;
		public static final int common_google_play_services_update_button = 0x7f070025;
		public static final int common_google_play_services_update_text = 0x7f070026;
		public static final int common_google_play_services_update_title = 0x7f070027;
		public static final int common_google_play_services_updating_text = 0x7f070028;
		public static final int common_google_play_services_updating_title = 0x7f070029;
		public static final int common_google_play_services_needs_enabling_title = 0x7f07001b;
		public static final int common_google_play_services_install_button = 0x7f070015;
		public static final int common_google_play_services_install_text_phone = 0x7f070016;
		public static final int common_google_play_services_install_text_tablet = 0x7f070017;
		public static final int common_google_play_services_install_title = 0x7f070018;
		public static final int common_google_play_services_notification_needs_update_title = 0x7f07001e;
		public static final int common_google_play_services_notification_ticker = 0x7f07001f;
		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070014;

		public static final int accept = 0x7f070048;
		public static final int create_calendar_message = 0x7f07009f;
		public static final int create_calendar_title = 0x7f0700a0;
		public static final int decline = 0x7f0700a1;
		public static final int store_picture_message = 0x7f07012e;
		public static final int store_picture_title = 0x7f07012f;

		public static final int brightcove_caption_selection = 0x7f070076;
		public static final int brightcove_captioning_title = 0x7f070077;
		public static final int brightcove_controls_captions = 0x7f070078;
		public static final int brightcove_controls_enter_full_screen = 0x7f070079;
		public static final int brightcove_controls_exit_full_screen = 0x7f07007a;
		public static final int brightcove_controls_live = 0x7f07007b;
		public static final int brightcove_controls_pause = 0x7f07007c;
		public static final int brightcove_controls_play = 0x7f07007d;
		public static final int brightcove_controls_rewind = 0x7f07007e;
		public static final int brightcove_settings = 0x7f07007f;

		public static final int captioning_background_color = 0x7f070080;

		public static final int captioning_background_opacity = 0x7f070081;
		public static final int captioning_custom_options_title = 0x7f070082;
		public static final int captioning_edge_color = 0x7f070083;
		public static final int captioning_edge_type = 0x7f070084;
		public static final int captioning_foreground_color = 0x7f070085;
		public static final int captioning_foreground_opacity = 0x7f070086;
		public static final int captioning_preset = 0x7f070087;
		public static final int captioning_preview_characters = 0x7f070088;
		public static final int captioning_preview_text = 0x7f070089;

		public static final int captioning_standard_options_title = 0x7f07008a;
		public static final int captioning_text_size = 0x7f07008b;
		public static final int captioning_typeface = 0x7f07008c;
		public static final int captioning_window_color = 0x7f07008d;
		public static final int captioning_window_opacity = 0x7f07008e;

		public static final int color_black = 0x7f070090;
		public static final int color_blue = 0x7f070091;
		public static final int color_custom = 0x7f070092;
		public static final int color_cyan = 0x7f070093;
		public static final int color_green = 0x7f070094;
		public static final int color_magenta = 0x7f070095;
		public static final int color_none = 0x7f070096;
		public static final int color_red = 0x7f070097;
		public static final int color_white = 0x7f070098;
		public static final int color_yellow = 0x7f070099;

		public static final int desc_captions = 0x7f0700a2;
		public static final int desc_enter_full_screen = 0x7f0700a3;
		public static final int desc_exit_full_screen = 0x7f0700a4;
		public static final int desc_live = 0x7f0700a5;
		public static final int desc_pause = 0x7f0700a6;
		public static final int desc_play = 0x7f0700a7;
		public static final int desc_rewind = 0x7f0700a8;
		
		public static final int time_placeholder = 0x7f070139;
		public static final int time_separator = 0x7f07013a;

	}

	public static final class layout {
		public static final int caption_block = 0x7f030022;
		public static final int caption_prefs_activity = 0x7f030023;
		public static final int captioning_preview = 0x7f030024;
		public static final int color_picker_item = 0x7f030027;
		public static final int default_media_controller = 0x7f030037;
		
		public static final int grid_picker_dialog = 0x7f03003c;
		public static final int preference_color = 0x7f03007c;
		public static final int preset_picker_item = 0x7f03007d;
		public static final int video_layout = 0x7f03008b;

	}

	public static final class id {
		public static final int brightcove_video_view = 0x7f0e0250;
		public static final int brightcove_control_bar = 0x7f0e00bc;
		public static final int captions = 0x7f0e0004;
		public static final int caption_prefs_frag = 0x7f0e009a;
		public static final int caption_block = 0x7f0e0098;
		public static final int caption_text = 0x7f0e0099;
		public static final int color_preview = 0x7f0e01e9;
		public static final int color_swatch = 0x7f0e00a3;
		public static final int current_time = 0x7f0e0005;
		public static final int end_time = 0x7f0e0006;
		public static final int full_screen = 0x7f0e0007;
		public static final int live = 0x7f0e0009;
		public static final int none = 0x7f0e0019;
		public static final int one_line_spacer = 0x7f0e000a;
		public static final int play = 0x7f0e000b;
		public static final int progressBar = 0x7f0e009f;
		public static final int preview = 0x7f0e01ea;
		public static final int preview_text = 0x7f0e009c;
		public static final int preview_viewport = 0x7f0e009b;
		public static final int properties_fragment = 0x7f0e009d;
		public static final int rewind = 0x7f0e000e;
		public static final int seek_bar = 0x7f0e000f;
		public static final int summary = 0x7f0e00a4;
		public static final int time_separator = 0x7f0e0011;
		public static final int two_line_spacer = 0x7f0e0012;
		public static final int adjust_height = 0x7f0e0021;
		public static final int adjust_width = 0x7f0e0022;
	}

	public static final class integer {
		public static final int default_animation_timeout = 0x7f0b0004;
		public static final int google_play_services_version = 0x7f0b0005;
	}
	
}
