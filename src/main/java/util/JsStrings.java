/*
 * Produces an escaped copy of the text by walking it one char at a time. Backslash, both quote
 * marks, carriage return, newline, tab and the two Unicode line and paragraph separators become
 * escape sequences, and every other char is copied unchanged.
 */
package util;

/**
 * Escapes text for use inside a single-quoted JavaScript string literal.
 */
public final class JsStrings {

    private JsStrings() {
    }

    public static String escape(String value) {
        StringBuilder out = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                // Only a slash right after '<' is escaped, so "a</b" becomes "a<\/b", while "a/b"
                // stays as it is.
                case '/':
                    // "</" would close an inline script element.
                    if (i > 0 && value.charAt(i - 1) == '<') {
                        out.append("\\/");
                    } else {
                        out.append(c);
                    }
                    break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
