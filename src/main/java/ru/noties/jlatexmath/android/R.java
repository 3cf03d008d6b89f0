package ru.noties.jlatexmath.android;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int jlmv_alignHorizontal = 2130969245;
        public static int jlmv_alignVertical = 2130969246;
        public static int jlmv_background = 2130969247;
        public static int jlmv_latex = 2130969248;
        public static int jlmv_textColor = 2130969249;
        public static int jlmv_textSize = 2130969250;

        private attr() {
        }
    }

    public static final class id {
        public static int center = 2131361921;
        public static int end = 2131362001;
        public static int start = 2131362351;

        private id() {
        }
    }

    public static final class styleable {
        public static int[] JLatexMathView = {2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250};
        public static int JLatexMathView_jlmv_alignHorizontal = 0;
        public static int JLatexMathView_jlmv_alignVertical = 1;
        public static int JLatexMathView_jlmv_background = 2;
        public static int JLatexMathView_jlmv_latex = 3;
        public static int JLatexMathView_jlmv_textColor = 4;
        public static int JLatexMathView_jlmv_textSize = 5;

        private styleable() {
        }
    }
}
