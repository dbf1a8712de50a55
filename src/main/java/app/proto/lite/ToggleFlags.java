package app.proto.lite;

public interface ToggleFlags {
    boolean isEnabled();

    boolean isAvailable();
}
