package com.tradplus.ads.maticoo;

public final class R {
   private R() {
   }

   public static final class anim {
      public static int zmaticoo_slide_in_left = 2130772010;
      public static int zmaticoo_slide_out_right = 2130772011;

      private anim() {
      }
   }

   public static final class bool {
      public static int exported_flag = 2131034117;

      private bool() {
      }
   }

   public static final class color {
      public static int zmaticoo_native_text_color = 2131099943;
      public static int zmaticoo_native_text_color_2 = 2131099944;

      private color() {
      }
   }

   public static final class drawable {
      public static int core_icon_close = 2131231036;
      public static int core_loading = 2131231037;
      public static int tp_icon = 2131231491;
      public static int zmaticoo_bg_ad_skip = 2131231615;
      public static int zmaticoo_ic_arrow_left = 2131231616;
      public static int zmaticoo_ic_close = 2131231617;
      public static int zmaticoo_ic_close_countdown = 2131231618;
      public static int zmaticoo_ic_close_small = 2131231619;
      public static int zmaticoo_ic_logo = 2131231620;
      public static int zmaticoo_ic_logo_small = 2131231621;
      public static int zmaticoo_ic_native_close = 2131231622;
      public static int zmaticoo_native_action_btn_background = 2131231623;
      public static int zmaticoo_text_bg_native_close_reason = 2131231624;

      private drawable() {
      }
   }

   public static final class id {
      public static int btn_ad_action = 2131361966;
      public static int btn_close = 2131361969;
      public static int iv_ad_close = 2131362435;
      public static int iv_ad_icon = 2131362436;
      public static int iv_ad_skip = 2131362437;
      public static int iv_ad_skip_countdown = 2131362438;
      public static int iv_close_reason_back = 2131362441;
      public static int layout_ad_close = 2131362446;
      public static int layout_ad_root = 2131362448;
      public static int layout_close_reason_title = 2131362449;
      public static int layout_video_container = 2131362453;
      public static int layout_webview_container = 2131362454;
      public static int tp_drag_buttom = 2131362804;
      public static int tp_layout_info = 2131362856;
      public static int tp_policy_agree_view = 2131362875;
      public static int tp_policy_content_view = 2131362876;
      public static int tp_policy_loading_view = 2131362877;
      public static int tp_policy_reject_view = 2131362878;
      public static int tp_policy_webview_area = 2131362879;
      public static int tp_tips = 2131362885;
      public static int tp_tx_appname = 2131362892;
      public static int tv_ad_body = 2131362901;
      public static int tv_ad_close_countdown = 2131362902;
      public static int tv_ad_headline = 2131362903;
      public static int tv_close_inappropriate = 2131362904;
      public static int tv_close_not_interested = 2131362905;
      public static int tv_close_repeat = 2131362906;
      public static int tv_close_title = 2131362907;
      public static int tv_native_close_title = 2131362913;
      public static int view_media = 2131362935;

      private id() {
      }
   }

   public static final class layout {
      public static int tp_layout_adinfo = 2131558778;
      public static int tp_layout_consent = 2131558779;
      public static int tp_layout_drap = 2131558780;
      public static int tp_privace_policy_layout = 2131558787;
      public static int zmaticoo_activity_ads = 2131558790;
      public static int zmaticoo_activity_interstitial_banner = 2131558791;
      public static int zmaticoo_activity_splash_banner = 2131558792;
      public static int zmaticoo_layout_close_reason = 2131558793;
      public static int zmaticoo_layout_close_reason_small = 2131558794;
      public static int zmaticoo_layout_closed = 2131558795;
      public static int zmaticoo_layout_closed_small = 2131558796;
      public static int zmaticoo_layout_native_medium = 2131558797;

      private layout() {
      }
   }

   public static final class raw {
      public static int omsdk_v1 = 2131820556;

      private raw() {
      }
   }

   public static final class string {
      public static int zmaticoo_ad_close_reason_inappropriate = 2131886578;
      public static int zmaticoo_ad_close_reason_not_interested = 2131886579;
      public static int zmaticoo_ad_close_reason_not_interested_short = 2131886580;
      public static int zmaticoo_ad_close_reason_title = 2131886581;
      public static int zmaticoo_ad_closed_tip = 2131886582;
      public static int zmaticoo_ad_closed_title = 2131886583;
      public static int zmaticoo_ad_skip = 2131886584;
      public static int zmaticoo_ad_skip_after = 2131886585;
      public static int zmaticoo_native_ad_close_reason_repeat = 2131886586;

      private string() {
      }
   }

   public static final class xml {
      public static int tp_network_security_config = 2132082695;
      public static int zm_network_security_config = 2132082697;

      private xml() {
      }
   }
}
