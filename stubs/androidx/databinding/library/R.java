// Stand-in for the data binding runtime's R (androidx.databinding.library.R, served only as an AAR):
// its R.id.dataBinding, the view-tag key under which a root view holds its binding.
package androidx.databinding.library;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int dataBinding = com.amazon.tarazed.R.id.dataBinding;

        private id() {
        }
    }
}
