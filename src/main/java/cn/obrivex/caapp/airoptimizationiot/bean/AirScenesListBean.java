/*
 * Holds the scene list and gives both the wrapper and each Scenes entry value equality. Two lists
 * fetched at different times are equal exactly when every scene has the same id, name, logo and
 * start flag, in the same order. List.equals walks the elements with Scenes.equals, and hashCode
 * uses the same fields, so the two stay consistent. Scenes is Parcelable, so a single scene can
 * travel in an Intent; the wrapper is not.
 */
package cn.obrivex.caapp.airoptimizationiot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 场景列表 (App/ADevGetScenesList)。AirIntelligentPresenter 用 equals 判断列表是否有变化。
 */
public class AirScenesListBean {

    private List<Scenes> scenesList;

    public List<Scenes> getScenesList() {
        return scenesList;
    }

    public void setScenesList(List<Scenes> p_scenesList) {
        scenesList = p_scenesList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass is never equal to this class.
        if (o == null || getClass() != o.getClass()) return false;

        AirScenesListBean that = (AirScenesListBean) o;

        // Two null lists are equal; a null list and an empty list are not.
        return scenesList != null ? scenesList.equals(that.scenesList) : that.scenesList == null;
    }

    @Override
    public int hashCode() {
        // 0 for a null list matches the equals case where both lists are null.
        return scenesList != null ? scenesList.hashCode() : 0;
    }

    /**
     * 一个场景：logoId 是图标编号（见 IconComparedUtil），isStart 为 1 表示正在执行。
     */
    public static class Scenes implements Parcelable {
        private int id;
        private String name;
        private int logoId;
        private int isStart;

        public int getId() {
            return id;
        }

        public void setId(int p_id) {
            id = p_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String p_name) {
            name = p_name;
        }

        public int getLogoId() {
            return logoId;
        }

        public void setLogoId(int p_logoId) {
            logoId = p_logoId;
        }

        public int getIsStart() {
            return isStart;
        }

        public void setIsStart(int p_isStart) {
            isStart = p_isStart;
        }

        public Scenes() {
        }

        /**
         * Reads in the order writeToParcel writes.
         */
        protected Scenes(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.logoId = in.readInt();
            this.isStart = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the Parcel constructor reads (int, string, int, int); changing only
            // one side corrupts every field after it.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.logoId);
            dest.writeInt(this.isStart);
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written.
            return 0;
        }

        /**
         * Android finds this static field by name to rebuild a Scenes from a Parcel.
         */
        public static final Parcelable.Creator<Scenes> CREATOR = new Parcelable.Creator<Scenes>() {
            @Override
            public Scenes createFromParcel(Parcel source) {
                return new Scenes(source);
            }

            @Override
            public Scenes[] newArray(int size) {
                return new Scenes[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Scenes scenes = (Scenes) o;

            // The cheap int checks come first; name is compared last and null-safely, so two
            // unnamed scenes with equal ints are equal.
            if (id != scenes.id) return false;
            if (logoId != scenes.logoId) return false;
            if (isStart != scenes.isStart) return false;
            return name != null ? name.equals(scenes.name) : scenes.name == null;
        }

        @Override
        public int hashCode() {
            // Hash with multiplier 31 over the same four fields equals uses, e.g. id 2, null name,
            // logoId 3, isStart 1: 2, then 62, then 1925, then 59676.
            int result = id;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + logoId;
            result = 31 * result + isStart;
            return result;
        }
    }
}
