/*
 * Data holders for a list of bound devices: the outer bean carries a list of DeviceInfo entries,
 * each pairing a deviceId string with a Device, and each Device nests one StatusAll of string
 * readings. DeviceInfo, Device and StatusAll implement Parcelable, and each writes its fields in a
 * fixed order that its Parcel constructor reads back in the same order. All four classes define
 * equals and hashCode field by field, and equality cascades downward: two DeviceInfo objects are
 * equal only if their Devices, and within those their StatusAll values, match in every field.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Unlike its nested types, this outer class does not implement Parcelable, so it cannot be written
 * to a Parcel directly; only the individual entries can.
 */
public class AirBindDeviceBean {

    /**
     * May be null; equals treats a null list as equal only to another null list, and hashCode maps
     * it to 0.
     */
    private List<DeviceInfo> devList;

    public List<DeviceInfo> getDevList() {
        return devList;
    }

    public void setDevList(List<DeviceInfo> p_devList) {
        devList = p_devList;
    }

    /**
     * One list entry: the deviceId string plus that device's details in params.
     */
    public static class DeviceInfo implements Parcelable {

        private Device params;
        private String deviceId;

        public Device getParams() {
            return params;
        }

        public void setParams(Device p_params) {
            params = p_params;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String p_deviceId) {
            deviceId = p_deviceId;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order matters: params first, then deviceId. The Parcel constructor below must read in
         * exactly this order, or each field will take the other's bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the class name with the data, so a null params is written and
            // read back as null.
            dest.writeParcelable(this.params, flags);
            dest.writeString(this.deviceId);
        }

        /**
         * The no-argument constructor is needed because declaring the Parcel constructor removes
         * Java's implicit default; it leaves every field null.
         */
        public DeviceInfo() {
        }

        protected DeviceInfo(Parcel in) {
            // The Device class loader is passed so the Parcel can resolve the class name stored in
            // the stream when it unpacks params.
            this.params = in.readParcelable(Device.class.getClassLoader());
            this.deviceId = in.readString();
        }

        /**
         * Android looks up this static CREATOR field when unparcelling the type; it hands the
         * Parcel to the protected constructor.
         */
        public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
            @Override
            public DeviceInfo createFromParcel(Parcel source) {
                return new DeviceInfo(source);
            }

            @Override
            public DeviceInfo[] newArray(int size) {
                return new DeviceInfo[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so a subclass instance is never equal to a
            // DeviceInfo.
            if (o == null || getClass() != o.getClass()) return false;

            DeviceInfo that = (DeviceInfo) o;

            // Null-safe field compare: two nulls match, null against non-null does not, and
            // otherwise Device.equals decides, which in turn compares every Device field.
            if (params != null ? !params.equals(that.params) : that.params != null) return false;
            return deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null;

        }

        @Override
        public int hashCode() {
            // Uses a 31-multiplier combine over the same two fields that equals checks, so the two
            // stay consistent. Example: params null and deviceId "a" gives 31 * 0 + 97 = 97.
            int result = params != null ? params.hashCode() : 0;
            result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
            return result;
        }
    }

    /**
     * Details for one device. writeToParcel, the Parcel constructor, equals and hashCode all walk
     * the same thirteen fields, so a new field must be added to all four, in matching Parcel
     * order, or copies will lose it or compare wrongly.
     */
    public static class Device implements Parcelable {

        private String imgUrl;
        private int bindTime;
        private String deviceMNO;
        private String devSubTypeId;
        private String deviceName;
        private String imgUrlsec;
        private String masterId;
        private String statusTitle;
        private String roomName;
        private int statusMode;
        private String roomId;
        private StatusAll statusAll;
        /**
         * Included in parcelling, equals and hashCode like every other field, so two otherwise
         * identical devices with different index values are not equal.
         */
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int p_index) {
            index = p_index;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String p_roomName) {
            roomName = p_roomName;
        }

        public int getStatusMode() {
            return statusMode;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String p_imgUrl) {
            imgUrl = p_imgUrl;
        }

        public int getBindTime() {
            return bindTime;
        }

        public void setBindTime(int p_bindTime) {
            bindTime = p_bindTime;
        }

        public String getDeviceMNO() {
            return deviceMNO;
        }

        public void setDeviceMNO(String p_deviceMNO) {
            deviceMNO = p_deviceMNO;
        }

