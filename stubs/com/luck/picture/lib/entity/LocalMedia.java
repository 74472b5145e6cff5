// Stand-in for PictureSelector 2.2 (com.luck.picture.lib.entity.LocalMedia): one picked file.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no setters for path, cutPath, isCut, duration or the types, so a cut path stays null and
 * isCut false here. The library's LocalMedia also has a no-argument constructor and these setters,
 * and fills the cut fields after cropping.
 */
public class LocalMedia implements Parcelable {

    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private boolean isCut;
    private boolean compressed;
    /** PictureConfig.TYPE_IMAGE, TYPE_VIDEO or TYPE_AUDIO. */
    private int mimeType;
    /** The MIME type, such as "image/jpeg". */
    private String pictureType;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        duration = in.readLong();
        isCut = in.readByte() != 0;
        compressed = in.readByte() != 0;
        mimeType = in.readInt();
        pictureType = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeLong(duration);
        dest.writeByte((byte) (isCut ? 1 : 0));
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeInt(mimeType);
        dest.writeString(pictureType);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
