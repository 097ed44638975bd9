package com.gartaza.app;

/**
 * Typed resource references for the shipped GartaZa UI.
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f090002;
        public static int widget_daily_plan_description = 0x7f09005e;
        public static int widget_focus_timer_description = 0x7f090060;
        public static int widget_exam_countdown_description = 0x7f09005f;
        public static int shortcut_today_short = 0x7f090054;
        public static int shortcut_today_long = 0x7f090053;
        public static int shortcut_timer_short = 0x7f090052;
        public static int shortcut_timer_long = 0x7f090051;
        public static int shortcut_mistakes_short = 0x7f090050;
        public static int shortcut_mistakes_long = 0x7f09004f;
        public static int accessibility_service_description = 0x7f090000;

        private string() {
        }
    }

    public static final class layout {
        public static int widget_daily_plan = 0x7f070009;
        public static int widget_exam_countdown = 0x7f07000a;
        public static int widget_focus_timer = 0x7f07000b;

        private layout() {
        }
    }

    public static final class id {
        public static int widget_root = 0x7f050063;
        public static int widget_status_badge = 0x7f050064;
        public static int widget_title = 0x7f05006e;
        public static int widget_subtitle = 0x7f050066;
        public static int widget_streak_or_time = 0x7f050065;
        public static int widget_action_button = 0x7f05005c;
        public static int widget_exam_root = 0x7f050060;
        public static int widget_exam_badge = 0x7f05005e;
        public static int widget_exam_title = 0x7f050062;
        public static int widget_exam_subtitle = 0x7f050061;
        public static int widget_exam_countdown_text = 0x7f05005f;
        public static int widget_exam_action_button = 0x7f05005d;
        public static int widget_timer_root = 0x7f05006a;
        public static int widget_timer_badge = 0x7f050068;
        public static int widget_timer_state_label = 0x7f05006b;
        public static int widget_timer_subject = 0x7f05006c;
        public static int widget_timer_time = 0x7f05006d;
        public static int widget_timer_quote = 0x7f050069;
        public static int widget_timer_action_button = 0x7f050067;

        private id() {
        }
    }

    public static final class drawable {
        public static int widget_background = 0x7f040017;
        public static int widget_button_bg = 0x7f040018;
        public static int ic_launcher_foreground = 0x7f040006;
        public static int ic_shortcut_today = 0x7f040009;
        public static int ic_shortcut_timer = 0x7f040008;
        public static int ic_shortcut_mistakes = 0x7f040007;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;

        private mipmap() {
        }
    }

    public static final class color {
        public static int gartaza_launcher_background = 0x7f02000d;
        public static int gartaza_light_background = 0x7f02000f;
        public static int gartaza_light_surface = 0x7f020014;
        public static int gartaza_light_primary_text = 0x7f020012;
        public static int gartaza_light_secondary_text = 0x7f020013;
        public static int gartaza_light_muted_text = 0x7f020011;
        public static int gartaza_light_accent = 0x7f02000e;
        public static int gartaza_light_border = 0x7f020010;
        public static int gartaza_dark_background = 0x7f020007;
        public static int gartaza_dark_surface = 0x7f02000c;
        public static int gartaza_dark_primary_text = 0x7f02000a;
        public static int gartaza_dark_secondary_text = 0x7f02000b;
        public static int gartaza_dark_muted_text = 0x7f020009;
        public static int gartaza_dark_accent = 0x7f020006;
        public static int gartaza_dark_border = 0x7f020008;

        private color() {
        }
    }

    public static final class style {
        public static int Theme_GartaZa = 0x7f0a000a;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f0c0001;
        public static int shortcuts = 0x7f0c0003;
        public static int network_security_config = 0x7f0c0002;
        public static int accessibility_service_config = 0x7f0c0000;
        public static int widget_daily_plan_info = 0x7f0c0004;
        public static int widget_focus_timer_info = 0x7f0c0006;
        public static int widget_exam_countdown_info = 0x7f0c0005;

        private xml() {
        }
    }
}