        public String getDevSubTypeId() {
            return devSubTypeId;
        }

        public void setDevSubTypeId(String p_devSubTypeId) {
            devSubTypeId = p_devSubTypeId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String p_deviceName) {
            deviceName = p_deviceName;
        }

        public String getImgUrlsec() {
            return imgUrlsec;
        }

        public void setImgUrlsec(String p_imgUrlsec) {
            imgUrlsec = p_imgUrlsec;
        }

        public String getMasterId() {
            return masterId;
        }

        public void setMasterId(String p_masterId) {
            masterId = p_masterId;
        }

        public String getStatusTitle() {
            return statusTitle;
        }

        public void setStatusTitle(String p_statusTitle) {
            statusTitle = p_statusTitle;
        }

        public void setStatusMode(int p_statusMode) {
            statusMode = p_statusMode;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String p_roomId) {
            roomId = p_roomId;
        }

        public StatusAll getStatusAll() {
            return statusAll;
        }

        public void setStatusAll(StatusAll p_statusAll) {
            statusAll = p_statusAll;
        }

        /**
         * Eleven string readings nested in a Device. Every field is a String, so all are written
         * and read with writeString and readString, and any of them may be null.
         */
        public static class StatusAll implements Parcelable {

            private String raPMC;
            private String raTeC;
            private String raHumC;
            /**
             * PM25Cur and pm25Cur are separate fields with separate accessors; each is parcelled,
             * compared and hashed on its own.
             */
            private String PM25Cur;
            private String humiDisp;
            private String pm25Cur;
            private String tempCur;
            private String humiCur;
            private String raPM25Cur;
            private String raTempCur;
            private String raHumidityCur;

            public String getRaPMC() {
                return raPMC;
            }

            public void setRaPMC(String p_raPMC) {
                raPMC = p_raPMC;
            }

            public String getRaTeC() {
                return raTeC;
            }

            public void setRaTeC(String p_raTeC) {
                raTeC = p_raTeC;
            }

            public String getRaHumC() {
                return raHumC;
            }

            public void setRaHumC(String p_raHumC) {
                raHumC = p_raHumC;
            }

            public String getPM25Cur() {
                return PM25Cur;
            }

            public void setPM25Cur(String p_PM25Cur) {
                PM25Cur = p_PM25Cur;
            }

            public String getHumiDisp() {
                return humiDisp;
            }

            public void setHumiDisp(String p_humiDisp) {
                humiDisp = p_humiDisp;
            }

            public String getPm25Cur() {
                return pm25Cur;
            }

            public void setPm25Cur(String p_pm25Cur) {
                pm25Cur = p_pm25Cur;
            }

            public String getTempCur() {
                return tempCur;
            }

            public void setTempCur(String p_tempCur) {
                tempCur = p_tempCur;
            }

            public String getHumiCur() {
                return humiCur;
            }

            public void setHumiCur(String p_humiCur) {
                humiCur = p_humiCur;
            }

            public String getRaPM25Cur() {
                return raPM25Cur;
            }

            public void setRaPM25Cur(String p_raPM25Cur) {
                raPM25Cur = p_raPM25Cur;
            }

            public String getRaTempCur() {
                return raTempCur;
            }

            public void setRaTempCur(String p_raTempCur) {
                raTempCur = p_raTempCur;
            }

            public String getRaHumidityCur() {
                return raHumidityCur;
            }

            public void setRaHumidityCur(String p_raHumidityCur) {
                raHumidityCur = p_raHumidityCur;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order here is the contract with the Parcel constructor: raPMC first,
             * through raHumidityCur last.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.raPMC);
                dest.writeString(this.raTeC);
                dest.writeString(this.raHumC);
                dest.writeString(this.PM25Cur);
                dest.writeString(this.humiDisp);
                dest.writeString(this.pm25Cur);
                dest.writeString(this.tempCur);
                dest.writeString(this.humiCur);
                dest.writeString(this.raPM25Cur);
                dest.writeString(this.raTempCur);
                dest.writeString(this.raHumidityCur);
            }

            public StatusAll() {
            }

