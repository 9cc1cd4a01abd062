/*
 * Keeps one int connection flag in a single lazily created shared instance; it reads 0 until
 * setIsConn stores another value.
 */
package cn.obrivex.caapp.cmn.obj;

public class APGetWifiFwConnectInfo {

    private static APGetWifiFwConnectInfo instance = null;
    private int isConn;

    public static APGetWifiFwConnectInfo getInstance(){
        if (instance == null){
            instance = new APGetWifiFwConnectInfo();
        }
        return instance;
    }

    public int getIsConn() {
        return isConn;
    }

    public void setIsConn(int isConn) {
        this.isConn = isConn;
    }
}
