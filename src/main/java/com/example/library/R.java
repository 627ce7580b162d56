package com.example.library;

public final class R {
    public static final class anim {
        public static final int loading_animation = 0x7f040005;
    }
    public static final class attr {
        public static final int borderRadius = 0x7f010000;
        public static final int emojiconSize = 0x7f010002;
        public static final int emojiconTextLength = 0x7f010004;
        public static final int emojiconTextStart = 0x7f010003;
        public static final int type = 0x7f010001;
    }
    public static final class color {
        public static final int baise = 0x7f080001;
        public static final int color1 = 0x7f080000;
        public static final int datatime1 = 0x7f080002;
        public static final int datatime2 = 0x7f080003;
        public static final int shen_gray = 0x7f080004;
        public static final int transparent = 0x7f080005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
    }
    public static final class drawable {
        public static final int btn_tips_close = 0x7f020031;
        public static final int choose_eara_item_selector = 0x7f020061;
        public static final int choose_item_right = 0x7f020062;
        public static final int choose_item_selected = 0x7f020063;
        public static final int choose_plate_item_selector = 0x7f020064;
        public static final int choosearea_bg_mid = 0x7f020065;
        public static final int custom_progressbar = 0x7f020071;
        public static final int progress_1 = 0x7f0200dd;
        public static final int selection_divider = 0x7f0200f3;
        public static final int shape = 0x7f0200f6;
        public static final int xlistview_arrow = 0x7f020123;
    }
    public static final class id {
        public static final int action_settings = 0x7f070248;
        public static final int buttonHorizontalDivider = 0x7f07023e;
        public static final int buttonVerticalDivider = 0x7f070240;
        public static final int cancelButton = 0x7f07023f;
        public static final int circle = 0x7f070000;
        public static final int customTab = 0x7f0700b1;
        public static final int datePicker = 0x7f0700cc;
        public static final int dialog_view = 0x7f0700b3;
        public static final int img = 0x7f070110;
        public static final int iv_listview_header_arrow = 0x7f07010c;
        public static final int listView3 = 0x7f070242;
        public static final int okButton = 0x7f070241;
        public static final int pb_listview_header = 0x7f07010d;
        public static final int round = 0x7f070001;
        public static final int slidingTabLayout = 0x7f07023c;
        public static final int tabText = 0x7f0700b2;
        public static final int tipTextView = 0x7f070111;
        public static final int tv_city_item = 0x7f0700ad;
        public static final int tv_listview_header_last_update_time = 0x7f07010f;
        public static final int tv_listview_header_state = 0x7f07010e;
        public static final int viewPager = 0x7f07023d;
    }
    public static final class layout {
        public static final int choose_item = 0x7f030016;
        public static final int custom_tab = 0x7f03001c;
        public static final int fragment_date = 0x7f030022;
        public static final int listview_footer = 0x7f03002a;
        public static final int listview_header = 0x7f03002c;
        public static final int loading_dialog = 0x7f03002d;
        public static final int slide_date_time_picker = 0x7f030062;
        public static final int view_region = 0x7f030064;
    }
    public static final class menu {
        public static final int main = 0x7f0b0001;
    }
    public static final class raw {
        public static final int city = 0x7f050000;
    }
    public static final class string {
        public static final int action_settings = 0x7f06006a;
        public static final int app_name = 0x7f060069;
        public static final int hello_world = 0x7f06006b;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        public static final int loading_dialog = 0x7f0a0002;
    }
    public static final class styleable {
        /** 
                 Attributes that can be used with a RoundImageView.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #RoundImageView_borderRadius com.example.library:borderRadius}</code></td><td></td></tr>
             <tr><td><code>{@link #RoundImageView_type com.example.library:type}</code></td><td></td></tr>
             </table>
             @see #RoundImageView_borderRadius
             @see #RoundImageView_type
         */
        public static final int[] RoundImageView = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.example.library.R.attr#borderRadius}
          attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_borderRadius = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.library.R.attr#type}
          attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_type = 1;
        /** Attributes that can be used with a Emojicon.
             <p>Includes the following attributes:</p>
             <table>
             <colgroup align="left" />
             <colgroup align="left" />
             <tr><th>Attribute</th><th>Description</th></tr>
             <tr><td><code>{@link #Emojicon_emojiconSize com.example.library:emojiconSize}</code></td><td></td></tr>
             <tr><td><code>{@link #Emojicon_emojiconTextLength com.example.library:emojiconTextLength}</code></td><td></td></tr>
             <tr><td><code>{@link #Emojicon_emojiconTextStart com.example.library:emojiconTextStart}</code></td><td></td></tr>
             </table>
             @see #Emojicon_emojiconSize
             @see #Emojicon_emojiconTextLength
             @see #Emojicon_emojiconTextStart
         */
        public static final int[] Emojicon = {
            0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.example.library.R.attr#emojiconSize}
          attribute's value can be found in the {@link #Emojicon} array.
         */
        public static final int Emojicon_emojiconSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.library.R.attr#emojiconTextLength}
          attribute's value can be found in the {@link #Emojicon} array.
         */
        public static final int Emojicon_emojiconTextLength = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.library.R.attr#emojiconTextStart}
          attribute's value can be found in the {@link #Emojicon} array.
         */
        public static final int Emojicon_emojiconTextStart = 1;
    }
}