            /**
             * Reads the eleven strings in the order writeToParcel wrote them; reordering either
             * side shifts every later value into the wrong field.
             */
            protected StatusAll(Parcel in) {
                this.raPMC = in.readString();
                this.raTeC = in.readString();
                this.raHumC = in.readString();
                this.PM25Cur = in.readString();
                this.humiDisp = in.readString();
                this.pm25Cur = in.readString();
                this.tempCur = in.readString();
                this.humiCur = in.readString();
                this.raPM25Cur = in.readString();
                this.raTempCur = in.readString();
                this.raHumidityCur = in.readString();
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                StatusAll statusAll = (StatusAll) o;

                // Each check returns false at the first field that differs; two nulls count as
                // equal, null against non-null does not.
                if (raPMC != null ? !raPMC.equals(statusAll.raPMC) : statusAll.raPMC != null)
                    return false;
                if (raTeC != null ? !raTeC.equals(statusAll.raTeC) : statusAll.raTeC != null)
                    return false;
                if (raHumC != null ? !raHumC.equals(statusAll.raHumC) : statusAll.raHumC != null)
                    return false;
                if (PM25Cur != null ? !PM25Cur.equals(statusAll.PM25Cur) : statusAll.PM25Cur != null)
                    return false;
                if (humiDisp != null ? !humiDisp.equals(statusAll.humiDisp) : statusAll.humiDisp != null)
                    return false;
                if (pm25Cur != null ? !pm25Cur.equals(statusAll.pm25Cur) : statusAll.pm25Cur != null)
                    return false;
                if (tempCur != null ? !tempCur.equals(statusAll.tempCur) : statusAll.tempCur != null)
                    return false;
                if (humiCur != null ? !humiCur.equals(statusAll.humiCur) : statusAll.humiCur != null)
                    return false;
                if (raPM25Cur != null ? !raPM25Cur.equals(statusAll.raPM25Cur) : statusAll.raPM25Cur != null)
                    return false;
                if (raTempCur != null ? !raTempCur.equals(statusAll.raTempCur) : statusAll.raTempCur != null)
                    return false;
                return raHumidityCur != null ? raHumidityCur.equals(statusAll.raHumidityCur) : statusAll.raHumidityCur == null;

            }

            @Override
            public int hashCode() {
                // Folds all eleven fields with a multiplier of 31. A null field adds 0 at its
                // step, and int arithmetic wraps on overflow, which does no harm to a hash.
                int result = raPMC != null ? raPMC.hashCode() : 0;
                result = 31 * result + (raTeC != null ? raTeC.hashCode() : 0);
                result = 31 * result + (raHumC != null ? raHumC.hashCode() : 0);
                result = 31 * result + (PM25Cur != null ? PM25Cur.hashCode() : 0);
                result = 31 * result + (humiDisp != null ? humiDisp.hashCode() : 0);
                result = 31 * result + (pm25Cur != null ? pm25Cur.hashCode() : 0);
                result = 31 * result + (tempCur != null ? tempCur.hashCode() : 0);
                result = 31 * result + (humiCur != null ? humiCur.hashCode() : 0);
                result = 31 * result + (raPM25Cur != null ? raPM25Cur.hashCode() : 0);
                result = 31 * result + (raTempCur != null ? raTempCur.hashCode() : 0);
                result = 31 * result + (raHumidityCur != null ? raHumidityCur.hashCode() : 0);
                return result;
            }

