/*
 * Carries one family as plain fields with getters and setters, plus a nested MemberBean for each
 * person in memberList. No method checks or converts a value: ids, the share flag and the user
 * type stay the strings they were set to, and the two counts are plain ints. Both levels are
 * Serializable, so a family can pass whole through Java serialization.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One family of the user: ids, name (addressName), address, picture, share state, its members and counts.
 */
public class FamilyBean implements Serializable {
    private String familyId;
    /**
     * Kept apart from familyId; no method here relates or copies one to the other, so callers must
     * pick the one a request needs.
     */
    private String realFamilyId;
    private String addressName;
    private String address;
    private String imgUrl;
    private String familyImgId;
    /**
     * A string, not a boolean; nothing here parses it, so callers compare its text themselves.
     */
    private String familyShare;
    /**
     * Both counts are primitive ints, so an instance whose count was never set reads 0, which
     * cannot be told apart from a family with no rooms or devices.
     */
    private int familyRoomCnt;
    private int familyDevCnt;
    private String masterId;
    /**
     * Null until set, so callers must check for null before looping; an empty list and a missing
     * one are different values here.
     */
    private List<MemberBean> memberList;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getRealFamilyId() {
        return realFamilyId;
    }

    public void setRealFamilyId(String realFamilyId) {
        this.realFamilyId = realFamilyId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFamilyImgId() {
        return familyImgId;
    }

    public void setFamilyImgId(String familyImgId) {
        this.familyImgId = familyImgId;
    }

    public String getFamilyShare() {
        return familyShare;
    }

    public void setFamilyShare(String familyShare) {
        this.familyShare = familyShare;
    }

    public int getFamilyRoomCnt() {
        return familyRoomCnt;
    }

    public void setFamilyRoomCnt(int familyRoomCnt) {
        this.familyRoomCnt = familyRoomCnt;
    }

    public int getFamilyDevCnt() {
        return familyDevCnt;
    }

    public void setFamilyDevCnt(int familyDevCnt) {
        this.familyDevCnt = familyDevCnt;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public List<MemberBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberBean> memberList) {
        this.memberList = memberList;
    }

    public static class MemberBean implements Serializable {
        private String usrId;
        private String usrName;
        private String phoneNum;
        private String imgUrl;
        /**
         * Kept as a string; nothing here maps it to a role, so comparisons are left to the caller.
         */
        private String usrType;

        public String getUsrId() {
            return usrId;
        }

        public void setUsrId(String usrId) {
            this.usrId = usrId;
        }

        public String getUsrName() {
            return usrName;
        }

        public void setUsrName(String usrName) {
            this.usrName = usrName;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getUsrType() {
            return usrType;
        }

        public void setUsrType(String usrType) {
            this.usrType = usrType;
        }
    }
}
