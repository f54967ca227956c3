// Stand-in for the compiler's outlined helpers of data-class toString and hashCode: appending the
// last field and the closing text, and folding one field's hash into the running hash.
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    public static String appendAndToString(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static int combineHash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