            /**
             * Lets Android rebuild a StatusAll from a Parcel, including when Device reads it
             * through readParcelable.
             */
            public static final Parcelable.Creator<StatusAll> CREATOR = new Parcelable.Creator<StatusAll>() {
                @Override
                public StatusAll createFromParcel(Parcel source) {
                    return new StatusAll(source);
                }

                @Override
                public StatusAll[] newArray(int size) {
                    return new StatusAll[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imgUrl);
            dest.writeInt(this.bindTime);
            dest.writeString(this.deviceMNO);
            dest.writeString(this.devSubTypeId);
            dest.writeString(this.deviceName);
            dest.writeString(this.imgUrlsec);
            dest.writeString(this.masterId);
            dest.writeString(this.statusTitle);
            dest.writeString(this.roomName);
            dest.writeInt(this.statusMode);
            dest.writeString(this.roomId);
            // statusAll goes through writeParcelable, which stores its class name and writes null
            // when the field is null, so Device reads it back with StatusAll's class loader.
            dest.writeParcelable(this.statusAll, flags);
            // index is written last, after the nested StatusAll, and the constructor reads it last
            // too.
            dest.writeInt(this.index);
        }

        public Device() {
        }

        /**
         * Mirror of writeToParcel: each read must match the write at the same position in both
         * type and order.
         */
        protected Device(Parcel in) {
            this.imgUrl = in.readString();
            this.bindTime = in.readInt();
            this.deviceMNO = in.readString();
            this.devSubTypeId = in.readString();
            this.deviceName = in.readString();
            this.imgUrlsec = in.readString();
            this.masterId = in.readString();
            this.statusTitle = in.readString();
            this.roomName = in.readString();
            this.statusMode = in.readInt();
            this.roomId = in.readString();
            // The StatusAll class loader lets readParcelable resolve the stored class name; the
            // nested object's own Parcel constructor then reads its eleven strings.
            this.statusAll = in.readParcelable(StatusAll.class.getClassLoader());
            this.index = in.readInt();
        }

        /**
         * Android's entry point for unparcelling a Device; DeviceInfo's Parcel constructor reaches
         * it through readParcelable.
         */
        public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel source) {
                return new Device(source);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Device device = (Device) o;

            // The three int fields are checked first as a cheap early exit before the string and
            // nested comparisons.
            if (bindTime != device.bindTime) return false;
            if (statusMode != device.statusMode) return false;
            if (index != device.index) return false;
            if (imgUrl != null ? !imgUrl.equals(device.imgUrl) : device.imgUrl != null)
                return false;
            if (deviceMNO != null ? !deviceMNO.equals(device.deviceMNO) : device.deviceMNO != null)
                return false;
            if (devSubTypeId != null ? !devSubTypeId.equals(device.devSubTypeId) : device.devSubTypeId != null)
                return false;
            if (deviceName != null ? !deviceName.equals(device.deviceName) : device.deviceName != null)
                return false;
            if (imgUrlsec != null ? !imgUrlsec.equals(device.imgUrlsec) : device.imgUrlsec != null)
                return false;
            if (masterId != null ? !masterId.equals(device.masterId) : device.masterId != null)
                return false;
            if (statusTitle != null ? !statusTitle.equals(device.statusTitle) : device.statusTitle != null)
                return false;
            if (roomName != null ? !roomName.equals(device.roomName) : device.roomName != null)
                return false;
            if (roomId != null ? !roomId.equals(device.roomId) : device.roomId != null)
                return false;
            // The last step delegates to StatusAll.equals, so two Devices match only if their
            // nested readings match field for field.
            return statusAll != null ? statusAll.equals(device.statusAll) : device.statusAll == null;

        }

        @Override
        public int hashCode() {
            int result = imgUrl != null ? imgUrl.hashCode() : 0;
            // Int fields are added directly rather than hashed; for example, an all-null Device
            // with bindTime 1 reaches 31 * 0 + 1 = 1 here, before the later fields are folded in.
            result = 31 * result + bindTime;
            result = 31 * result + (deviceMNO != null ? deviceMNO.hashCode() : 0);
            result = 31 * result + (devSubTypeId != null ? devSubTypeId.hashCode() : 0);
            result = 31 * result + (deviceName != null ? deviceName.hashCode() : 0);
            result = 31 * result + (imgUrlsec != null ? imgUrlsec.hashCode() : 0);
            result = 31 * result + (masterId != null ? masterId.hashCode() : 0);
            result = 31 * result + (statusTitle != null ? statusTitle.hashCode() : 0);
            result = 31 * result + (roomName != null ? roomName.hashCode() : 0);
            result = 31 * result + statusMode;
            result = 31 * result + (roomId != null ? roomId.hashCode() : 0);
            // Uses StatusAll.hashCode, which keeps this hash consistent with equals above, since
            // equals also delegates to the nested object.
            result = 31 * result + (statusAll != null ? statusAll.hashCode() : 0);
            result = 31 * result + index;
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AirBindDeviceBean that = (AirBindDeviceBean) o;

        // List.equals compares element by element in order, so the same devices in a different
        // order make two beans unequal.
        return devList != null ? devList.equals(that.devList) : that.devList == null;

    }

    @Override
    public int hashCode() {
        // List.hashCode combines element hashes in order, which matches the order-sensitive equals
        // above; a null list hashes to 0.
        return devList != null ? devList.hashCode() : 0;
    }
}
