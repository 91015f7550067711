package fenlelin.RLib;

/**
 * このクラスに定義された値はすべてＲＬＩＢが定義するものです。<br>
 * 途中で変更しないでください。<br>
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static int aliceblue=0x7f03001c;
        public static int antiquewhite=0x7f03000d;
        public static int aqua=0x7f030032;
        public static int aquamarine=0x7f030042;
        public static int azure=0x7f03001b;
        public static int beige=0x7f030053;
        public static int bisque=0x7f030010;
        public static int black=0x7f030000;
        public static int blanchedalmond=0x7f03000f;
        public static int blue=0x7f030027;
        public static int blueviolet=0x7f030088;
        public static int brown=0x7f030068;
        public static int burlywood=0x7f030058;
        public static int cadetblue=0x7f030037;
        public static int chartreuse=0x7f030048;
        public static int chocolate=0x7f030063;
        public static int coral=0x7f030070;
        public static int cornflowerblue=0x7f030029;
        public static int cornsilk=0x7f030052;
        public static int crimson=0x7f030074;
        public static int cyan=0x7f030031;
        public static int darkblue=0x7f030025;
        public static int darkcyan=0x7f030038;
        public static int darkgoldenrod=0x7f030062;
        public static int darkgray=0x7f030003;
        public static int darkgreen=0x7f03003b;
        public static int darkkhaki=0x7f030050;
        public static int darkmagenta=0x7f030084;
        public static int darkolivegreen=0x7f03004d;
        public static int darkorange=0x7f03005f;
        public static int darkorchid=0x7f030082;
        public static int darkred=0x7f030067;
        public static int darksalmon=0x7f03006c;
        public static int darkseagreen=0x7f030041;
        public static int darkslateblue=0x7f030087;
        public static int darkslategray=0x7f03003a;
        public static int darkturquoise=0x7f030035;
        public static int darkviolet=0x7f030083;
        public static int deeppink=0x7f030076;
        public static int deepskyblue=0x7f03002a;
        public static int dimgray=0x7f030001;
        public static int dodgerblue=0x7f030028;
        public static int firebrick=0x7f030069;
        public static int floralwhite=0x7f03000b;
        public static int forestgreen=0x7f03003d;
        public static int fuchsia=0x7f03007d;
        public static int gainsboro=0x7f030006;
        public static int ghostwhite=0x7f03000a;
        public static int gold=0x7f03005c;
        public static int goldenrod=0x7f030060;
        public static int gray=0x7f030002;
        public static int green=0x7f03003c;
        public static int greenyellow=0x7f030049;
        public static int honeydew=0x7f030019;
        public static int hotpink=0x7f030077;
        public static int indianred=0x7f03006a;
        public static int indigo=0x7f030086;
        public static int ivory=0x7f030018;
        public static int khaki=0x7f03005a;
        public static int lavender=0x7f03001d;
        public static int lavenderblush=0x7f030015;
        public static int lawngreen=0x7f030047;
        public static int lemonchiffon=0x7f030056;
        public static int lightblue=0x7f03002d;
        public static int lightcoral=0x7f03006d;
        public static int lightcyan=0x7f030030;
        public static int lightgoldenrodyellow=0x7f030055;
        public static int lightgreen=0x7f030044;
        public static int lightgrey=0x7f030005;
        public static int lightpink=0x7f03007a;
        public static int lightsalmon=0x7f03006f;
        public static int lightseagreen=0x7f030036;
        public static int lightskyblue=0x7f03002b;
        public static int lightslategray=0x7f03001f;
        public static int lightsteelblue=0x7f03001e;
        public static int lightyellow=0x7f030054;
        public static int lime=0x7f03004a;
        public static int limegreen=0x7f03004b;
        public static int linen=0x7f03000c;
        public static int magenta=0x7f03007c;
        public static int maroon=0x7f030066;
        public static int mediumaquamarine=0x7f030040;
        public static int mediumblue=0x7f030026;
        public static int mediumorchid=0x7f030081;
        public static int mediumpurple=0x7f030089;
        public static int mediumseagreen=0x7f03003f;
        public static int mediumslateblue=0x7f03008b;
        public static int mediumspringgreen=0x7f030046;
        public static int mediumturquoise=0x7f030034;
        public static int mediumvioletred=0x7f030075;
        public static int midnightblue=0x7f030023;
        public static int mintcream=0x7f03001a;
        public static int mistyrose=0x7f030014;
        public static int moccasin=0x7f030011;
        public static int navajowhite=0x7f030012;
        public static int navy=0x7f030024;
        public static int oldlace=0x7f030017;
        public static int olive=0x7f03004f;
        public static int olivedrab=0x7f03004e;
        public static int orange=0x7f03005d;
        public static int orangered=0x7f030072;
        public static int orchid=0x7f030080;
        public static int palegoldenrod=0x7f030051;
        public static int palegreen=0x7f030043;
        public static int paleturquoise=0x7f03002f;
        public static int palevioletred=0x7f030078;
        public static int papayawhip=0x7f03000e;
        public static int peachpuff=0x7f030013;
        public static int peru=0x7f030061;
        public static int pink=0x7f030079;
        public static int plum=0x7f03007f;
        public static int powderblue=0x7f03002e;
        public static int purple=0x7f030085;
        public static int red=0x7f030073;
        public static int rosybrown=0x7f03006b;
        public static int royalblue=0x7f030022;
        public static int saddlebrown=0x7f030065;
        public static int salmon=0x7f03006e;
        public static int sandybrown=0x7f03005e;
        public static int seagreen=0x7f03003e;
        public static int seashell=0x7f030016;
        public static int sienna=0x7f030064;
        public static int silver=0x7f030004;
        public static int skyblue=0x7f03002c;
        public static int slateblue=0x7f03008a;
        public static int slategray=0x7f030020;
        public static int snow=0x7f030009;
        public static int springgreen=0x7f030045;
        public static int steelblue=0x7f030021;
        public static int tan=0x7f030059;
        public static int teal=0x7f030039;
        public static int thistle=0x7f03007b;
        public static int tomato=0x7f030071;
        public static int turquoise=0x7f030033;
        public static int violet=0x7f03007e;
        public static int wheat=0x7f030057;
        public static int white=0x7f030008;
        public static int whitesmoke=0x7f030007;
        public static int yellow=0x7f03005b;
        public static int yellowgreen=0x7f03004c;
    }
    public static final class id {
        public static int linearLayout3=0x7f050003;
        public static int ll_web_view=0x7f050005;
        public static int pb_horizen=0x7f050002;
        public static int pb_small=0x7f050001;
        public static int rl_progress_bar=0x7f050000;
        public static int tv_pb_upmsg=0x7f050004;
        public static int wvWeb=0x7f050006;
    }
    public static final class layout {
        public static int r_web_view_pbbig=0x7f020000;
        public static int r_web_view_pbnone=0x7f020001;
        public static int r_web_view_pbsmall=0x7f020002;
    }
    public static final class string {
        /**
         * RLibのキャンセルボタン用
         * 
         */
        public static int str_cancel=0x7f040001;
        /**
         * RLibのダイアログ確認ボタン
         * 
         */
        public static int str_kakunin=0x7f040003;
        /**
         * RLibの決定ボタン用
         * 
         */
        public static int str_kakutei=0x7f040000;
        /**
         * RLibの再試行ボタン用
         * 
         */
        public static int str_retry=0x7f040002;
    }
}
