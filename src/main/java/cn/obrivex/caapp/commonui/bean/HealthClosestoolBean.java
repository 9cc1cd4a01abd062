/*
 * Wraps a user list reply: getResults() returns a ResultsBean whose userList holds one
 * UserListBean per person, each with ids, types and the two name fields. userList starts as an
 * empty ArrayList, and UserListBean has a two-name constructor besides the empty one, so app code
 * can also build rows itself.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the user list of a smart toilet or a Bluetooth health device: the people a reading can
 * be linked to (userName for a toilet's users, virtualName for a device's virtual users).
 */
public class HealthClosestoolBean implements Serializable {
    private int id;
    private ResultsBean results;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ResultsBean getResults() {
        return results;
    }

    public void setResults(ResultsBean results) {
        this.results = results;
    }

    public static class ResultsBean implements Serializable {
        /**
         * Because of this initializer a fresh ResultsBean returns an empty list instead of null,
         * so a loop over it runs zero times; setUserList(null) still leaves it null.
         */
        private List<UserListBean> userList = new ArrayList<>();

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public static class UserListBean implements Serializable {
            private String userId;
            private String userType;
            private String userName;
            private String virtualId;
            private String type;
            private String virtualName;

            /**
             * Declaring the two-name constructor removes Java's default constructor, so this empty
             * one is needed for any code that calls new UserListBean() with no arguments.
             */
            public UserListBean() {
            }

            /**
             * Sets only the two names, leaving userId, userType, virtualId and type null; for
             * example new UserListBean("A", null) gives a row whose getVirtualName() is null.
             */
            public UserListBean(String userName, String virtualName) {
                this.userName = userName;
                this.virtualName = virtualName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getVirtualName() {
                return virtualName;
            }

            public void setVirtualName(String virtualName) {
                this.virtualName = virtualName;
            }
            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getVirtualId() {
                return virtualId;
            }

            public void setVirtualId(String virtualId) {
                this.virtualId = virtualId;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
