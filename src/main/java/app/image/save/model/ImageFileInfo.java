/*
 * A Parcelable record of a shape's prefix, fileName and index; its one constructor takes a Parcel,
 * so instances come through CREATOR, and writeToParcel writes the fields in the order that
 * constructor reads them.
 */
package app.image.save.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shape of assets/shape.json: its drawable and raw SVG are both named prefix + fileName.
 */
public class ImageFileInfo implements Parcelable {
    private String prefix;
    private String fileName;
    private int index;

    /**
     * Reads prefix, fileName, then index; this must match the order in writeToParcel or the fields
     * come back mixed up.
     */
    protected ImageFileInfo(Parcel in) {
        prefix = in.readString();
        fileName = in.readString();
        index = in.readInt();
    }

    public String getPrefix() {
        return prefix;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prefix);
        dest.writeString(fileName);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ImageFileInfo> CREATOR = new Creator<ImageFileInfo>() {
        @Override
        public ImageFileInfo createFromParcel(Parcel in) {
            return new ImageFileInfo(in);
        }

        @Override
        public ImageFileInfo[] newArray(int size) {
            return new ImageFileInfo[size];
        }
    };
}
