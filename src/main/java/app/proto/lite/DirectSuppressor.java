/*
 * Passes suppression straight to Throwable.addSuppressed, so the platform's own self-suppression
 * and null checks apply.
 */
package app.proto.lite;

public final class DirectSuppressor extends ThrowableSuppressor {
    public DirectSuppressor() {
    }

    @Override
    public final void addSuppressed(Throwable caught, Throwable suppressed) {
        caught.addSuppressed(suppressed);
    }
}
