/*
 * Carries one recorded course's details between Android components by implementing Parcelable:
 * class id, name, intro text, price, a link, two flags and an int pay value. A Parcel stores
 * values without field names, so writeToParcel and the Parcel constructor must handle the fields
 * in the same order and with matching types. The framework rebuilds single instances and arrays
 * through CREATOR.
 */
package com.example.LFapp.entity.interestClass;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordCourseDetailBean implements Parcelable {
    private String classId;
    private String name;
    private String into;
    private String money;
    private String dllink;
    private boolean state;
    private boolean audition;
    private int pay;

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public boolean isAudition() {
        return audition;
    }

    public void setAudition(boolean audition) {
        this.audition = audition;
    }

    public String getDllink() {
        return dllink;
    }

    public void setDllink(String dllink) {
        this.dllink = dllink;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInto() {
        return into;
    }

    public void setInto(String into) {
        this.into = into;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }


    /**
     * The no-arg constructor leaves the strings null, both flags false and pay 0 until the setters
     * fill them.
     */
    public RecordCourseDetailBean() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.classId);
        dest.writeString(this.name);
        dest.writeString(this.into);
        dest.writeString(this.money);
        dest.writeString(this.dllink);
        // Each boolean takes one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        dest.writeByte(this.audition ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pay);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: five strings, then two bytes, then one int.
     * A new field must go at the same position in both methods, or every later value is read from
     * the wrong slot.
     */
    protected RecordCourseDetailBean(Parcel in) {
        this.classId = in.readString();
        this.name = in.readString();
        this.into = in.readString();
        this.money = in.readString();
        this.dllink = in.readString();
        this.state = in.readByte() != 0;
        this.audition = in.readByte() != 0;
        this.pay = in.readInt();
    }

    public static final Creator<RecordCourseDetailBean> CREATOR = new Creator<RecordCourseDetailBean>() {
        @Override
        public RecordCourseDetailBean createFromParcel(Parcel source) {return new RecordCourseDetailBean(source);}

        @Override
        public RecordCourseDetailBean[] newArray(int size) {return new RecordCourseDetailBean[size];}
    };

}
