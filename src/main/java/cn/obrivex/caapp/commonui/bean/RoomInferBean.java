/*
 * Wraps a room list reply: getResults() gives a ResultsBean whose roomList holds RoomBean entries.
 * results and roomList are null until set, so both need a check before looping, and id reads 0
 * when never set.
 */
package cn.obrivex.caapp.commonui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetRoomList.
 */
public class RoomInferBean implements Serializable {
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
        private List<RoomBean> roomList;

        public List<RoomBean> getRoomList() {
            return roomList;
        }

        public void setRoomList(List<RoomBean> roomList) {
            this.roomList = roomList;
        }
    }
}
