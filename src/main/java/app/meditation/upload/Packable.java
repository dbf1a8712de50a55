/*
 * Contract for items serialized to raw bytes for a report.
 */
package app.meditation.upload;

/**
 * An item that a report file (FileProtocol) carries after its header, written as bytes.
 */
public interface Packable {
    byte[] toBytes();
}
