/*
 * Holds seven numeric header values, all set once by the constructor, and a list of items of type
 * T that starts empty and is reached through the public field; toString prints the header and
 * every list element.
 */
package app.meditation.upload;

import java.util.LinkedList;
import java.util.List;

public class FileProtocol<T> {

    public int mProtocolVersion;
    public int mHeadLength;
    public int mFileType;
    public long mDataVersion;
    public long mDataLength;
    public int mCheckSum;
    public long mTick;
    /**
     * A LinkedList, so appending is cheap but indexed reads walk the list.
     */
    public List<T> mList = new LinkedList<T>();

    public FileProtocol(int protocolVersion, int headLength, int fileType, long dataVersion, long dataLength, int checkSum, long tick) {
        mProtocolVersion = protocolVersion;
        mHeadLength = headLength;
        mFileType = fileType;
        mDataVersion = dataVersion;
        mDataLength = dataLength;
        mCheckSum = checkSum;
        mTick = tick;
    }

    @Override
    public String toString() {
        return "FileProtocol{" +
                "mProtocolVersion=" + mProtocolVersion +
                ", mHeadLength=" + mHeadLength +
                ", mFileType=" + mFileType +
                ", mDataVersion=" + mDataVersion +
                ", mDataLength=" + mDataLength +
                ", mCheckSum=" + mCheckSum +
                ", mTick=" + mTick +
                ", mList=" + mList +
                '}';
    }
}
