package com.obtaria.sdk;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 2130903264;

    public static final int fontProviderAuthority = 2130903266;

    public static final int fontProviderCerts = 2130903267;

    public static final int fontProviderFetchStrategy = 2130903268;

    public static final int fontProviderFetchTimeout = 2130903269;

    public static final int fontProviderPackage = 2130903270;

    public static final int fontProviderQuery = 2130903271;

    public static final int fontStyle = 2130903272;

    public static final int fontWeight = 2130903274;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2130968576;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 2131034388;

    public static final int notification_icon_bg_color = 2131034389;

    public static final int ripple_material_light = 2131034413;

    public static final int secondary_text_default_material_light = 2131034418;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131099733;

    public static final int compat_button_inset_vertical_material = 2131099734;

    public static final int compat_button_padding_horizontal_material = 2131099735;

    public static final int compat_button_padding_vertical_material = 2131099736;

    public static final int compat_control_corner_material = 2131099737;

    public static final int notification_action_icon_size = 2131099892;

    public static final int notification_action_text_size = 2131099893;

    public static final int notification_big_circle_margin = 2131099894;

    public static final int notification_content_margin_start = 2131099895;

    public static final int notification_large_icon_height = 2131099896;

    public static final int notification_large_icon_width = 2131099897;

    public static final int notification_main_column_padding_top = 2131099898;

    public static final int notification_media_narrow_margin = 2131099899;

    public static final int notification_right_icon_size = 2131099900;

    public static final int notification_right_side_padding_top = 2131099901;

    public static final int notification_small_icon_background_padding = 2131099902;

    public static final int notification_small_icon_size_as_large = 2131099903;

    public static final int notification_subtext_size = 2131099904;

    public static final int notification_top_pad = 2131099905;

    public static final int notification_top_pad_large_text = 2131099906;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 2131166001;

    public static final int notification_bg = 2131166002;

    public static final int notification_bg_low = 2131166003;

    public static final int notification_bg_low_normal = 2131166004;

    public static final int notification_bg_low_pressed = 2131166005;

    public static final int notification_bg_normal = 2131166006;

    public static final int notification_bg_normal_pressed = 2131166007;

    public static final int notification_icon_background = 2131166008;

    public static final int notification_template_icon_bg = 2131166009;

    public static final int notification_template_icon_low_bg = 2131166010;

    public static final int notification_tile_bg = 2131166011;

    public static final int notify_panel_notification_icon_bg = 2131166012;

    public static final int xyx_dialog_bg = 2131166113;

    public static final int xyx_dialog_bottom_bg = 2131166114;

    public static final int xyx_dialog_btn_left_selector = 2131166115;

    public static final int xyx_dialog_btn_one_selector = 2131166116;

    public static final int xyx_dialog_btn_right_selector = 2131166117;

    public static final int xyx_view_toast_bg = 2131166118;

    public static final int xyx_web_error1 = 2131166119;

    public static final int xyx_web_refresh_btn = 2131166120;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 2131230779;

    public static final int action_divider = 2131230781;

    public static final int action_image = 2131230782;

    public static final int action_text = 2131230789;

    public static final int actions = 2131230790;

    public static final int async = 2131230815;

    public static final int bg = 2131230831;

    public static final int blocking = 2131230832;

    public static final int chronometer = 2131230881;

    public static final int forever = 2131231027;

    public static final int icon = 2131231066;

    public static final int icon_group = 2131231067;

    public static final int info = 2131231083;

    public static final int italic = 2131231090;

    public static final int line1 = 2131232006;

    public static final int line3 = 2131232007;

    public static final int normal = 2131232125;

    public static final int notification_background = 2131232126;

    public static final int notification_main_column = 2131232127;

    public static final int notification_main_column_container = 2131232128;

    public static final int right_icon = 2131232222;

    public static final int right_side = 2131232223;

    public static final int tag_transition_group = 2131232378;

    public static final int text = 2131232384;

    public static final int text2 = 2131232386;

    public static final int time = 2131232395;

    public static final int title = 2131232400;

    public static final int xyx_dialog_btn = 2131232588;

    public static final int xyx_dialog_btn_left = 2131232589;

    public static final int xyx_dialog_btn_right = 2131232590;

    public static final int xyx_dialog_content = 2131232591;

    public static final int xyx_dialog_title = 2131232592;

    public static final int xyx_toast_text = 2131232593;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 2131296262;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 2131427761;

    public static final int notification_action_tombstone = 2131427762;

    public static final int notification_template_custom_big = 2131427763;

    public static final int notification_template_icon_group = 2131427764;

    public static final int notification_template_part_chronometer = 2131427765;

    public static final int notification_template_part_time = 2131427766;

    public static final int xyx_dialog_normal = 2131427822;

    public static final int xyx_dialog_normal_notitle = 2131427823;

    public static final int xyx_dialog_notitle_onebtn = 2131427824;

    public static final int xyx_view_toast = 2131427825;
  }

  public static final class raw {
    private raw() {}

    public static final int keep = 2131623936;

    public static final int xyx_loading1 = 2131623952;
  }

  public static final class string {
    private string() {}

    public static final int status_bar_notification_info_overflow = 2131689849;
  }

  public static final class style {
    private style() {}

    public static final int NonWifiWarnDialog = 2131755207;

    public static final int TextAppearance_Compat_Notification = 2131755297;

    public static final int TextAppearance_Compat_Notification_Info = 2131755298;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131755299;

    public static final int TextAppearance_Compat_Notification_Time = 2131755300;

    public static final int TextAppearance_Compat_Notification_Title = 2131755301;

    public static final int Widget_Compat_NotificationActionContainer = 2131755412;

    public static final int Widget_Compat_NotificationActionText = 2131755413;

    public static final int XYXDialog = 2131755414;

    public static final int XYXDialogStyle = 2131755415;

    public static final int XYXDialogStyle_Background = 2131755416;

    public static final int XYXDialogStyle_Divider = 2131755417;

    public static final int XYXDialogStyle_HasTitleContent = 2131755418;

    public static final int XYXDialogStyle_LeftBtn = 2131755419;

    public static final int XYXDialogStyle_NoTitleContent = 2131755420;

    public static final int XYXDialogStyle_OneBtn = 2131755421;

    public static final int XYXDialogStyle_OneBtnContainer = 2131755422;

    public static final int XYXDialogStyle_RightBtn = 2131755423;

    public static final int XYXDialogStyle_Title = 2131755424;

    public static final int XYXDialogStyle_TwoBtnContainer = 2131755425;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = new int[] {
      2130903266,
      2130903267,
      2130903268,
      2130903269,
      2130903270,
      2130903271,
    };

    public static final int[] FontFamilyFont = new int[] {
      16844082,
      16844083,
      16844095,
      16844143,
      16844144,
      2130903264,
      2130903272,
      2130903273,
      2130903274,
      2130903721,
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;
  }

  public static final class xml {
    private xml() {}

    public static final int xyx_file_paths = 2131886096;

    public static final int xyx_network_security_config = 2131886097;
  }
}
